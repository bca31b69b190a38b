/*
 * Re-checks a picked entry's file on the background runner. An existing file sets the done bytes
 * and raises the total to at least its length, and a missing one marks the record failed. The
 * record then goes back as an OK result on the main thread.
 */
package downloaded;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import entry.DownloadedEntry;

import java.io.File;

import model.DownloadItem;

import util.TaskRunner;

/** Picks a downloaded entry: its file is looked at again, then the record goes back to the caller. */
public final class EntryJob implements kotlin.jvm.functions.Function2 {
    private final DownloadedScreen screen;
    private final DownloadedEntry entry;

    public EntryJob(DownloadedScreen screen, DownloadedEntry entry, Object continuation) {
        this.screen = screen;
        this.entry = entry;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        DownloadItem item = entry.item;
        TaskRunner.Holder.INSTANCE.run(() -> {
            // A null path becomes an empty one, which is never a file, so such a record is marked
            // failed.
            File file = new File(item.path == null ? "" : item.path);
            if (file.isFile()) {
                item.doneBytes = file.length();
                item.totalBytes = Math.max(item.totalBytes, file.length());
            } else {
                item.status = DownloadItem.FAILED;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                screen.setResult(Activity.RESULT_OK, new Intent().putExtra(codec.StringDecoder.decode("", ""), item));
                screen.finish();
            });
        });
        return null;
    }
}
