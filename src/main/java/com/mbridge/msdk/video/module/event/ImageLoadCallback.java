/*
 * Receives image load results. On success it shows the bitmap in the target ImageView. On failure
 * it writes a report record for the campaign to the local campaign store on a cached pool thread,
 * so the calling thread does no database work. Only the three-argument constructor sets the
 * campaign and unit id. With the one-argument constructor, a failure logs an error and stores
 * nothing.
 */
package com.mbridge.msdk.video.module.event;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import codec.StringDecoder;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.image.ImageLoadListener;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.Logger2;

/**
 * 图片加载跟踪类
 */
public class ImageLoadCallback implements ImageLoadListener {
    /**
     * Public, so callers can swap the target view after construction; a null view makes a
     * successful load do nothing.
     */
    public ImageView imageView;
    private CampaignEx campaign;
    private String unitId;

    public ImageLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageLoadCallback(ImageView imageView, CampaignEx campaign, String unitId) {
        this.imageView = imageView;
        this.campaign = campaign;
        this.unitId = unitId;
    }

    @Override
    public void onFailedLoad(final String url, final String message) {
        Runnable reportRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // The store handle is fetched before the campaign check, so even a
                    // campaign-less failure touches the store and database singletons.
                    com.mbridge.msdk.foundation.db.CampaignStore dao = com.mbridge.msdk.foundation.db.CampaignStore.getInstance(com.mbridge.msdk.foundation.db.DbHelper.getInstance(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext()));
                    if (campaign == null) {
                        Logger2.e(StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        return;
                    }
                    // The record copies the campaign id, image URL and both request ids, plus this
                    // callback's unit id and the URL that failed to load.
                    com.mbridge.msdk.foundation.entity.ReportEntity reportEntity = new com.mbridge.msdk.foundation.entity.ReportEntity();
                    reportEntity.setEventType(StringDecoder.decode("", ""));
                    reportEntity.setDeviceId(com.mbridge.msdk.foundation.tools.DeviceUtils.getDeviceInfo(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext()));
                    reportEntity.setCampaignId(campaign.getId());
                    reportEntity.setImageUrl(campaign.getImageUrl());
                    reportEntity.setRequestId(campaign.getRequestId());
                    reportEntity.setRequestIdNotice(campaign.getRequestIdNotice());
                    reportEntity.setUnitId(unitId);
                    reportEntity.setUrl(url);
                    dao.insert(reportEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        com.mbridge.msdk.foundation.controller.ReportManager.getInstance();
        // The report is queued before the failure is passed on below, so the insert may finish
        // before or after that call.
        ExecutorPools.getCachedPool().execute(reportRunnable);

        String msg = StringDecoder.decode("", "");
        android.support.v4.media.g_2.o("", "", new StringBuilder(), url, msg);
    }

    @Override
    public void onSuccessLoad(Bitmap bitmap, String url) {
        try {
            // A null bitmap is logged and leaves the view unchanged.
            if (bitmap == null) {
                Logger2.d(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                return;
            }
            if (imageView != null) {
                // A recycled bitmap cannot be drawn, so it is skipped and the view keeps its
                // current image and visibility.
                if (bitmap.isRecycled()) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
                // The view is made visible only after it has been given a bitmap.
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable th) {
            // Errors are printed only when the debug flag is on; otherwise they are ignored.
            if (MBridgeConstans.DEBUG) {
                th.printStackTrace();
            }
        }
    }
}
