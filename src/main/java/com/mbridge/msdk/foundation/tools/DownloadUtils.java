package com.mbridge.msdk.foundation.tools;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.download.DownloadError;
import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.io.File;

/**
 * Fetches a campaign resource (a zipped template or a page) through {@link H5DownLoadManager} and
 * reports the place it landed: the folder (a zip is unpacked there), the file name, the url, its kind
 * and whether it was there from an earlier download.
 */
public final class DownloadUtils {
    public static final int ERROR_URL = 1;
    public static final int ERROR_DOWNLOAD = 2;

    public interface DownloadCallback {
        void onSuccess(String dir, String name, String url, String mimeType, boolean fromCache);

        void onFailed(String code, DownloadError error);
    }

    private DownloadUtils() {
    }

    /** @param type resource kind of the caller (kept in the logs); @param dir unused preferred folder */
    public static void downloadResource(final int type, String dir, final String url, final DownloadCallback callback,
            CampaignEx campaign) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed(String.valueOf(ERROR_URL), new DownloadError(ERROR_URL, new IllegalArgumentException("empty url")));
            }
            return;
        }
        H5DownLoadManager.getInstance().downloadH5Res(null, url, new H5DownLoadManager.ZipDownloadListener() {
            @Override
            public void onSuccess(String resUrl, String localPath, boolean fromCache) {
                if (callback == null) return;
                File f = new File(localPath);
                String mime = f.isDirectory() ? "application/zip" : "text/html";
                String folder = f.isDirectory() ? f.getAbsolutePath() : f.getParent();
                callback.onSuccess(folder, f.getName(), resUrl, mime, fromCache);
            }

            @Override
            public void onFailed(String resUrl, String message) {
                Logger2.d("DownloadUtils", "type " + type + " failed: " + message);
                if (callback != null) {
                    callback.onFailed(String.valueOf(ERROR_DOWNLOAD), new DownloadError(ERROR_DOWNLOAD, new Exception(message)));
                }
            }
        });
    }
}
