package com.anythink.basead.preload;

import com.anythink.basead.model.StringConstants;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.res.CacheDirProvider;
import com.anythink.core.common.task.TaskScheduler;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an offer's video into the video cache, reporting its progress in percent as it goes. */
final class VideoDownloader {
    private final String placementId;
    private final AdOffer offer;
    private final AdConfig config;

    VideoDownloader(String placementId, AdOffer offer, AdConfig config) {
        this.placementId = placementId;
        this.offer = offer;
        this.config = config;
    }

    final void start() {
        TaskScheduler.getInstance().runTaskAsync(new Runnable() {
            @Override
            public void run() {
                download(offer.getNetworkName());
            }
        });
    }

    private void download(final String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(url, String.valueOf(code), connection.getResponseMessage());
                return;
            }
            final long total = connection.getContentLength();
            InputStream counting = new FilterInputStream(connection.getInputStream()) {
                long read;
                int reported = -1;

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    if (n > 0 && total > 0) {
                        read += n;
                        int percent = (int) Math.min(99, read * 100 / total);
                        if (percent / 10 != reported / 10) {
                            reported = percent;
                            SplashParamsRequest.setProgress(url, percent);
                            SplashLoadCallback.getInstance().notifyProgress(url, percent);
                        }
                    }
                    return n;
                }
            };
            boolean saved;
            try {
                saved = CacheDirProvider.getInstance(SdkManager.getInstance().getAppContext())
                        .saveFile(4, DigestUtil.digest(url), counting);
            } finally {
                counting.close();
            }
            if (!saved) {
                fail(url, "", url);
                return;
            }
            SplashParamsRequest.setProgress(url, 100);
            SplashLoadCallback.getInstance().notifyProgress(url, 100);
        } catch (Throwable e) {
            fail(url, "", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void fail(String url, String code, String message) {
        SplashParamsRequest.setProgress(url, -1);
        SplashLoadCallback.getInstance().notifyError(url, StringConstants.create(code, message));
    }
}
