package com.mbridge.msdk.advanced.campaign;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** The gif of a campaign loaded or failed: as an image, with its own log lines. */
final class NativeGifLoadListener extends NativeImageLoadListener {
   public NativeGifLoadListener(AdvancedNativeLoader loader, CampaignEx campaignEx, int position) {
      super(loader, campaignEx, position, "mp+Xn5tTHBq/Se0gRwoWHxbcIvD8gQ==", "mp+Xn5tTHBq/Se0gSO71HOzWIvD8gQ==");
   }
}
