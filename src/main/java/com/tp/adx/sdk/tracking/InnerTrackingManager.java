/*
 * Sends a tracking request for a URL through a shared HTTP task pool and reports the result to a
 * listener supplied by the caller. getInstance lazily creates one process-wide manager.
 * innerTracking logs the URL, makes sure the InstanceHolder exists, wraps the listener in a
 * TrackingCallback attached to a UrlFetcher, and queues that fetcher as a priority task. A null or
 * empty URL is answered at once through onFailed with code 2 and is never fetched.
 */
package com.tp.adx.sdk.tracking;

import codec.StringDecoder;

import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.util.InnerLog;

import tasks.PriorityFetchRunnable;

import app.identity.HttpFetcher;
import app.identity.InstanceHolder;
import app.identity.UrlFetcher;

public class InnerTrackingManager {
    public static InnerTrackingManager instance;

    public static synchronized InnerTrackingManager getInstance() {
        if (instance == null) {
            synchronized (InnerTrackingManager.class) {
                if (instance == null) {
                    instance = new InnerTrackingManager();
                }
            }
        }
        return instance;
    }

    /**
     * The method holds the manager's lock for its whole body, so concurrent callers build and
     * queue their requests one at a time.
     */
    synchronized public void innerTracking(String url, final InnerTrackingListener innerTrackingListener) {
        if (url != null && url.length() > 0) {
            InnerLog.v(StringDecoder.decode("", "").concat(url));
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
            HttpFetcher.Listener trackingCallback = new TrackingCallback(innerTrackingListener);
            UrlFetcher httpGetRequest = new UrlFetcher(url);
            httpGetRequest.listener = trackingCallback;
            PriorityFetchRunnable httpRequestRunnable = new PriorityFetchRunnable(httpGetRequest, 5);
            InnerTaskManager.getInstance().runHttpPool(httpRequestRunnable);
            return;
        }
        // Only null or empty URLs reach this line. The listener is called on the caller's thread
        // before the method returns.
        innerTrackingListener.onFailed(2, StringDecoder.decode("", ""));
    }

    public interface InnerTrackingListener {
        void onFailed(int code, String msg);

        void onSuccess(String str);
    }
}
