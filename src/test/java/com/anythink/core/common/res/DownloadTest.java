/*
 * Runs a resource download against a local HTTP server that serves a fixed 10000-byte body, and
 * checks the cache file and cache status it leaves. setUp starts the server, builds the URL and
 * re-initialises the SDK after resetting two singletons, and tearDown stops the server. The resume
 * test puts the first 4000 bytes on disk beforehand and expects progress to start at 40 and the
 * file to end equal to the body. The other tests expect an error for a malformed URL, and a stop
 * short of the whole body when a progress limit is set.
 */
package com.anythink.core.common.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.cache.CacheManager;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.res.download.DownloadState;
import com.anythink.core.common.res.download.ImageDownloadTask;
import com.anythink.core.common.task.TaskScheduler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A resource download resumes after the bytes already on disk, reports its progress and keeps to its limit. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Each byte holds its index cast to byte, so bytes written at the wrong offset make the final
     * array comparison fail.
     */
    private final byte[] body = new byte[10000];
    private HttpServer server;
    private String url;
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video", exchange -> {
            // The handler ignores the request headers and sends the full body with its full length
            // every time.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video";
        // the task threads of an earlier test's sandbox are gone: start new ones
        Singletons.reset(TaskScheduler.class, "instance");
        // Both resets run before ATSDK.init, so the cache directory comes from this test's
        // application.
        Singletons.reset(CacheDirProvider.class, "instance");
        app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-d", "key-d");
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadResumesAndEndsAtFullProgress() throws Exception {
        // The test expects the task to write to this same cache path, built from the URL's digest.
        File file = new File(CacheDirProvider.getInstance(app).getFilePath(4, DigestUtil.digest(url)));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 4000 of the 10000 bytes is 40 %, which is the first progress the test expects.
            out.write(body, 0, 4000);
        }
        final CountDownLatch done = new CountDownLatch(1);
        // The -1 sentinel together with compareAndSet keeps only the first progress value
        // reported.
        final AtomicInteger first = new AtomicInteger(-1);
        ImageDownloadTask task = new ImageDownloadTask(url);
        task.addListener(new ImageDownloadTask.TaskListener() {
            @Override
            public boolean onProgressUpdate(int progress, long downloadedLength, long totalLength) {
                first.compareAndSet(-1, progress);
                if (progress == 100) {
                    done.countDown();
                    // The latch opens on full progress or on an error, so the wait ends either
                    // way, and an error still fails the assertions that follow.
                    return true;
                }
                return false;
            }

            @Override
            public void onError(String code, String errorMsg) {
                done.countDown();
            }
        });
        task.start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // 4000 / 10000 × 100 = 40: the first report counts the bytes already on disk.
        assertEquals(40, first.get());
        // The file has to match the body byte for byte, so the resumed bytes must follow the 4000
        // already there.
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(100, CacheManager.getInstance().getStatus(url).progress);
    }

    @Test
    public void badUrlIsReportedAsAnError() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        // The string has no scheme or host, and the test expects onError instead of progress.
        ImageDownloadTask task = new ImageDownloadTask("not a url");
        task.addListener(new ImageDownloadTask.TaskListener() {
            @Override
            public boolean onProgressUpdate(int progress, long downloadedLength, long totalLength) {
                return false;
            }

            @Override
            public void onError(String code, String errorMsg) {
                failed.countDown();
            }
        });
        task.start();
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }

    /** A partial download (mode 2) stops at its progress limit: 40 % of the body is fetched, not all of it. */
    @Test
    public void downloadStopsAtItsProgressLimit() throws Exception {
        // The query gives a different digest and so a separate cache file, while the server still
        // matches the path /video.
        String limited = url + "?limit";
        File file = new File(CacheDirProvider.getInstance(app).getFilePath(4, DigestUtil.digest(limited)));
        // Deleting the file first means no bytes from an earlier run count toward the limit.
        file.delete();
        DownloadState state = new DownloadState();
        state.mode = 2;
        state.progressLimit = 40;
        ImageDownloadTask task = new ImageDownloadTask(limited);
        task.updateState(state);
        task.start();
        // With no listener, the test polls endTime every 10 ms for up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; task.endTime == 0L && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // chunks are written while the progress is below the limit: the last one takes it to 40 % or a little past
        int progress = CacheManager.getInstance().getStatus(limited).progress;
        assertTrue(progress >= 40 && progress <= 61);
        // At least 4000 bytes (40 % of 10000) and fewer than the whole body.
        assertTrue(file.length() >= 4000 && file.length() < body.length);
    }
}
