/*
 * Relays the result of loading a campaign's main image to the loader's main-looper handler,
 * posting an ImageLoadSuccessRunnable on success or an ImageLoadFailureRunnable on error so the
 * follow-up runs on the main thread.
 */
package com.anythink.expressad.advanced.loader;

import android.graphics.Bitmap;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.resource.image.ImageLoadListener;

final class ImageLoadCallback implements ImageLoadListener {
    public final NativeAdvancedLoader loader;
    public final CampaignInfo campaign;
    public final int resultType;

    public ImageLoadCallback(NativeAdvancedLoader loader, CampaignInfo campaign) {
        this.loader = loader;
        this.campaign = campaign;
        this.resultType = 2;
    }

    /**
     * When the loader has no handler, nothing is posted and the outcome is dropped.
     */
    public final void onImageLoaded(Bitmap bitmap, String url) {
        NativeAdvancedLoader.getLogTag();
        if (NativeAdvancedLoader.getMainHandler(this.loader) != null) {
            NativeAdvancedLoader.getMainHandler(this.loader).post(new ImageLoadSuccessRunnable(this));
        }
    }

    public final void onImageError(String url, String reason) {
        NativeAdvancedLoader.getLogTag();
        if (NativeAdvancedLoader.getMainHandler(this.loader) != null) {
            NativeAdvancedLoader.getMainHandler(this.loader).post(new ImageLoadFailureRunnable(this));
        }
    }
}
