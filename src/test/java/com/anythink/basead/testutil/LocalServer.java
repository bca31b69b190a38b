/*
 * Wraps the JDK HttpServer on a loopback port picked by the system. answer registers a fixed reply
 * for a path, url builds absolute urls from the chosen port, and stop shuts the server down. Every
 * handled request's URI, query included, is appended to requests.
 */
package com.anythink.basead.testutil;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A local HTTP server on 127.0.0.1 answering fixed bodies by path, keeping the paths it was asked for. */
public final class LocalServer {
    private final HttpServer server;
    /**
     * Copy-on-write because handlers add to it on server threads while tests read it on their own
     * thread.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        // Starting here means url works right away.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public LocalServer answer(String path, final int code, final String body) {
        // HttpServer matches contexts by path prefix, so a registered path also answers longer
        // paths that begin with it.
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, so a null or empty body sends
            // headers only.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
