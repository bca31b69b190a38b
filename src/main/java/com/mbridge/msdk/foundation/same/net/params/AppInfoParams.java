/*
 * Collects device details, each group gated by an AuthorityManager check, into a JSON object,
 * encodes its text with CodecUtils and adds the result to a RequestParams under one key.
 * CommonParams.addAppParams calls addAppSettings while it builds request parameters. The encoded
 * string is kept in the static encodedInfo, so every request in the process shares it. The four
 * hook methods have empty bodies, and CommonParams calls them at fixed points while it fills
 * parameters.
 */
package com.mbridge.msdk.foundation.same.net.params;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityManager;
import com.mbridge.msdk.foundation.controller.authoritycontroller.PrivacyChecker;
import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.CodecUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

import org.json.JSONObject;

public final class AppInfoParams {
   /**
    * Last encoded JSON text. Because it is static it outlives each call, and it is the value
    * actually put into params.
    */
   private static String encodedInfo = "";
   private static String lastInfo = "";

   /**
    * Does nothing when params is null. Any exception while building or encoding is swallowed and
    * logged only when MBridgeConstans.DEBUG is set, so params can end up without the encoded
    * entry.
    */
   public static void addAppSettings(RequestParams params, Context context, boolean withEndpoint, CampaignSettings settings) {
      if(params != null) {
         try {
            JSONObject info = new JSONObject();
            // Storage level, screen resolution, phone type and the privacy flag are added only
            // when this permission check passes.
            if(AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
               String storageKey = a3.a_2.o("", "");
               StringBuilder storageBuilder = new StringBuilder();
               int storageLevel = DeviceUtils.getStorageLevel();
               String storageText = String.valueOf(storageLevel);
               storageBuilder.append(storageText);
               info.put(storageKey, storageBuilder.toString());
               String resolutionKey = a3.a_2.o("", "");
               String resolution = DeviceUtils.getScreenResolution();
               info.put(resolutionKey, resolution);
               String phoneTypeKey = a3.a_2.o("", "");
               StringBuilder phoneTypeBuilder = new StringBuilder();
               int phoneType = PhoneUtils.getPhoneType();
               String phoneTypeText = String.valueOf(phoneType);
               phoneTypeBuilder.append(phoneTypeText);
               info.put(phoneTypeKey, phoneTypeBuilder.toString());
               String privacyKey = a3.a_2.o("", "");
               boolean limited = PrivacyChecker.isLimited();
               // The value is chosen by the PrivacyChecker.isLimited() result.
               String privacyValue = a3.a_2.o(limited ? "" : "", "");
               info.put(privacyKey, privacyValue);
            }

            // The operator name needs the settings switch to equal 1, a non-empty name and a
            // second permission check. The name is read again for the stored value.
            if(settings.getSwitchValue() == 1) {
               String operatorName = PhoneUtils.getOperatorName();
               boolean noOperatorName = TextUtils.isEmpty(operatorName);
               if(!noOperatorName && AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
                  String operatorKey = a3.a_2.o("", "");
                  String currentOperatorName = PhoneUtils.getOperatorName();
                  info.put(operatorKey, currentOperatorName);
               }
            }

            boolean emptyInfo = TextUtils.isEmpty(info.toString());
            if(!emptyInfo) {
               String infoText = info.toString();
               // When this comparison reports a difference, the JSON text is encoded again and
               // replaces the cached encodedInfo.
               boolean unchanged = info.equals(lastInfo);
               if(!unchanged) {
                  infoText = CodecUtils.encode(infoText);
                  encodedInfo = infoText;
               }

               // The cached value is what gets sent, so an empty encoding adds no entry.
               boolean noEncodedInfo = TextUtils.isEmpty(encodedInfo);
               if(!noEncodedInfo) {
                  String encodedKey = a3.a_2.o("", "");
                  params.put(encodedKey, encodedInfo);
               }
            }
         } catch (Exception e) {
            boolean debug = MBridgeConstans.DEBUG;
            if(debug) {
               String tag = a3.a_2.o("", "");
               String message = e.getMessage();
               Logger2.error(tag, message);
            }
         }
      }
   }

   /**
    * Has no body, so calls leave params unchanged. CommonParams.addAllParams calls it as its last
    * step.
    */
   public static void addBeforeHook(RequestParams params) {}

   /**
    * Has no body. addAllParams calls it just before addAppParams.
    */
   public static void addContextHook(RequestParams params, Context context) {}

   /**
    * Has no body. addDeviceParams calls it after its permission-gated fields.
    */
   public static void addAfterHook(RequestParams params) {}

   /**
    * Has no body. addPrivacyParams calls it after all removals.
    */
   public static void addFinalHook(RequestParams params) {}
}
