/*
 * Builds download records for the tests and stores them so the app's download list shows them.
 * done writes a real UTF-8 file under DownloadManager.directory() and marks the record DONE; of
 * makes a record in any status, and its file is not written. Both go through store, which also
 * refreshes the manager. stored scans all stored records for a key and returns null when none
 * matches.
 */
package download;

import com.download.center.goodtool.view.db.DownloadFileDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import model.DownloadItem;

/** Stored downloads for the tests. */
public final class Downloads {
    private Downloads() {
    }

    /** A finished download whose file holds the text. */
    public static DownloadItem done(String name, String text) {
        DownloadItem item = new DownloadItem();
        item.url = "http://127.0.0.1:9/" + name;
        item.name = name;
        File file = new File(DownloadManager.directory(), name);
        // mkdirs creates the download directory on first use; without it the FileOutputStream
        // below would fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write turns into an AssertionError, so the calling test fails in setup
            // instead of running against a missing file.
            throw new AssertionError(e);
        }
        item.path = file.getPath();
        item.status = DownloadItem.DONE;
        item.createdAt = System.currentTimeMillis();
        return store(item);
    }

    /** A download in the given state from the address. */
    public static DownloadItem of(String url, int status) {
        DownloadItem item = new DownloadItem();
        item.url = url;
        // The name is the first eight characters of the item's key, so substring throws if a key
        // is ever shorter than eight.
        item.name = "file-" + item.key.substring(0, 8);
        item.path = new File(DownloadManager.directory(), item.name).getPath();
        item.status = status;
        item.createdAt = System.currentTimeMillis();
        return store(item);
    }

    public static DownloadItem store(DownloadItem item) {
        DownloadFileDb.Holder.instance.b().b(Collections.singletonList(item));
        // The manager is refreshed after every store, before the item is handed back so the caller
        // can use its key.
        DownloadManager.Holder.instance.refresh();
        return item;
    }

    /**
     * Linear search over every stored record. Tests use the null result to confirm that a delete
     * or remove went through.
     */
    public static DownloadItem stored(String key) {
        for (DownloadItem item : DownloadFileDb.Holder.instance.b().all()) {
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }
}
