/*
 * Serves a 4x4 PNG from the local server and loads it twice through BitmapLoader. Both loads must
 * report success for the same URL, but the server must log only one request, so the second result
 * comes from the cache. Results are delivered on the main thread, so TestSdk.await idles the
 * looper while it waits.
 */
package com.mbridge.msdk.foundation.same.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.mbridge.msdk.foundation.TestSdk;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An image is downloaded once, handed over on the main thread, then served from the cache. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Test
    public void imageIsDownloadedOnceThenCached() throws Exception {
        Context context = TestSdk.setUp();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect here.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final TestSdk.Server server = new TestSdk.Server(Collections.singletonMap("/img.png", png.toByteArray()));
        // Thread-safe because the results are added on the looper and read by the waiting test.
        final List<String> loaded = new CopyOnWriteArrayList<>();
        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onSuccessLoad(Bitmap bitmap, String url) {
                // A success with a null bitmap is not recorded, so the size checks count only real
                // bitmaps.
                if (bitmap != null) loaded.add(url);
            }

            @Override
            public void onFailedLoad(String message, String url) {
                // A failure adds an entry starting with "failed ", which would fail the URL
                // equality checks.
                loaded.add("failed " + message);
            }
        };
        try {
            String url = server.url("/img.png");
            BitmapLoader loader = BitmapLoader.getInstance(context);
            loader.loadBitmap(url, listener);
            assertTrue(TestSdk.await(() -> loaded.size() == 1, 10000));
            assertEquals(url, loaded.get(0));

            loader.loadBitmap(url, listener);
            assertTrue(TestSdk.await(() -> loaded.size() == 2, 10000));
            assertEquals(url, loaded.get(1));
            // Two successes but one request: the second load was served from the cache.
            assertEquals(1, server.requests.size());
        } finally {
            server.stop();
        }
    }
}
