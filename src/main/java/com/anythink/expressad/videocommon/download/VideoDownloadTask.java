/*
 * Downloads one video URL into a file in the video directory, named by a digest of the URL, and
 * records the outcome in a volatile state that other threads can poll. The constructor treats an
 * existing file as already downloaded, so run() returns at once for it. Otherwise run() streams
 * the response body into a sibling ".part" file and renames it to the final name only after the
 * whole body was written. A failure deletes the part file and keeps the exception message for
 * getError().
 */
package com.anythink.expressad.videocommon.download;

import com.anythink.core.common.device.DigestUtil;
import com.anythink.expressad.foundation.resource.dir.DirectoryManager;
import com.anythink.expressad.foundation.resource.dir.DirectoryType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The download of one campaign video into the video folder. */
public final class VideoDownloadTask {
    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FAILED = 4;
    public static final int STATE_DONE = 5;

    private final String url;
    private final File file;
    private volatile int state;
    private String error;

    VideoDownloadTask(String url) {
        this.url = url;
        // The name comes from a digest of the URL, so the same URL maps to the same file and a
        // later task for it finds the cached copy.
        this.file = new File(DirectoryManager.getDirPath(DirectoryType.VIDEO), DigestUtil.digest(url));
        // The file's existence alone counts as a finished download; its size and content are not
        // checked.
        this.state = file.exists() ? STATE_DONE : STATE_NEW;
    }

    public final int getState() {
        return state;
    }

    public final String getFilePath() {
        return file.getAbsolutePath();
    }

    final String getUrl() {
        return url;
    }

    final String getError() {
        return error;
    }

    /** Downloads the video (to a part file first); the state tells the outcome. */
    final void run() {
        // A task built for an already cached file never opens a connection.
        if (state == STATE_DONE) {
            return;
        }
        state = STATE_RUNNING;
        // Writing here keeps the final file absent until the body is complete, so the existence
        // check in the constructor cannot take a half-written download for a finished one.
        File part = new File(file.getAbsolutePath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Only 200 counts as success; any other code, such as 206, ends up in the catch with
            // its code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // renameTo reports failure by returning false rather than throwing, so the failure is
            // turned into an exception to reach the same cleanup.
            if (!part.renameTo(file)) {
                throw new Exception("cannot keep " + file);
            }
            state = STATE_DONE;
        } catch (Exception e) {
            // Removing the part file means a retry starts from an empty file; String.valueOf turns
            // a null message into the text "null".
            part.delete();
            error = String.valueOf(e.getMessage());
            state = STATE_FAILED;
        } finally {
            // Runs on success and failure alike, and also when openConnection itself threw, which
            // leaves connection null.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
