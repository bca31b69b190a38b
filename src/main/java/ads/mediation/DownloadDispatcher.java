/*
 * Downloads one file on the calling thread and reports the outcome to a Handler as a Message whose
 * obj is the target q6 and whose what is a result code. It creates the destination directory
 * first. It then gives a FileDownloadWorker a copy of the task that points at that q6 and maps the
 * worker's result.
 */
package ads.mediation;

import android.os.Handler;
import android.os.Message;

import com.ironsource.q3;
import com.ironsource.q6;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

/**
 * This class controls the sequence of downloading a
 * single file of an asset.
 */
public final class DownloadDispatcher implements Runnable {
    public final DownloadTask task;
    public final Handler handler;

    public DownloadDispatcher(DownloadTask task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void run() {
        q6 downloadFile = new q6(this.task.getFile().getParent(), this.task.getFile().getName());
        Message message = new Message();
        message.obj = downloadFile;
        int result;

        String destDir = IronSourceStorageUtils.makeDir(downloadFile.getParent());
        // A null from makeDir ends the run without any download, and 1020 is sent instead.
        if (destDir == null) {
            result = 1020;
        } else {
            DownloadTask dt = new DownloadTask(downloadFile, this.task.getUrl(), this.task.getConnectTimeout(), this.task.getReadTimeout(), this.task.getTempDirectory());
            FileDownloadWorker worker = new FileDownloadWorker(dt, destDir);
            q3 downloadFileResult = worker.call();
            // A 200 from the worker becomes 1016; any other value passes through unchanged, e.g.
            // 1011 after an HTTP 404 or 1006 after a failed save.
            if (downloadFileResult.b() == 200) {
                result = 1016;
            } else {
                result = downloadFileResult.b();
            }
        }


        message.what = result;
        this.handler.sendMessage(message);


    }

}
