package operations;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import model.DownloadItem;

import util.TaskRunner;

/** Moves a downloaded file into another folder off the main thread; the callback hears on the main thread. */
public final class ItemActions {
    public interface Callback {
        void onDone(boolean moved);
    }

    private ItemActions() {
    }

    public static void perform(DownloadItem item, String folder, Callback callback) {
        TaskRunner.Holder.INSTANCE.run(() -> {
            File from = new File(item.path);
            File dir = new File(folder);
            File to = new File(dir, from.getName());
            boolean moved = (dir.isDirectory() || dir.mkdirs()) && from.renameTo(to);
            new Handler(Looper.getMainLooper()).post(() -> callback.onDone(moved));
        });
    }
}
