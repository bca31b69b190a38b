/*
 * Shared fixture for the SDK tests. setUp creates one temp directory tree per JVM for
 * DirectoryManager and points SdkController at the Robolectric application. await polls a
 * condition while moving the main looper's clock forward. Server is a loopback HTTP server that
 * records every request and answers according to the path. Tests call setUp first, then use Server
 * for network paths and await to wait for work that finishes on SDK threads or in posted
 * callbacks.
 */
package com.mbridge.msdk.foundation;

import android.content.Context;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.directory.DefaultDirectories;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the D tests: one directory tree for the JVM (the manager is a singleton) and the context. */
public final class TestSdk {
    /**
     * Null until the first setUp, then kept for the life of the JVM, because DirectoryManager is
     * initialized only once, here.
     */
    private static File root;

    private TestSdk() {
    }

    /**
     * Synchronized so that two first calls cannot build two trees. Every call resets the
     * controller's context, so a test that swapped it calls setUp again to restore it.
     */
    public static synchronized Context setUp() throws Exception {
        if (root == null) {
            root = Files.createTempDirectory("mbsdk").toFile();
            DirectoryManager.init(new DefaultDirectories(root.getAbsolutePath()));
            DirectoryManager.getInstance().prepare();
        }
        Context context = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(context);
        return context;
    }

    /** Runs the main looper (its clock moving along) until the condition holds or the time is up. */
    public static boolean await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Moves the looper's clock forward by 10 ms each round, so delayed posts fall due; a
            // 200 ms delay needs about 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (Boolean.TRUE.equals(condition.call())) return true;
            // A real sleep gives the SDK's own threads time to finish network or disk work.
            Thread.sleep(10);
        }
        // One last idle and check after the deadline, so a condition met at the very end is still
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        return Boolean.TRUE.equals(condition.call());
    }

    /** A local HTTP server: a known path answers its body (200), "/status/N" answers N, others 404; records "METHOD uri body". */
    public static final class Server {
        public final HttpServer http;
        /**
         * Thread-safe because the server's handler thread appends while the test thread reads and
         * clears the list.
         */
        public final List<String> requests = new CopyOnWriteArrayList<>();

        public Server(final Map<String, byte[]> bodies) throws Exception {
            // Port 0 lets the OS choose a free port; url() reads the chosen port back.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                byte[] in = exchange.getRequestBody().readAllBytes();
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + new String(in, StandardCharsets.UTF_8));
                String path = exchange.getRequestURI().getPath();
                byte[] body = bodies.get(path);
                // A known path answers 200. Otherwise "/status/503" answers 503, taking the text
                // after the 8-character "/status/" prefix. Any other path answers 404.
                int code = body != null ? 200 : path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 404;
                // Non-200 answers still carry a one-byte body "x", so a length of zero is never
                // sent.
                if (body == null) body = "x".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
                exchange.close();
            });
            http.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + path;
        }

        public void stop() {
            http.stop(0);
        }
    }
}
