package com.wellarel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellarel.api.webapi.KeyUtil;
import com.wellarel.commons.config.xml.FMConfig;
import com.wellarel.commons.config.xml.Option;
import com.wellarel.commons.config.xml.Service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.core.Persister;

/**
 * STAND-IN for the vendor's web services (identity, sign-in, messaging, content, content store,
 * draw frames, store, licence server, support pages and files), for runs and tests on this machine.
 * It listens on 127.0.0.1, checks each request's signature against the application keys of the
 * configuration (FMConfig.xml), hands each call to the {@link Endpoint} serving its path and keeps
 * in memory what the calls send. The licence server always refuses; the store answers unpaid.
 * <p>
 * Start: <code>StandInServer &lt;port&gt; [file folder] [FMConfig.xml ...]</code>
 */
public class StandInServer {

    private static final Logger logger = Logger.getLogger(StandInServer.class.getName());
    private static final String BASE_CONFIG = "/com/wellarel/commons/config/FMConfig.xml";

    private final HttpServer server;
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final List<Endpoint> endpoints = new ArrayList<>();
    private File fileRoot;

    /**
     * Starts a server on the given port of 127.0.0.1 (0 for a free port) that knows the
     * applications of the base configuration.
     */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (InputStream base = StandInServer.class.getResourceAsStream(BASE_CONFIG)) {
            if (base != null) {
                addApps(base);
            }
        }
        register(new IdentityEndpoint(this));
        register(new RealmEndpoint(this));
        register(new MessagingEndpoint(this));
        register(new ContentEndpoint(this));
        register(new ContentStoreEndpoint(this));
        register(new FrameEndpoint(this));
        register(new StoreEndpoint(this));
        register(new LicenceServerEndpoint(this));
        register(new SupportEndpoint(this));
        register(new FileEndpoint(this));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            server.setFileRoot(new File(args[1]));
        }
        for (int i = 2; i < args.length; i++) {
            server.addApps(new File(args[i]));
        }
        System.out.println("Stand-in server listening on " + server.getUrl());
    }

    private void register(Endpoint endpoint) {
        endpoints.add(endpoint);
        for (String path : endpoint.paths()) {
            server.createContext(path, exchange -> serve(endpoint, exchange));
        }
    }

    private void serve(Endpoint endpoint, HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        String type = "text/xml; charset=UTF-8";
        try {
            Object result = endpoint.handle(new Call(exchange, this));
            if (result == null) {
                reply = new byte[0];
            } else if (result instanceof byte[]) {
                reply = (byte[]) result;
                type = "application/octet-stream";
            } else if (result instanceof String) {
                reply = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=UTF-8";
            } else {
                StringWriter xml = new StringWriter();
                new Persister().write(result, xml);
                reply = xml.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.getStatus();
            reply = String.valueOf(refusal.getMessage()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } catch (Exception e) {
            logger.log(Level.WARNING, "Call to " + exchange.getRequestURI() + " failed", e);
            status = 500;
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Learns the appId and appKey options of every service of a configuration file.
     */
    public void addApps(File config) throws IOException {
        try (InputStream in = new java.io.FileInputStream(config)) {
            addApps(in);
        }
    }

    /**
     * Learns the appId and appKey options of every service of a configuration.
     */
    public void addApps(InputStream config) throws IOException {
        try {
            FMConfig loaded = new Persister().read(FMConfig.class, config);
            for (Service service : loaded.getServices()) {
                Option appId = service.getOption("appId");
                Option appKey = service.getOption("appKey");
                if (appId != null && appKey != null && appId.getValue() != null && appKey.getValue() != null) {
                    addApp(appId.getValue(), appKey.getValue());
                }
            }
        } catch (Exception e) {
            throw new IOException("Unreadable configuration", e);
        }
    }

    /**
     * Adds an application whose requests are signed with the given key (Base64, see KeyUtil).
     */
    public void addApp(String appId, String key) {
        appKeys.put(appId, key);
    }

    /**
     * @return the key of the application in its Base64 form, or null for an unknown application
     */
    public String getAppKeyString(String appId) {
        return appKeys.get(appId);
    }

    Key getAppKey(String appId) {
        String key = appKeys.get(appId);
        try {
            return key == null ? null : KeyUtil.decode(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the endpoint of the given class, so that endpoints can share what they hold
     */
    public <E extends Endpoint> E get(Class<E> type) {
        for (Endpoint endpoint : endpoints) {
            if (type.isInstance(endpoint)) {
                return type.cast(endpoint);
            }
        }
        return null;
    }

    /**
     * @return the folder the files served by the server are read from (null: none)
     */
    public File getFileRoot() {
        return fileRoot;
    }

    public void setFileRoot(File fileRoot) {
        this.fileRoot = fileRoot;
    }

    /**
     * @return the base URL of the server, e.g. http://127.0.0.1:8080
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
