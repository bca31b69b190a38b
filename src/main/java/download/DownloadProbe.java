package download;

import androidx.room.a_2;

import fetch.FetchCallback;

import model.DownloadItem;

import util.TaskRunner;

/** Before a download starts, probes its address for the size and type, then starts it. */
public final class DownloadProbe {
    private DownloadProbe() {
    }

    public static void start(String url, String userAgent) {
        FetchCallback callback = values -> {
            DownloadItem item = new DownloadItem();
            item.url = url;
            item.totalBytes = values.number;
            item.mimeType = values.text;
            DownloadManager.Holder.instance.start(item);
        };
        TaskRunner.Holder.INSTANCE.run(new a_2(url, userAgent, callback, 5));
    }
}
