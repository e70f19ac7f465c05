package com.wellarel.standin;

import com.wellarel.api.drawframe.xml.FrameMetadata;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the vendor's draw frame server, the server of FrameAPIClient: the actions of
 * /api/drawframe (signed by an application). Frames are held in memory: created (new, imported from a
 * trade, copied, fast-built), edited through a temporary copy that is committed or cancelled, deleted,
 * and their metadata read back.
 */
public class FrameEndpoint implements Endpoint {

    private static final class Frame {
        String id;
        String accountId;
        String description;
        Date lastEdit = new Date();
        String editedBy;
        /** for a temporary copy: the id of the frame it edits */
        String editOf;
    }

    private final Map<String, Frame> frames = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public FrameEndpoint(StandInServer server) {
    }

    public String[] paths() {
        return new String[] {"/api/drawframe"};
    }

    public synchronized Object handle(Call call) throws Exception {
        call.requireApp();
        String action = call.required("action");
        switch (action) {
            case "create-frame":
                return create(call, String.join(" ", call.required("sport"), call.required("court"), call.required("view")));
            case "import-trade-frame":
                return create(call, String.format("FastTrade %s, play %s, frame %s",
                        call.required("tradeId"), call.required("playId"), call.required("frame")));
            case "copy-frame":
            case "fast-build-frame":
                return create(call, frame(call.required("frameId")).description);
            case "edit-frame":
                return edit(frame(call.required("frameId")), call.required("userId"));
            case "commit-frame":
                Frame temp = temporary(call.required("tempFrameId"));
                Frame frame = frame(temp.editOf);
                frame.description = temp.description;
                frame.editedBy = temp.editedBy;
                frame.lastEdit = new Date();
                frames.remove(temp.id);
                return frame.id;
            case "cancel-edit":
                frames.remove(temporary(call.required("tempFrameId")).id);
                return null;
            case "delete-frame":
                String id = frame(call.required("frameId")).id;
                frames.values().removeIf(f -> id.equals(f.id) || id.equals(f.editOf));
                return id;
            case "get-frame-metadata":
                Frame f = frame(call.required("frameId"));
                return new FrameMetadata(f.id, f.accountId, null, f.description, 0, f.lastEdit, f.editedBy);
            default:
                throw new Refusal(400, "Unknown action " + action);
        }
    }

    /**
     * Creates a frame of the call's account and author; with forEdit it is opened for edit by its author.
     *
     * @return the id of the frame, or of its temporary copy when opened for edit
     */
    private String create(Call call, String description) throws Refusal {
        Frame frame = new Frame();
        frame.id = String.valueOf(ids.incrementAndGet());
        frame.accountId = call.required("accountId");
        frame.editedBy = call.required("authorId");
        frame.description = description;
        frames.put(frame.id, frame);
        return Boolean.parseBoolean(call.param("forEdit")) ? edit(frame, frame.editedBy) : frame.id;
    }

    /**
     * @return the id of a new temporary copy of the frame, edited by the user
     */
    private String edit(Frame frame, String userId) {
        Frame temp = new Frame();
        temp.id = String.valueOf(ids.incrementAndGet());
        temp.accountId = frame.accountId;
        temp.description = frame.description;
        temp.editedBy = userId;
        temp.editOf = frame.id;
        frames.put(temp.id, temp);
        return temp.id;
    }

    private Frame frame(String id) throws Refusal {
        Frame frame = frames.get(id);
        if (frame == null || frame.editOf != null) {
            throw new Refusal(404, "No frame " + id);
        }
        return frame;
    }

    private Frame temporary(String id) throws Refusal {
        Frame frame = frames.get(id);
        if (frame == null || frame.editOf == null) {
            throw new Refusal(404, "No frame under edit " + id);
        }
        return frame;
    }
}
