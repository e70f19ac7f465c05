/*
 * Wraps sent messages for XML as message elements directly under a messages root. The list keeps
 * the order it was given. getMessages returns a read-only view, while get, iterator and the size
 * checks read the backing list directly.
 */
package com.wellarel.api.license.admin.xml;

import com.wellarel.api.messaging.ComposedMessage;
import com.wellarel.api.messaging.SentMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "messages")
public class SentMessageList {
    /**
     * The initializer and the private constructor both create an empty list; the public
     * constructor replaces it with the caller's list.
     */
    @ElementList(inline = true, entry = "message", required = false, type = SentMessage.class)
    private List<SentMessage> messages = new ArrayList<>();

    @SuppressWarnings("unused")
    private SentMessageList() {
        messages = new ArrayList<>();
    }

    public SentMessageList(List<SentMessage> messages) {
        this.messages = messages;

    }

    public List<SentMessage> getMessages() {
        return Collections.unmodifiableList(this.messages);
    }

    /**
     * Returns the element typed as ComposedMessage, which compiles because SentMessage is a
     * subtype of it.
     */
    public ComposedMessage get(int index) {
        return this.messages.get(index);
    }

    public boolean isEmpty() {
        return this.messages.isEmpty();
    }

    public int size() {
        return this.messages.size();
    }

    public Iterator<SentMessage> iterator() {
        return this.messages.iterator();
    }
}
