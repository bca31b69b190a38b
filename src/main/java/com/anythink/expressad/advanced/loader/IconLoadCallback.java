/*
 * Relays the result of loading a campaign's icon to the loader's main-looper handler, posting an
 * IconLoadSuccessRunnable on success or an IconLoadFailureRunnable on error so the follow-up runs
 * on the main thread.
 */
package com.anythink.expressad.advanced.loader;

import android.graphics.Bitmap;

import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.resource.image.ImageLoadListener;

final class IconLoadCallback implements ImageLoadListener {
    public final NativeAdvancedLoader loader;
    public final CampaignInfo campaign;
    public final int resultType;

    public IconLoadCallback(NativeAdvancedLoader loader, CampaignInfo campaign) {
        this.loader = loader;
        this.campaign = campaign;
        this.resultType = 2;
    }

    /**
     * When the loader has no handler, nothing is posted and the outcome is dropped.
     */
    public final void onImageLoaded(Bitmap icon, String url) {
        NativeAdvancedLoader.getLogTag();
        if (NativeAdvancedLoader.getMainHandler(this.loader) != null) {
            NativeAdvancedLoader.getMainHandler(this.loader).post(new IconLoadSuccessRunnable(this));
        }
    }

    public final void onImageError(String url, String reason) {
        NativeAdvancedLoader.getLogTag();
        if (NativeAdvancedLoader.getMainHandler(this.loader) != null) {
            NativeAdvancedLoader.getMainHandler(this.loader).post(new IconLoadFailureRunnable(this));
        }
    }
}
