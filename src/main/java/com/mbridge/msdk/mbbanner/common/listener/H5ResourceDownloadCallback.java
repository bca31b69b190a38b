/*
 * Turns the outcome of an H5 resource download into a banner result. Both success and failure are
 * logged and then reported through BannerResultCallback.onResourceLoaded, using the unit id and
 * campaign captured at construction. The two paths differ only in the success flag.
 */
package com.mbridge.msdk.mbbanner.common.listener;

import com.mbridge.msdk.foundation.download.download.H5DownLoadManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbbanner.common.callback.BannerResultCallback;

import codec.StringDecoder;

public class H5ResourceDownloadCallback implements H5DownLoadManager.IH5SourceDownloadListener {

    private static String TAG;

    private String adUnitId;

    private CampaignEx campaign;

    private BannerResultCallback callback;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    /**
     * The callback may be null; both outcomes then only log.
     */
    public H5ResourceDownloadCallback(BannerResultCallback callback, String unitId, CampaignEx campaign) {
        this.callback = callback;
        this.adUnitId = unitId;
        this.campaign = campaign;
    }

    @Override
    public void onFailed(String resourceUrl, String failedMsg) {
        Logger2.log(TAG, StringDecoder.decode("", "") + resourceUrl);
        if (callback != null) {
            // The constant 3 is passed identically in both outcomes, so only the boolean
            // distinguishes them.
            callback.onResourceLoaded(adUnitId, 3, resourceUrl, false, campaign);
        }
    }

    @Override
    public void onSuccess(String resourceUrl, String zipResPath, boolean isH5Zip) {
        Logger2.log(TAG, StringDecoder.decode("", "") + resourceUrl);
        if (callback != null) {
            callback.onResourceLoaded(adUnitId, 3, resourceUrl, true, campaign);
        }
    }

}
