/*
 * Downloads one item's URL over HTTP into the file at the item's path, keeping status, byte counts
 * and MIME type on the shared item. The listener gets onProgress at the start and each time the
 * whole percent changes, then onFinished with the final status. The inherited canceled flag is
 * checked before the request and between reads. Two tasks whose items share a key are equal and
 * hash alike.
 */
package task;

import engine.BaseTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.DownloadItem;

/** Fetches one download into its file, telling its listener of progress and of the end. */
public final class DownloadTask extends BaseTask {
    public interface Listener {
        void onProgress(DownloadItem item);

        void onFinished(DownloadItem item);
    }

    public final DownloadItem item;
    private final Listener listener;

    public DownloadTask(DownloadItem item, Listener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Canceled before starting: no connection is opened and the item ends as canceled.
        if (canceled) {
            onCanceled();
            return;
        }
        item.status = DownloadItem.RUNNING;
        // The byte count restarts at zero on each run; totalBytes keeps whatever value it had.
        item.doneBytes = 0;
        listener.onProgress(item);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(item.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status outside 2xx, such as 404 or 500, ends the download as failed through the
            // catch below.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            // Only a positive length replaces totalBytes. An unknown length keeps the earlier
            // value, and while totalBytes is 0 the loop reports no progress.
            if (connection.getContentLengthLong() > 0) {
                item.totalBytes = connection.getContentLengthLong();
            }
            // A MIME type already set on the item takes precedence over the server's.
            if (item.mimeType == null) {
                item.mimeType = connection.getContentType();
            }
            File file = new File(item.path);
            File dir = file.getParentFile();
            // The parent folder is created when it is missing. If mkdirs fails, the download
            // fails.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // Cancel is checked before each read, so after a cancel at most the buffer already
                // read is written before the loop stops.
                while (!canceled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    // The percent is taken before the bytes are added and compared after. With a
                    // total of 1000, going from 5 to 9 bytes stays at 0% and reports nothing,
                    // while going from 9 to 17 crosses to 1% and reports.
                    long percent = item.totalBytes > 0 ? item.doneBytes * 100 / item.totalBytes : 0;
                    item.doneBytes += read;
                    if (item.totalBytes > 0 && item.doneBytes * 100 / item.totalBytes != percent) {
                        listener.onProgress(item);
                    }
                }
            }
            // A canceled download's partial file is deleted; a finished one is kept.
            if (canceled) {
                file.delete();
                item.status = DownloadItem.CANCELED;
            } else {
                item.status = DownloadItem.DONE;
            }
        } catch (IOException | RuntimeException e) {
            // An error after cancel was set still ends as canceled, not failed.
            item.status = canceled ? DownloadItem.CANCELED : DownloadItem.FAILED;
        } finally {
            // The connection is closed on every path, including errors.
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onFinished(item);
    }

    @Override
    public void onCanceled() {
        item.status = DownloadItem.CANCELED;
        listener.onFinished(item);
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash both use only item.key, so they agree with each other. A null key
        // would throw here.
        return other instanceof DownloadTask && ((DownloadTask) other).item.key.equals(item.key);
    }

    @Override
    public int hashCode() {
        return item.key.hashCode();
    }
}
