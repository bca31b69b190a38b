/*
 * Deletes the given files on TaskRunner's worker and reports back on the main looper with the
 * items that are now gone.
 */
package m7;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.TaskRunner;

/** Deletes local files off the main thread; the callback hears on the main thread. */
public final class d_2 {
    public interface Callback {
        void onDeleted(List<j2.a_2> deleted);
    }

    private d_2() {
    }

    public static void a(List<j2.a_2> items, Callback callback) {
        TaskRunner.Holder.INSTANCE.run(() -> {
            List<j2.a_2> deleted = new ArrayList<>();
            for (j2.a_2 item : items) {
                File file = item.file;
                // A file that is already missing counts as deleted, while a failed delete leaves
                // its item out of the result.
                if (!file.exists() || file.delete()) {
                    deleted.add(item);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onDeleted(deleted));
        });
    }
}
