/*
 * Runs `CallbackRequest` against a local `HttpServer` with three paths: one returning 200 with a
 * body, one returning 500, and one returning 302 without a `Location` header. The `get` helper
 * issues each request with id 7 and waits on a latch. `Result` records which callback ended the
 * request. The tests check that a good request reports start and finish and reaches the server
 * exactly once. They also check that both the 500 and the 302 become errors carrying the status
 * code.
 */
package com.anythink.core.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.AdError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request engine (RequestTask under HttpLoader) against a local server: GET, HTTP error and a redirect without a location. */
@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {
    private HttpServer server;
    private String base;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port. The real one is read back into `base` after `start`.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts hits so a test can check the request reached the server exactly once.
        server.createContext("/ok", exchange -> {
            hits.incrementAndGet();
            byte[] body = "done".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        // Sends no `Location` header, so there is nowhere to redirect to.
        server.createContext("/moved", exchange -> {
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Every end callback counts the latch down once. A cancel sets neither field, so it shows up
     * as null results.
     */
    private static final class Result implements Callback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> finished = new AtomicReference<>();
        final AtomicReference<AdError> error = new AtomicReference<>();
        volatile boolean started;

        @Override
        public void onLoadStart(int requestId) {
            started = true;
        }

        @Override
        public void onLoadFinish(int requestId, Object result) {
            // The id is recorded with a prefix so the test can check that the id passed to `load`
            // comes back unchanged.
            finished.set("finished:" + requestId);
            done.countDown();
        }

        @Override
        public void onLoadError(int requestId, String msg, AdError adError) {
            error.set(adError);
            done.countDown();
        }

        @Override
        public void onLoadCanceled(int requestId) {
            done.countDown();
        }
    }

    private Result get(String path) throws Exception {
        Result result = new Result();
        // The 7 is the request id that the callbacks echo back.
        CallbackRequest.create(base + path).load(7, result);
        // Fails the test if no end callback arrives within ten seconds.
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void getRequestFinishes() throws Exception {
        Result result = get("/ok");
        assertTrue(result.started);
        assertEquals("finished:7", result.finished.get());
        assertEquals(1, hits.get());
    }

    @Test
    public void httpErrorCarriesTheStatusCode() throws Exception {
        Result result = get("/broken");
        assertNull(result.finished.get());
        // The error's platform code is the HTTP status as a string.
        assertEquals("500", result.error.get().getPlatformCode());
        // a redirect without a location to follow is an error too
        assertEquals("302", get("/moved").error.get().getPlatformCode());
    }
}
