package com.wellarel;

import com.wellarel.standin.StandInServer;

import java.io.IOException;

/**
 * Starts the one stand-in server the tests of this JVM share, and points the configuration at it.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            // Created and published in the URL property only once; every later call returns this
            // same server.
            server = new StandInServer(0);
            System.setProperty("wellarel.server.url", server.getUrl());
        }
        return server;
    }
}
