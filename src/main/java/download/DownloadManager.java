/*
 * Runs the app's downloads. start fills in a missing name and path, stores the record, queues a
 * task on the engine's dispatcher and re-reads the store into items. Tasks report back through the
 * listener callbacks, which update the stored record and refresh the list, and finished ones are
 * also posted to each receiver on the main thread. remove cancels under the dispatcher's lock,
 * then deletes files and records on the background runner.
 */
package download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.room.f_2;

import base.AppContext;

import call.TaskCall;

import com.download.center.goodtool.view.db.DownloadFileDb;

import delivery.Receiver;

import dispatch.TaskDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.DownloadItem;

import payloads.Payload;

import task.DownloadTask;
import task.TaskEngine;

import util.TaskRunner;

/** The app's downloads: starts them on the engine, keeps them stored and lists them in {@link #items}. */
public final class DownloadManager implements DownloadTask.Listener {
    /** The kind of payload that tells of a finished download. */
    public static final String FINISHED = "finished";
    public static final class Holder {
        /**
         * createTask binds each task to whatever instance is here at that moment, so tasks made
         * before reset keep reporting to the old instance.
         */
        public static DownloadManager instance = new DownloadManager();

        /** Drops the downloads' listeners and list. */
        public static void reset() {
            instance = new DownloadManager();
        }

        private Holder() {
        }
    }

    /** The stored downloads, newest first. */
    public final MutableLiveData<List<DownloadItem>> items = new MutableLiveData<>();
    /**
     * Copy-on-write lets onFinished loop over the receivers while screens add or remove themselves
     * from another thread.
     */
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public static DownloadTask createTask(DownloadItem item) {
        return new DownloadTask(item, Holder.instance);
    }

    /** Where downloads are written. */
    public static File directory() {
        File dir = AppContext.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable; the fallback
        // downloads folder under internal files is not created here.
        return dir != null ? dir : new File(AppContext.get().getFilesDir(), "downloads");
    }

    /** Stores a new download and queues it. */
    public void start(DownloadItem item) {
        if (item.name == null || item.name.isEmpty()) {
            // A URL ending in /a/song.mp3 gives the name song.mp3; with no last segment the key is
            // used.
            String last = android.net.Uri.parse(item.url).getLastPathSegment();
            item.name = last == null || last.isEmpty() ? item.key : last;
        }
        if (item.path == null) {
            // The key prefix keeps files with equal names apart, e.g. key k1 and name song.mp3
            // give k1-song.mp3.
            item.path = new File(directory(), item.key + "-" + item.name).getPath();
        }
        item.createdAt = System.currentTimeMillis();
        item.status = DownloadItem.WAITING;
        DownloadFileDb.Holder.instance.save(item);
        TaskEngine.get().dispatcher.enqueue(createTask(item));
        refresh();
    }

    /** Cancels the downloads, deletes their files and forgets them. */
    public void remove(Collection<DownloadItem> removed) {
        List<DownloadItem> copy = new ArrayList<>(removed);
        TaskDispatcher dispatcher = TaskEngine.get().dispatcher;
        List<TaskCall> waiting = new ArrayList<>();
        List<TaskCall> running = new ArrayList<>();
        // Holding the dispatcher's lock across every lookup and handleCanceled keeps tasks from
        // being promoted or finished in between; its synchronized methods reenter this same lock.
        synchronized (dispatcher) {
            for (DownloadItem item : copy) {
                // A fresh task per item serves only as a lookup key, since collectCancel matches
                // calls by equals.
                dispatcher.collectCancel(createTask(item), waiting, running);
            }
            dispatcher.handleCanceled(waiting, running);
        }
        TaskRunner.Holder.INSTANCE.run(() -> {
            for (DownloadItem item : copy) {
                if (item.path != null) {
                    new File(item.path).delete();
                }
            }
            DownloadFileDb.Holder.instance.b().delete(copy);
            items.postValue(DownloadFileDb.Holder.instance.b().all());
        });
    }

    /** Reads the stored downloads into {@link #items}. */
    public void refresh() {
        // postValue is needed off the main thread; several posts before the main thread runs leave
        // only the latest list.
        TaskRunner.Holder.INSTANCE.run(() -> items.postValue(DownloadFileDb.Holder.instance.b().all()));
    }

    @Override
    public void onProgress(DownloadItem item) {
        DownloadFileDb.Holder.instance.update(item);
        refresh();
    }

    @Override
    public void onFinished(DownloadItem item) {
        DownloadFileDb.Holder.instance.update(item);
        refresh();
        Handler main = new Handler(Looper.getMainLooper());
        for (Receiver receiver : receivers) {
            main.post(new f_2(10, receiver, new Payload(FINISHED, item)));
        }
    }

    /** The receiver gets each finished download (on the main thread). */
    public void addReceiver(Receiver receiver) {
        receivers.add(receiver);
    }

    public void removeReceiver(Receiver receiver) {
        receivers.remove(receiver);
    }
}
