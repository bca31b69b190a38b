/*
 * Fetches one resource url of an offer with an HTTP GET on a scheduled background task and stores
 * the body in the resource cache. Each outcome is reported twice: ResourceCacheState records
 * progress 100 on success or -1 on failure, then DownloadProgressNotifier tells its listeners.
 * url() and save() are the points a subclass can override.
 */
package com.anythink.basead.preload;

import com.anythink.basead.click.AdResourceCache;
import com.anythink.basead.model.StringConstants;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.task.TaskScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one resource url of an offer into the resource cache and reports the outcome. */
class ResourceDownloader {
    private final String placementId;
    private final boolean fallback;
    final AdOffer offer;
    private final String url;

    ResourceDownloader(String placementId, boolean fallback, AdOffer offer, String url) {
        this.placementId = placementId;
        this.fallback = fallback;
        this.offer = offer;
        this.url = url;
    }

    /**
     * Returns at once; the download and all its reports run in the scheduled task.
     */
    final void start() {
        TaskScheduler.getInstance().runTaskAsync(new Runnable() {
            @Override
            public void run() {
                download(url());
            }
        });
    }

    /**
     * The url both fetched and reported comes from here, so an override changes both.
     */
    String url() {
        return url;
    }

    /** Stores the downloaded body (of the given length, -1 when unknown); false when it could not be stored. */
    boolean save(String url, InputStream in, long length) throws IOException {
        return AdResourceCache.saveResource(url, in);
    }

    private void download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Thirty seconds each for connecting and reading, so a stalled server ends in a
            // timeout exception and the failure path.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status but 200 fails, reported with the status code as text (e.g. "404") and the
            // server's message.
            if (code != HttpURLConnection.HTTP_OK) {
                fail(url, String.valueOf(code), connection.getResponseMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                // A save that returns false is reported with an empty code and the url as the
                // message.
                if (!save(url, in, connection.getContentLength())) {
                    fail(url, "", url);
                    return;
                }
            }
            // Progress is recorded before listeners are told, so a listener checking isLoading
            // already sees the url as finished.
            ResourceCacheState.setProgress(url, 100);
            DownloadProgressNotifier.getInstance().notifyProgress(url, 100);
        } catch (Throwable e) {
            // Any exception, including timeouts and malformed urls, is reported with an empty code
            // and the exception message, which may be null.
            fail(url, "", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void fail(String url, String code, String message) {
        // Progress -1 makes isLoading false for the url, so it is no longer treated as
        // downloading.
        ResourceCacheState.setProgress(url, -1);
        DownloadProgressNotifier.getInstance().notifyError(url, StringConstants.create(code, message));
    }
}
