/*
 * Starts a JDK HttpServer on a free loopback port that answers every path with 200 and the same
 * body, and records each request as its method and URI. When hold is set, the handler sends the
 * first byte, flushes, and blocks on the release latch before sending the rest, so a test can
 * watch a download in progress. close counts the latch down before stopping, so no handler is left
 * blocked.
 */
package download;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** A local HTTP server for the tests: serves a body, or holds its answer until released. */
public final class LocalServer implements AutoCloseable {
    public final HttpServer server;
    /**
     * A CopyOnWriteArrayList, because handlers add to it on server threads while the test reads
     * it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final CountDownLatch release = new CountDownLatch(1);
    /**
     * volatile, so a value the test sets after start is seen by the handler threads.
     */
    public volatile boolean hold;
    public final byte[] body;

    public LocalServer(byte[] body) throws IOException {
        this.body = body;
        // Port 0 asks the system for a free port, and url reads the chosen port back from the
        // bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            // The full length is declared up front even in hold mode, so a client knows the total
            // while only one byte has arrived.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (hold) {
                    // Hold mode needs a body of at least one byte. For a 10-byte body, the client
                    // gets 1 byte, then 9 more after release.
                    out.write(body, 0, 1);
                    out.flush();
                    release.await();
                    out.write(body, 1, body.length - 1);
                } else {
                    out.write(body);
                }
            } catch (InterruptedException | IOException e) {
                // An interrupt or a dropped client closes the exchange instead of escaping the
                // handler.
                exchange.close();
            }
        });
        // A cached pool lets several held handlers block at the same time, which the cancel-all
        // test needs with three requests open at once.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // Counting down first frees any held handler before stop(0) shuts the server without
        // delay.
        release.countDown();
        server.stop(0);
    }
}
