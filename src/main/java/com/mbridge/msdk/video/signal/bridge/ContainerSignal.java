/*
 * Overrides the base signal handlers so that each call runs the base handler first and then, when
 * the activity or container view is present, applies the request to them. getCampaignInfo takes
 * the container view's current campaign, unit id and cached unit settings and hands them to
 * buildCampaignJson. That method merges the campaigns, device info, unit data and app settings
 * into one JSON string. Preference values stored per unit override fields of the app settings.
 * Failures are printed rather than thrown, so a caller gets null or the base result.
 */
package com.mbridge.msdk.video.signal.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DeviceInfo;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PreferenceUtils2;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.video.module.MBridgeContainerView;
import com.mbridge.msdk.videocommon.settings.CacheManager;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContainerSignal extends SignalContainerBase {
   /**
    * May be null; every handler that uses it checks for null first.
    */
   private Activity activity;
   /**
    * May be null; every use is guarded, and getCampaignInfo falls back to the base result without
    * it.
    */
   private MBridgeContainerView containerView;

   public ContainerSignal(Activity activity, MBridgeContainerView containerView) {
      this.activity = activity;
      this.containerView = containerView;
   }

   /**
    * Returns null when the list is null or empty or when any step throws, because result is only
    * assigned after all entries are in place; otherwise returns the serialized JSON object.
    */
   private String buildCampaignJson(List<CampaignEx> campaigns, String unitId, String extraInfo, JSONObject unitSetting) {
        String result = null;
        try {
            if (campaigns != null && campaigns.size() > 0) {
                JSONArray campaignArray = CampaignEx.parseCamplistToJson(campaigns);
                JSONObject json = new JSONObject();
                String campaignListKey = StringDecoder.decode("", "");
                json.put(campaignListKey, campaignArray);
                // Device info is built from the SDK-wide context, not from the activity held by
                // this signal.
                DeviceInfo deviceInfo = new DeviceInfo(SdkController.getInstance().getContext());
                try {
                    json.put(StringDecoder.decode("", ""), deviceInfo.toJson());
                } catch (JSONException jsonExeption) {
                    // The wrapped exception is still caught by the outer catch below, so a
                    // device-info failure makes the whole method return null.
                    RuntimeException runtimeException = new RuntimeException(jsonExeption);
                    throw runtimeException;
                }
                json.put(StringDecoder.decode("", ""), unitId);
                json.put(StringDecoder.decode("", ""), extraInfo);
                json.put(StringDecoder.decode("", ""), unitSetting);
                // The app-settings entry is optional: with no config cache or an empty raw app
                // setting, the payload is still returned without it.
                if (ConfigCache.getInstance() != null) {
                    String appSetting = ConfigCache.getInstance().readRaw(SdkController.getInstance().getAppId());
                    if (!TextUtils.isEmpty(appSetting)) {
                        // A malformed raw setting throws here and reaches the outer catch, so the
                        // whole result becomes null, not just this entry.
                        JSONObject appSettingJson = new JSONObject(appSetting);

                        // Unit-specific values stored in preferences override the app settings when present.
                        try {
                            Context context = SdkController.getInstance().getContext();
                            String firstPrefix = StringDecoder.decode("", "");

                            // Each preference key is a decoded prefix followed by the unit id, and
                            // the default "" makes a missing value read as empty, so it is skipped
                            // below.
                            Object firstStored = PreferenceUtils2.get(context, firstPrefix + unitId,"");
                            String firstPref = firstStored.toString();
                            StringBuilder secondKeyBuilder = new StringBuilder();
                            String secondKey = (secondKeyBuilder.append(StringDecoder.decode("", "")).append(unitId)).toString();

                            Object secondStored = PreferenceUtils2.get(context, secondKey,"");

                            String secondPref = secondStored.toString();
                            String thirdPrefix = StringDecoder.decode("", "");

                            Object thirdStored = PreferenceUtils2.get(context, thirdPrefix + unitId,"");

                            String thirdPref = thirdStored.toString();
                            String fourthPrefix = StringDecoder.decode("", "");

                            Object fourthStored = PreferenceUtils2.get(context, fourthPrefix + unitId ,"");

                            String fourthPref = fourthStored.toString();
                            if (!TextUtils.isEmpty(firstPref)) {
                                String firstKey = StringDecoder.decode("", "");

                                appSettingJson.put(firstKey, firstPref);
                            }

                            if (!TextUtils.isEmpty(secondPref)) {
                                String secondJsonKey = StringDecoder.decode("", "");

                                appSettingJson.put(secondJsonKey, secondPref);
                            }

                            if (!TextUtils.isEmpty(thirdPref)) {
                                String thirdKey = StringDecoder.decode("", "");

                                appSettingJson.put(thirdKey, thirdPref);
                            }

                            if (!TextUtils.isEmpty(fourthPref)) {
                                String fourthKey = StringDecoder.decode("", "");

                                appSettingJson.put(fourthKey, fourthPref);
                            }

                            // The fourth stored value is written a second time under another key,
                            // so one preference fills two fields of the app settings.
                            if (!TextUtils.isEmpty(fourthPref)) {
                                String fifthKey = StringDecoder.decode("", "");

                                appSettingJson.put(fifthKey, fourthPref);
                            }
                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
                        }

                        // The unit's own setting from the config cache is nested inside the app
                        // settings; malformed text throws to the outer catch and nulls the result.
                        String unitSettingText = ConfigCache.getInstance().getUnitSetting(unitId);
                        if (!TextUtils.isEmpty(unitSettingText)) {
                            JSONObject unitSettingJson = new JSONObject(unitSettingText);
                            String unitSettingKey = StringDecoder.decode("", "");
                            appSettingJson.put(unitSettingKey, unitSettingJson);
                        }

                        String appSettingKey = StringDecoder.decode("", "");
                        json.put(appSettingKey, appSettingJson);
                    }
                }

                result = json.toString();
            }
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }

        return result;
    }


   /**
    * Returns whatever buildCampaignJson returns, including null, once the container view is
    * present and nothing throws. The base result is used only when the view is null or an
    * exception occurs.
    */
   @Override
   public final String getCampaignInfo() {
      String unitId;
      String extraInfo;
      fallback: {
         if(this.containerView != null) {
            VideoUnitSettings unitSettings;
            try {
               ArrayList<CampaignEx> campaigns = new ArrayList<>();
               // The list always holds exactly one campaign, the container view's current one.
               campaigns.add(this.containerView.getCampaign());
               unitId = this.containerView.getUnitID();
               extraInfo = StringDecoder.decode("", "");
               CacheManager cacheManager = CacheManager.getInstance();
               // Stays null when no cache manager exists, which leaves the settings JSON empty.
               Object setting = null;
               if(cacheManager != null) {
                  setting = CacheManager.getInstance().getUnitCampaign(SdkController.getInstance().getAppId(), unitId);
               }

               // If the cached object is not a VideoUnitSettings, the cast throws and the catch
               // below switches to the base result.
               unitSettings = (VideoUnitSettings)setting;
               // Defaults to an empty object so buildCampaignJson always receives a non-null unit
               // setting.
               JSONObject settingJson = new JSONObject();
               if(unitSettings != null) {
                  settingJson = unitSettings.toJson();
               }

               Logger2.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + this.containerView.getCampaign());
               return this.buildCampaignJson(campaigns, unitId, extraInfo, settingJson);
            } catch (Throwable e) {
               e.printStackTrace();
               // Leaving the labelled block skips to the final return of the base implementation.
               break fallback;
            }
         }

         super.getCampaignInfo();
      }

      return super.getCampaignInfo();
   }

   /**
    * The message reaches the container view only when the activity, a non-empty message and the
    * view are all present; any throwable is printed.
    */
   @Override
   public final void handlePlayableException(String message) {
      super.handlePlayableException(message);

      try {
         if(this.activity != null && !TextUtils.isEmpty(message) && this.containerView != null) {
            this.containerView.handlerPlayableException(message);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * The state is passed through unchanged, and there is no catch, so an exception from the
    * container view reaches the caller.
    */
   @Override
   public final void notifyCloseBtn(int state) {
      super.notifyCloseBtn(state);
      if(this.containerView != null) {
         this.containerView.notifyCloseBtn(state);
      }

   }

   /**
    * Only two decoded values are recognized: the first requests landscape (0) and the second
    * portrait (1); any other value leaves the orientation unchanged.
    */
   @Override
   public final void setOrientation(String orientation) {
      super.setOrientation(orientation);

      try {
         if(this.activity != null && !TextUtils.isEmpty(orientation)) {
            if(orientation.equals(StringDecoder.decode("", ""))) {
               this.activity.setRequestedOrientation(0);
            } else if(orientation.equals(StringDecoder.decode("", ""))) {
               this.activity.setRequestedOrientation(1);
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void toggleCloseBtn(int state) {
      super.toggleCloseBtn(state);
      if(this.containerView != null) {
         this.containerView.toggleCloseBtn(state);
      }

   }

   /**
    * The container's close button is triggered only when the state equals one decoded value; all
    * other states are ignored after the base call.
    */
   @Override
   public final void triggerCloseBtn(String state) {
      super.triggerCloseBtn(state);

      try {
         if(this.activity != null && !TextUtils.isEmpty(state)) {
            String expected = StringDecoder.decode("", "");
            if(state.equals(expected) && this.containerView != null) {
               this.containerView.triggerCloseBtn(state);
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }
}
