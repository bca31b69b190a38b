/*
 * Handles the answer of one campaign request for an AdvancedNativeLoader. A loaded unit is first
 * handed to the loader, and then the unit's request id and ads are stored on it. A failure, or any
 * exception thrown along that path, is logged. It is then posted to the loader's handler so that
 * the load listener hears error 880003, and the loader's retry count is reset afterwards.
 */
package com.mbridge.msdk.advanced.campaign;

import com.mbridge.msdk.advanced.callback.CampaignUnitListener;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.tools.Logger2;

import decoder.StringDecoder;

final class AdvancedCampaignUnitListener extends CampaignUnitListener {
   public final AdvancedNativeLoader loader;
   public final String tag;
   public final int retry;

   public AdvancedCampaignUnitListener(AdvancedNativeLoader loader, int requestType, String tag, int retry) {
      super(requestType);
      this.loader = loader;
      this.tag = tag;
      this.retry = retry;
   }

   @Override
   public final void onLoadFailed(int code, final String message) {
      Logger2.debug(AdvancedNativeLoader.getTag(), message);
      Logger2.error(AdvancedNativeLoader.getTag(), StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + message);
      // The error is delivered only when the loader has a handler. Without one, nothing reaches
      // the load listener, but the retry count is still reset below.
      if (AdvancedNativeLoader.getHandler(this.loader) != null) {
         AdvancedNativeLoader.getHandler(this.loader).post(new Runnable() {
            @Override
            public void run() {
               if (AdvancedNativeLoader.getLoadListener(loader) != null) {
                  AdvancedNativeLoader.dispatchError(loader, new MBridgeError(880003, message), AdvancedNativeLoader.getRequestKey(loader), AdvancedNativeLoader.getPageNum(loader), null);
               }

            }
         });
      }

      AdvancedNativeLoader.resetRetryCount(this.loader);
   }

   @Override
   public final void onUnitLoaded(final CampaignUnit unit, final int type) {
      // If handleUnitLoaded throws, the request id and ads are never stored, because those two
      // steps come after it.
      try {
         AdvancedNativeLoader.handleUnitLoaded(this.loader, unit, type, AdvancedNativeLoader.getUnitId(this.loader), this.tag);
         AdvancedNativeLoader.setResultUrl(this.loader, unit.getRequestId());
         AdvancedNativeLoader.setCampaigns(this.loader, unit.getAds());
      } catch (final Exception e) {
         Logger2.debug(AdvancedNativeLoader.getTag(), e.getMessage());
         Logger2.error(AdvancedNativeLoader.getTag(), StringDecoder.decode("", ""));
         if (AdvancedNativeLoader.getHandler(this.loader) != null) {
            AdvancedNativeLoader.getHandler(this.loader).post(new Runnable() {
               @Override
               public void run() {
                  if (AdvancedNativeLoader.getLoadListener(loader) != null) {
                     AdvancedNativeLoader.dispatchError(loader, new MBridgeError(880003, e.getMessage()), AdvancedNativeLoader.getRequestKey(loader), AdvancedNativeLoader.getPageNum(loader), null);
                  }

                  // The detail joins the exception message, request type, unit id, request key and
                  // the unit's string form with no separators. It is reported with code 1005 only
                  // after the listener has been sent the error.
                  String detail = e.getMessage() + type + AdvancedNativeLoader.getUnitId(loader)
                        + AdvancedNativeLoader.getRequestKey(loader) + unit;
                  AdvancedNativeLoader.reportLoadError(loader, "1005", detail);
               }
            });
         }

         AdvancedNativeLoader.resetRetryCount(this.loader);
      }
   }
}
