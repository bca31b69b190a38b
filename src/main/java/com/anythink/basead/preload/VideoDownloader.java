/*
 * Streams an offer's video into the cache directory and reports download progress. save wraps the
 * response in a counting filter, and a read that enters a new tens band of percent updates
 * ResourceCacheState and notifies DownloadProgressNotifier. The bytes then go on to
 * CacheDirProvider.saveFile, which stores them under a digest of the URL.
 */
package com.anythink.basead.preload;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.res.CacheDirProvider;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Downloads an offer's video into the video cache, reporting its progress in percent as it goes. */
final class VideoDownloader extends ResourceDownloader {
    private final AdConfig config;

    VideoDownloader(String placementId, AdOffer offer, AdConfig config) {
        super(placementId, false, offer, null);
        this.config = config;
    }

    @Override
    String url() {
        return offer.getNetworkName();
    }

    @Override
    boolean save(final String url, InputStream in, final long total) throws IOException {
        InputStream counting = new FilterInputStream(in) {
            long read;
            int reported = -1;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                // When the total is unknown or zero (total <= 0), nothing is reported, which also
                // avoids a division by zero.
                if (n > 0 && total > 0) {
                    read += n;
                    // The percent is capped at 99, so this stream never reports 100. Because
                    // reported starts at -1 and -1 / 10 is 0 in integer division, percents 0–9 are
                    // not reported. With total 1000, reading 150 bytes gives 15 and a report;
                    // reading 190 gives 19, which is in the same band, so there is no report.
                    int percent = (int) Math.min(99, read * 100 / total);
                    if (percent / 10 != reported / 10) {
                        reported = percent;
                        ResourceCacheState.setProgress(url, percent);
                        DownloadProgressNotifier.getInstance().notifyProgress(url, percent);
                    }
                }
                return n;
            }
        };
        return CacheDirProvider.getInstance(SdkManager.getInstance().getAppContext()).saveFile(4, DigestUtil.digest(url), counting);
    }
}
