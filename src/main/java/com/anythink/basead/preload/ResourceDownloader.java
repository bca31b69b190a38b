package com.anythink.basead.preload;

import com.anythink.basead.click.AdResourceCache;
import com.anythink.basead.model.StringConstants;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.task.TaskScheduler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one resource url of an offer into the resource cache and reports the outcome. */
final class ResourceDownloader {
    private final String placementId;
    private final boolean fallback;
    private final AdOffer offer;
    private final String url;

    ResourceDownloader(String placementId, boolean fallback, AdOffer offer, String url) {
        this.placementId = placementId;
        this.fallback = fallback;
        this.offer = offer;
        this.url = url;
    }

    final void start() {
        TaskScheduler.getInstance().runTaskAsync(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(String.valueOf(code), connection.getResponseMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                if (!AdResourceCache.saveResource(url, in)) {
                    fail("", url);
                    return;
                }
            }
            SplashParamsRequest.setProgress(url, 100);
            SplashLoadCallback.getInstance().notifyProgress(url, 100);
        } catch (Throwable e) {
            fail("", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(String code, String message) {
        SplashParamsRequest.setProgress(url, -1);
        SplashLoadCallback.getInstance().notifyError(url, StringConstants.create(code, message));
    }
}
