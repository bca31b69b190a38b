/*
 * Tests the disk cache for downloaded ad resources. A download loader fetches a URL from
 * LocalHttpServer, and on success the bytes can be read from the cache by file type and name. A
 * 404 reports its reason phrase and leaves nothing cached. The second test writes through
 * saveNetworkInputStreamToFile and shows that types 1 and 2 read from the same store.
 */
package com.tp.adx.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tp.adx.sdk.LocalHttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ResourceDiskCacheManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshManager() {
        // Drops the singleton so each test gets a manager built fresh with this test's context.
        ResourceDiskCacheManager.instance = null;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    private static String read(FileInputStream in) throws Exception {
        try (FileInputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void downloadedResourceLandsInTheDiskCache() throws Exception {
        LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        ResourceDownloadBaseUrlLoader.Listener listener = new ResourceDownloadBaseUrlLoader.Listener() {
            @Override public void onSuccess(ResourceDownloadBaseUrlLoader loader) { results.add("ok " + loader.downloadSize); }
            @Override public void onFailed(String code, String msg) { results.add("failed " + msg); }
        };
        try (LocalHttpServer server = new LocalHttpServer()) {
            server.answer("/video.mp4", 200, "movie-bytes").answer("/missing", 404, "");
            new ResourceDownloadBaseUrlLoader(context, server.url("/video.mp4"), 1, "video1", listener).start();
            // downloadSize is the byte count of movie-bytes, which is 11.
            assertEquals("ok 11", results.poll(10, TimeUnit.SECONDS));
            assertEquals("movie-bytes", read(ResourceDiskCacheManager.getInstance(context).getFileInputStream(1, "video1")));

            new ResourceDownloadBaseUrlLoader(context, server.url("/missing"), 1, "video2", listener).start();
            // The failure message is the HTTP reason phrase of the 404.
            assertEquals("failed Not Found", results.poll(10, TimeUnit.SECONDS));
            assertNull(ResourceDiskCacheManager.getInstance(context).getFileInputStream(1, "video2"));
        }
    }

    @Test
    public void bothFileTypesShareOneCacheOfTheSameDirectory() throws Exception {
        ResourceDiskCacheManager manager = ResourceDiskCacheManager.getInstance(context);
        manager.saveNetworkInputStreamToFile(1, "a", new ByteArrayInputStream("first".getBytes()));
        manager.saveNetworkInputStreamToFile(2, "b", new ByteArrayInputStream("second".getBytes()));
        // A file saved under type 2 is found under type 1, and the reverse also holds, so the type
        // does not select a separate directory.
        assertEquals("second", read(manager.getFileInputStream(1, "b")));
        assertEquals("first", read(manager.getFileInputStream(2, "a")));
    }
}
