/*
 * Fetches one image URL into its save path over HttpURLConnection and tells the callback the key
 * and path, or an error message. When the caller has marked the file as present and it is
 * non-empty, the download is skipped. Otherwise the body streams into a temporary file, which is
 * renamed onto the target only after a full read that was not canceled. The callback runs on
 * whichever thread runs the task.
 */
package com.mbridge.msdk.foundation.same.image;

import com.mbridge.msdk.foundation.same.threadpool.Task2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one image to its file (unless the file is there already) and reports the path. */
public final class ImageTask extends Task2 {
    /**
     * Used for both the connect and the read timeout, 15 s each.
     */
    public static final int TIMEOUT_MS = 15000;

    public interface Callback {
        void onSuccess(String key, String path);

        void onFailure(String key, String message);
    }

    private final String url;
    private final String key;
    private final String savePath;
    private boolean fileExists;
    private Callback callback;

    public ImageTask(String url, String key, String savePath) {
        this(url, key, savePath, null);
    }

    /** The transformer is applied by the caller once the file is there. */
    public ImageTask(String url, String key, String savePath, BitmapTransformer transformer) {
        this.url = url;
        this.key = key;
        this.savePath = savePath;
    }

    public void setFileExists(boolean fileExists) {
        this.fileExists = fileExists;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void runTask() {
        File target = new File(savePath);
        // The flag alone is not trusted: the file is checked again here, so a file removed since
        // the caller looked is downloaded.
        if (fileExists && target.isFile() && target.length() > 0) {
            if (callback != null) callback.onSuccess(key, savePath);
            return;
        }
        // The thread id in the name keeps two threads fetching the same path from sharing one temp
        // file; thread 42 writes "<path>.42.tmp".
        File temp = new File(savePath + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 fails the task; a 404 gives the message "status 404".
            if (code < 200 || code >= 300) throw new java.io.IOException("status " + code);
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (isCanceled()) throw new java.io.IOException("canceled");
                    out.write(buf, 0, n);
                }
            }
            if (!temp.renameTo(target)) throw new java.io.IOException("rename failed");
            if (callback != null) callback.onSuccess(key, savePath);
        } catch (Exception e) {
            // Deleting the partial temp file leaves the target as it was, so a failed or canceled
            // read does not overwrite an existing image.
            temp.delete();
            if (callback != null) callback.onFailure(key, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
