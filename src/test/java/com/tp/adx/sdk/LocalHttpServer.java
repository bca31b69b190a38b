/*
 * Runs a loopback HTTP server on a system-chosen port for the tests. Its one handler reads each
 * request body in full and queues the method, URI and body into requests. It then replies with the
 * status, body and optional Location header registered for that exact path, or with 200 and no
 * body when none is registered. answer and redirect register replies and return this so calls can
 * be chained. url builds addresses on the bound port, next waits for the next recorded request,
 * and close stops the server, so try-with-resources ends it.
 */
package com.tp.adx.sdk;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A local HTTP server for the tests: answers each path as told and records what it received. */
public final class LocalHttpServer implements AutoCloseable {
    /**
     * One received request as the handler recorded it. uri keeps the query string.
     */
    public static final class Request {
        public final String method;
        public final String uri;
        public final byte[] body;

        Request(String method, String uri, byte[] body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }
    }

    private final HttpServer server;
    /**
     * Maps a path without its query to {status Integer, body bytes, Location string or null}. The
     * server thread reads it while the test thread writes, hence the concurrent map.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    public final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<>();

    public LocalHttpServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is drained before the reply so that POST bodies are recorded in full.
                in.transferTo(body);
            }
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body.toByteArray()));
            // The lookup uses only the path, so a request for /imp?x=1 gets the reply registered
            // for /imp.
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[]{200, new byte[0], null});
            if (answer[2] != null) exchange.getResponseHeaders().add("Location", (String) answer[2]);
            byte[] bytes = (byte[]) answer[1];
            // A length of -1 tells HttpServer there is no body, while 0 would mean chunked
            // encoding. Empty replies such as the 302 and the 404 therefore go out with no body.
            exchange.sendResponseHeaders((int) answer[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public LocalHttpServer answer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body.getBytes(), null});
        return this;
    }

    public LocalHttpServer redirect(String path, String location) {
        answers.put(path, new Object[]{302, new byte[0], location});
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public Request next() throws InterruptedException {
        // Returns null after ten seconds without a request, and callers check for that with
        // assertNotNull.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
