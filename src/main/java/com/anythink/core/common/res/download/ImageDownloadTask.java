/*
 * Downloads an image URL into a cache file, resuming from whatever length that file already has,
 * and reports progress to listeners and a single callback. start or restart checks canStart, then
 * prepareFile resolves filePath and the resume offset, marks the task running and calls the
 * inherited download. writeStream, the superclass hook that receives the stream, appends bytes and
 * recomputes the percentage after each chunk. Each chunk goes through dispatchProgress, and the
 * final result goes through notifyProgress. updateState merges a DownloadState under lock, and
 * canProceed reads it to stop writing at a progress limit.
 */
package com.anythink.core.common.res.download;

import android.os.Build;
import android.text.TextUtils;

import com.anythink.core.common.cache.CacheManager;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.task.Task2;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.res.CacheDirProvider;
import com.anythink.core.common.res.image.ImageTask;

import codec.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageDownloadTask extends ImageTask {
    public final String tag = "";
    private final int stateIdle = 0;
    private final int stateRunning = 1;
    private final long timeoutMillis = 5000;
    private String filePath;
    /**
     * Guards state, which updateState writes and canProceed reads from different threads.
     */
    private Object lock = new Object();
    /**
     * Starts at -1 so the first dispatchProgress call, even at 0, counts as a change.
     */
    public int lastProgress = -1;
    public List<TaskListener> listeners;
    public DownloadState state = new DownloadState();
    public DownloadCallback callback;
    /**
     * Whole percentage from 0 to 100, computed as downloaded bytes over totalLength.
     */
    private int _progress = 0;
    /**
     * Bytes already on disk; prepareFile seeds it from the existing file, and writeStream skips
     * that many input bytes.
     */
    private long _downloadedLength = 0L;
    private boolean _cancelled = false;
    /**
     * Set to 1 once a download begins; notifyError and reset put it back to 0, which canStart
     * requires.
     */
    private int _running = 0;

    public ImageDownloadTask(String uri) {
        super(uri);
        listeners = new ArrayList<>();
    }

    public final void start() {
        StringDecoder.decode("", "");
        canStart();
        if (canStart()) {
            prepareFile();
            _running = 1;
            download();
        }
    }

    public final void restart() {
        StringDecoder.decode("", "");
        canStart();
        // With this flag set, canProceed returns true regardless of mode or limit, so the write
        // loop runs to the end of the stream.
        _cancelled = true;
        if (canStart()) {
            prepareFile();
            _running = 1;
            download();
        }
    }

    /**
     * Merges newState into state: progressLimit only grows, so with a current 30, a new 20 keeps
     * 30 and a new 50 gives 50. On API 24 or lower mode is forced to 1, and elsewhere a mode of 1
     * is never replaced.
     */
    public final void updateState(DownloadState newState) {
        synchronized (lock) {
            StringDecoder.decode("", "");
            int progressLimit = newState.progressLimit;
            StringDecoder.decode("", "");
            int mode = newState.mode;

            // 更新进度上限，只取较大值
            if (this.state.progressLimit < newState.progressLimit) {
                this.state.progressLimit = newState.progressLimit;
            }

            // 根据设备版本更新下载状态
            if (Build.VERSION.SDK_INT <= 24) {
                this.state.mode = 1;
            } else if (this.state.mode != 1) {
                this.state.mode = mode;
            }
        }
    }

    private void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    private void setRunning(int running) {
        this._running = running;
    }

    private int getRunning() {
        return this._running;
    }

    /**
     * On an empty cache directory it reports an error and leaves filePath unset, which makes
     * writeStream return false without writing.
     */
    private void prepareFile() {
        CacheDirProvider cacheDirProvider = CacheDirProvider.getInstance(SdkManager.getInstance().getAppContext());
        String cacheDir = cacheDirProvider.getDir(4);
        if (TextUtils.isEmpty(cacheDir)) {
            String errorMsg = StringDecoder.decode("", "");
            notifyError("", errorMsg);
            return;
        }

        // 判断目录是否存在,不存在则创建
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Naming the file by a digest of the URL maps the same URL to the same file, which is what
        // allows resuming.
        String fileName = DigestUtil.digest(this.url);
        CacheDirProvider instance = CacheDirProvider.getInstance(SdkManager.getInstance().getAppContext());
        this.filePath = instance.getFilePath(4, fileName);

        // 检查文件是否存在，存在则获取已下载长度
        File file = new File(this.filePath);
        if (file.exists()) {
            this._downloadedLength = file.length();
        }
    }

    /**
     * At 100 percent it re-reports completion to listeners and the callback and refuses to start
     * again. Otherwise it allows a start only when not running.
     */
    private boolean canStart() {
        int progress = this._progress;
        // 已下载完成，直接回调完成
        if (progress == 100) {
            dispatchProgress(progress, this._downloadedLength);
            notifyProgress(this._progress, this._downloadedLength);
            return false;
        }
        return this._running == 0 && progress < 100;
    }

    /**
     * Writing stops only in mode 2 once progress reaches the limit; with limit 40, progress 39
     * continues and 40 stops.
     */
    private boolean canProceed(int progress) {
        synchronized (this.lock) {
            DownloadState pendingState = state;
            if (this._cancelled) {
                return true;
            }

            // 部分下载模式下，达到进度上限后停止
            if ((pendingState.mode != 2) || progress < pendingState.progressLimit) {
                return true;
            }

            return false;
        }

    }

    /**
     * Returns true when the loop ends at end of stream or at the limit, and false on any Throwable
     * or a missing filePath. Every path ends in notifyProgress.
     */
    @Override
    public final boolean writeStream(InputStream inputStream) {
        if (!TextUtils.isEmpty(this.filePath)) {
            FileOutputStream fileOutputStream = null;
            try {
                long length = this._downloadedLength;
                if (length > 0L) {
                    // 断点续传：跳过已下载部分并追加写入
                    long skip = inputStream.skip(length);
                    fileOutputStream = new FileOutputStream(this.filePath, true);
                    // Example: 500 bytes on disk of 2000 total gives 25 percent before any new
                    // read.
                    int progress = this._progress = (int) ((((double) length) * 1.0D / ((double) this.totalLength)) * 1e2D);
                    // A short skip would misalign the appended bytes, so it throws into the
                    // failure path instead.
                    if (length == skip) {
                        dispatchProgress(progress, length);
                    } else {
                        throw new Exception(StringDecoder.decode("", ""));
                    }
                } else {
                    fileOutputStream = new FileOutputStream(this.filePath);
                    this._progress = 0;
                }
                byte[] buffer = new byte[2048];
                while (true) {
                    int read = inputStream.read(buffer);
                    // The check uses the progress from the previous chunk, so a chunk read after
                    // the limit is reached is discarded, not written.
                    if (read == -1 || !canProceed(this._progress)) {
                        break;
                    }

                    fileOutputStream.write(buffer, 0, read);
                    long downloaded = this._downloadedLength + read;
                    this._downloadedLength = downloaded;
                    // Example: 1024 of 4096 bytes gives 25; the int cast truncates, so 1023 gives
                    // 24.
                    this._progress = (int) (((((double) downloaded) * 1.0D) / ((double) this.totalLength)) * 1e2D);
                    dispatchProgress(this._progress, downloaded);
                }
                fileOutputStream.close();
            } catch (Throwable throwable) {
                try {
                    throwable.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
                // After a failure this only has an effect if progress had already reached 100.
                notifyProgress(this._progress, this._downloadedLength);
                return false;
            }
            try {
                fileOutputStream.close();
            } catch (Throwable ignored) {
            }
            notifyProgress(this._progress, this._downloadedLength);
            return true;
        }
        notifyProgress(this._progress, this._downloadedLength);
        return false;
    }

    /**
     * Acts only at 100 percent: stores the entry as complete, then passes the timing fields to the
     * callback.
     */
    private void notifyProgress(int progress, long downloadedLength) {
        StringDecoder.decode("", "");
        if (progress == 100) {
            CacheManager.getInstance().saveStatus(this.url, this.filePath, this.totalLength, downloadedLength, progress, true);
            if (this.callback != null) {
                this.callback.onProgress(this.totalLength, this.startTime, this.readTime, this.endTime, this.downloadTime);
            }
        }
    }

    @Override
    public final void submit(Task2 task2) {
        // Hands the task to the shared TaskScheduler with the argument 4.
        TaskScheduler.getInstance().dispatch(task2, 4);
    }

    /**
     * Adding the same listener twice has no effect because contains checks first.
     */
    public final synchronized void addListener(TaskListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Stores an unfinished status on every call. A listener returning true is removed, and any
     * removal below 100 percent also persists the entry.
     */
    private synchronized void dispatchProgress(int progress, long downloadedLength) {
        if (this.lastProgress != progress) {
            StringDecoder.decode("", "");
            this.lastProgress = progress;
        }
        CacheManager.getInstance().saveStatus(this.url, this.filePath, this.totalLength, downloadedLength, progress, false);
        Iterator<TaskListener> iterator = this.listeners.iterator();
        boolean flag = false;

        // 监听器返回 true 时移除该监听器
        while (iterator.hasNext()) {
            if (iterator.next().onProgressUpdate(progress, downloadedLength, this.totalLength)) {
                if (progress != 100) {
                    flag = true;
                } else {
                    flag = false;
                }

                iterator.remove();
            }
        }

        if (flag) {
            CacheManager.getInstance().persistEntry(this.url, this.filePath, this.totalLength, downloadedLength, progress);
        }

    }

    private synchronized void clearListeners() {
        this.listeners.clear();
    }

    @Override
    public final void onError(String code, String errorMsg) {
        notifyError(code, errorMsg);
    }

    @Override
    public final Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Clearing the running flag lets start run again. Every listener hears the error before the
     * list is emptied, so later failures reach only newly added listeners.
     */
    private synchronized void notifyError(String code, String errorMsg) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        this._running = 0;
        Iterator<TaskListener> it = this.listeners.iterator();

        while (it.hasNext()) {
            it.next().onError(code, errorMsg);
        }

        clearListeners();
        if (this.callback != null) {
            this.callback.onFinish(code, errorMsg, this.totalLength, this.startTime, this.endTime, this.downloadTime);
        }

    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void reset() {
        // Only clears the running flag; progress and downloaded length are kept for a later
        // resume.
        this._running = 0;
    }

    /**
     * Returning true from onProgressUpdate unsubscribes the listener.
     */
    public abstract static class TaskListener {
        public abstract boolean onProgressUpdate(int progress, long downloadedLength, long totalLength);


        public abstract void onError(String code, String errorMsg);
    }

    /**
     * onProgress fires once the download reaches 100 percent, and onFinish fires on an error.
     */
    public abstract static class DownloadCallback {
        public abstract void onProgress(long totalLength, long startTime, long readTime, long endTime, long downloadTime);


        public abstract void onFinish(String code, String errorMsg, long totalLength, long startTime, long endTime, long downloadTime);
    }
}
