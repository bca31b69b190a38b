/*
 * Carries one download's settings and hooks. start clears the stop flag and queues a
 * DownloadWorker built from this loader on InnerTaskManager's HTTP pool; stop only sets the
 * volatile flag. The public methods supply headers (the headers field, null unless set) and a
 * 20-second connect timeout, and store the response stream through ResourceDiskCacheManager under
 * fileType and fileName. They also relay success or failure to the listener when one is set.
 */
package com.tp.adx.sdk.util;

import android.content.Context;

import com.tp.adx.sdk.common.InnerTaskManager;

import java.io.InputStream;
import java.util.Map;

/** Downloads one resource into the disk cache ({@link ResourceDiskCacheManager}) on the HTTP pool. */
public class ResourceDownloadBaseUrlLoader {
    public interface Listener {
        void onSuccess(ResourceDownloadBaseUrlLoader loader);

        void onFailed(String code, String msg);
    }

    public String mURL;
    public volatile boolean mIsStop;
    public long downloadStartTime;
    public long downloadEndTime;
    public long downloadSize;
    public final Context context;
    public final int fileType;
    public final String fileName;
    public Map<String, String> headers;
    public Listener listener;

    public ResourceDownloadBaseUrlLoader(Context context, String url, int fileType, String fileName, Listener listener) {
        // The application context is kept rather than the one passed in, so a queued download
        // doesn't hold on to an Activity.
        this.context = context.getApplicationContext();
        this.mURL = url;
        this.fileType = fileType;
        this.fileName = fileName;
        this.listener = listener;
    }

    public void start() {
        mIsStop = false;
        InnerTaskManager.getInstance().runHttpPool(new DownloadWorker(this));
    }

    public void stop() {
        mIsStop = true;
    }

    public Map<String, String> onPrepareHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return 20000;
    }

    public boolean saveHttpResource(InputStream inputStream) {
        return ResourceDiskCacheManager.getInstance(context).saveNetworkInputStreamToFile(fileType, fileName, inputStream);
    }

    public void onLoadFinishCallback() {
        if (listener != null) listener.onSuccess(this);
    }

    public void onLoadFailedCallback(String code, String msg) {
        if (listener != null) listener.onFailed(code, msg);
    }
}
