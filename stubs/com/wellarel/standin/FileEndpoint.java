package com.wellarel.standin;

import java.io.File;
import java.nio.file.Files;

/**
 * STAND-IN for the vendor's download server: serves the files of the server's file folder
 * ({@link StandInServer#getFileRoot()}) by their path, e.g. the campaign file campaign.xml of
 * XMLStandardCampaignProvider, the link lists of LinkMenu, template zips and images.
 * A missing file is answered with 404.
 */
public class FileEndpoint implements Endpoint {

    private final StandInServer server;

    public FileEndpoint(StandInServer server) {
        this.server = server;
    }

    public String[] paths() {
        return new String[] {"/"};
    }

    public Object handle(Call call) throws Exception {
        File file = server.getFileRoot() == null ? null : new File(server.getFileRoot(), call.getPath());
        if (file == null || !file.isFile()) {
            throw new Refusal(404, "No file " + call.getPath());
        }
        return Files.readAllBytes(file.toPath());
    }
}
