/*
 * Listens for one campaign image load and forwards the outcome to an AdvancedNativeLoader on the
 * loader's handler. Success marks the campaign at its position as ready; failure reports the
 * campaign error "Load Image Error". Before forwarding, each outcome passes its constructor-given
 * string, the error or url, and the loader's tag to h.j. This lets subclasses swap those strings
 * while keeping the same behaviour.
 */
package com.mbridge.msdk.advanced.campaign;

import android.graphics.Bitmap;
import android.support.v4.media.h;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.image.ImageLoadListener;

/** The image (or, as {@link NativeGifLoadListener}, the gif) of a campaign loaded or failed: the loader hears it on its thread. */
class NativeImageLoadListener implements ImageLoadListener {
   public final AdvancedNativeLoader loader;
   public final CampaignEx campaignEx;
   public final int position;
   private final String failedLog;
   private final String loadedLog;

   public NativeImageLoadListener(AdvancedNativeLoader loader, CampaignEx campaignEx, int position) {
      this(loader, campaignEx, position, "mJucraifWEbs7BggH0sJ6Err2CMe+1Y=", "mJuqraifWEbs7BggH0ztx0fB0iMe+1Y=");
   }

   /**
    * Full constructor. The last two strings choose what is passed to h.j on failure and on
    * success, and the three-argument constructor supplies its own pair.
    */
   NativeImageLoadListener(AdvancedNativeLoader loader, CampaignEx campaignEx, int position, String failedLog, String loadedLog) {
      this.loader = loader;
      this.campaignEx = campaignEx;
      this.position = position;
      this.failedLog = failedLog;
      this.loadedLog = loadedLog;
   }

   @Override
   public void onFailedLoad(String url, String error) {
      String tag = AdvancedNativeLoader.getTag();
      h.j(failedLog, "1268638b4a0cbfe7b734ba64d0525784", new StringBuilder(), error, tag);
      // Without a handler the outcome is not forwarded at all, so the loader never hears about
      // this image.
      if (AdvancedNativeLoader.getHandler(this.loader) != null) {
         AdvancedNativeLoader.getHandler(this.loader).post(new Runnable() {
            @Override
            public void run() {
               AdvancedNativeLoader.reportCampaignError(loader, campaignEx, "Load Image Error", position);
            }
         });
      }

   }

   @Override
   public void onSuccessLoad(Bitmap bitmap, String url) {
      String tag = AdvancedNativeLoader.getTag();
      h.j(loadedLog, "1268638b4a0cbfe7b734ba64d0525784", new StringBuilder(), url, tag);
      if (AdvancedNativeLoader.getHandler(this.loader) != null) {
         AdvancedNativeLoader.getHandler(this.loader).post(new Runnable() {
            @Override
            public void run() {
               AdvancedNativeLoader.dispatchReady(loader, campaignEx, position);
            }
         });
      }

   }
}
