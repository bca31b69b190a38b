/*
 * Copies a download's file into a chosen folder on a TaskRunner thread and reports the result on
 * the main thread. On the worker it sets FileCopier's static source and destination fields, runs a
 * SwitchRunnable, then reads FileCopier.lastCopied as the result.
 */
package splash;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.SwitchRunnable;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import files.FileCopier;

import java.io.File;

import model.DownloadItem;

import selection.FileSelection;

import util.TaskRunner;

/** The copy page's state: the folder picked last; copies a download's file into a folder. */
public final class CopyViewModel extends BaseViewModel {
    public interface Callback {
        void onCopied(File copy, boolean copied);
    }

    public final MutableLiveData<FileSelection> selection = new MutableLiveData<>();

    public void submit(DownloadItem item, String folder, Callback callback) {
        File source = new File(item.path);
        // The copy keeps the source's name with a copy- prefix: for item.path /data/a.mp4 and
        // folder /sdcard/Out it is /sdcard/Out/copy-a.mp4.
        File copy = new File(folder, "copy-" + source.getName());
        TaskRunner.Holder.INSTANCE.run(() -> {
            FileCopier.source = source;
            FileCopier.destination = copy;
            new SwitchRunnable(null, 16).run();
            boolean copied = FileCopier.lastCopied;
            // The flag is read into a local on the worker thread, so the posted callback gets that
            // value and not a later one.
            new Handler(Looper.getMainLooper()).post(() -> callback.onCopied(copy, copied));
        });
    }
}
