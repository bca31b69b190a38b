/*
 * Handles a campaign's notice click: reads a jump-type parameter from the notice URL and records
 * in the shared notice state whether it asks for a direct jump. It then passes the campaign to a
 * lazily created click handler and fires click tracking once. A helper also adds device info to a
 * caller's JSON.
 */
package com.mbridge.msdk.video.signal.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.tools.DeviceInfo;
import com.mbridge.msdk.video.module.tracking.NativeVideoTracker;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSignal extends SignalBase {
   public boolean autoClick = true;

   /**
    * Created on first use with the SDK context and the unitId at that moment, then reused, so a
    * later unitId change does not reach it.
    */
   private ClickHandler getClickHandler() {
      if(this.clickHandler == null) {
         this.clickHandler = new ClickHandler(SdkController.getInstance().getContext(), this.unitId);
      }

      return this.clickHandler;
   }

   public final void putDeviceInfo(JSONObject json) {
      DeviceInfo deviceInfo = new DeviceInfo(SdkController.getInstance().getContext());

      try {
         // JSONException is rethrown unchecked, so the caller sees the failure.
         json.put(StringDecoder.decode("", ""), deviceInfo.toJson());
      } catch (JSONException e) {
         RuntimeException wrapped = new RuntimeException(e);
         throw wrapped;
      }
   }

   public final void handleNotice(CampaignEx campaign, Context context) {
      boolean directJump = false;
      String noticeUrl = campaign.getNoticeUrl();

      // A missing or malformed jump parameter counts as 0.
      int jumpType;
      parsed: {
         try {
            // Parse failures, including a non-numeric value, are swallowed by the catch and fall
            // through to 0.
            String param = Uri.parse(noticeUrl).getQueryParameter(CommonConstants.NOTICE_JUMP_PARAM);
            if(!TextUtils.isEmpty(param)) {
               jumpType = Integer.parseInt(param);
               break parsed;
            }
         } catch (Throwable ignored) {
            ;
         }

         jumpType = 0;
      }

      // Only the value 2 requests a direct jump; for example "2" gives true, while "1" or a
      // missing parameter gives false.
      if(jumpType == 2) {
         directJump = true;
      }

      // The state is set before handleClick so the handler uses this click's jump mode.
      this.noticeState.setDirectJump(directJump);
      this.getClickHandler().setNoticeState(this.noticeState);
      this.getClickHandler().handleClick(campaign);
      NativeVideoTracker.fireClickTrackingOnce(SdkController.getInstance().getContext(), campaign);
   }
}
