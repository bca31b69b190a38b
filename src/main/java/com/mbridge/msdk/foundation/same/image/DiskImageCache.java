/*
 * Loads ad images straight from their files on disk, each URL mapped to a file through
 * PathUtils.getSavePath. A synchronous read decodes the file only when it exists and is non-empty.
 * An asynchronous load hands an ImageTask to the IO pool, which downloads the file when needed;
 * the image is then decoded and transformed on that worker thread, and the outcome is posted to
 * the listener on the main thread.
 */
package com.mbridge.msdk.foundation.same.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.PathUtils;

import java.io.File;

/** The disk-only image loader: images are read from (and downloaded to) their files, nothing is kept in memory. */
public final class DiskImageCache {
    /**
     * Holder class: the single instance is built when get() first touches this class.
     */
    public static final class Instance {
        private static final DiskImageCache INSTANCE = new DiskImageCache();

        public static DiskImageCache get() {
            return INSTANCE;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private DiskImageCache() {
    }

    /**
     * An empty file counts as absent, so load fetches a zero-length file again instead of decoding
     * it.
     */
    public boolean contains(String url) {
        File f = new File(PathUtils.getSavePath(url));
        return f.isFile() && f.length() > 0;
    }

    public Bitmap getBitmap(String url) {
        return contains(url) ? BitmapDecoder.decodeFile(PathUtils.getSavePath(url)) : null;
    }

    public void load(final String url, final BitmapTransformer transformer, final ImageLoadListener listener) {
        final String path = PathUtils.getSavePath(url);
        ImageTask task = new ImageTask(url, url, path, transformer);
        task.setFileExists(contains(url));
        task.setCallback(new ImageTask.Callback() {
            @Override
            public void onSuccess(String key, String p) {
                Bitmap b = BitmapDecoder.decodeFile(p);
                // The transformer runs only on a decoded bitmap; a null decode skips it and
                // reaches the listener as "decode failed".
                final Bitmap result = b != null && transformer != null ? transformer.transform(b) : b;
                main.post(() -> {
                    if (listener == null) return;
                    if (result != null) listener.onSuccessLoad(result, url);
                    else listener.onFailedLoad("decode failed", url);
                });
            }

            @Override
            public void onFailure(String key, final String message) {
                main.post(() -> {
                    if (listener != null) listener.onFailedLoad(message, url);
                });
            }
        });
        ExecutorPools.getIoPool().execute(task);
    }
}
