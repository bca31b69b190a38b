/*
 * Fills a RequestParams with device, app, network, identifier and SDK details for outgoing
 * requests. addDeviceParams and addAllParams are the two builders. Each adds fields gated by
 * AuthorityManager checks, then runs addAppParams, addNetworkType, addIdParams, addDeviceId and
 * addSdkExtraInfo. addAllParams also adds connection, network state, extra info and limit fields,
 * and asks addAppParams to include the endpoint. addPrivacyParams works the other way: it removes
 * fields from an already filled RequestParams when a permission is refused, so it has to run after
 * the builders.
 */
package com.mbridge.msdk.foundation.same.net.params;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.compat.GmsProbe;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityManager;
import com.mbridge.msdk.foundation.controller.authoritycontroller.PrivacyChecker;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.storage.LocalStore;
import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;
import com.mbridge.msdk.settings.SdkConfig;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ConnectionUtils;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

public final class CommonParams {
   /**
    * Adds the static CommonConstants.userAgent under a fixed key, with no check for empty.
    */
   public static void addUserAgent(RequestParams params) {
      params.put(a3.a_2.o("", ""), CommonConstants.userAgent);
   }

   /**
    * Each identifier is read from LocalStore only while its CommonConstants cache is empty, then
    * kept there. Later calls reuse the cached value without touching storage, and an empty or
    * missing value is not sent. Exceptions are logged, and whatever was already put stays in
    * params.
    */
   public static void addIdParams(RequestParams params) {
      try {
         String key;
         if(TextUtils.isEmpty(CommonConstants.cachedImei)) {
            LocalStore imeiStore = LocalStore.getInstance();
            key = a3.a_2.o("", "");
            CommonConstants.cachedImei = imeiStore.getString(key);
         }

         if(!TextUtils.isEmpty(CommonConstants.cachedImei)) {
            key = a3.a_2.o("", "");
            params.put(key, CommonConstants.cachedImei);
         }

         if(TextUtils.isEmpty(CommonConstants.cachedOaid)) {
            LocalStore oaidStore = LocalStore.getInstance();
            key = a3.a_2.o("", "");
            CommonConstants.cachedOaid = oaidStore.getString(key);
         }

         if(!TextUtils.isEmpty(CommonConstants.cachedOaid)) {
            key = a3.a_2.o("", "");
            params.put(key, CommonConstants.cachedOaid);
         }
      } catch (Exception e) {
         String tag = a3.a_2.o("", "");
         String message = e.getMessage();
         Logger2.error(tag, message);
      }

   }

   /**
    * Every Context here comes from SdkController. No connection, authority status or limit fields
    * are added, unlike in addAllParams.
    */
   public static void addDeviceParams(RequestParams params) {
      // Every field from device type through the privacy flag depends on this one permission
      // check. If it fails, none of them is put.
      if(AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
         String deviceTypeKey = a3.a_2.o("", "");
         StringBuilder deviceTypeBuilder = new StringBuilder();
         int deviceType = DeviceUtils.getDeviceType();
         String deviceTypeText = String.valueOf(deviceType);
         deviceTypeBuilder.append(deviceTypeText);
         params.put(deviceTypeKey, deviceTypeBuilder.toString());
         String deviceTypeCodeKey = a3.a_2.o("", "");
         StringBuilder deviceTypeCodeBuilder = new StringBuilder();
         SdkController typeController = SdkController.getInstance();
         Context typeContext = typeController.getContext();
         // Uses SdkController's context, while the memory reading below uses its application
         // context.
         int deviceTypeCode = DeviceUtils.getDeviceTypeCode(typeContext);
         String deviceTypeCodeText = String.valueOf(deviceTypeCode);
         deviceTypeCodeBuilder.append(deviceTypeCodeText);
         params.put(deviceTypeCodeKey, deviceTypeCodeBuilder.toString());
         String networkCodeKey = a3.a_2.o("", "");
         StringBuilder networkCodeBuilder = new StringBuilder();
         int networkCode = DeviceUtils.getNetworkCode();
         String networkCodeText = String.valueOf(networkCode);
         networkCodeBuilder.append(networkCodeText);
         params.put(networkCodeKey, networkCodeBuilder.toString());
         String orientationKey = a3.a_2.o("", "");
         StringBuilder orientationBuilder = new StringBuilder();
         int orientation = DeviceUtils.getOrientation();
         String orientationText = String.valueOf(orientation);
         orientationBuilder.append(orientationText);
         params.put(orientationKey, orientationBuilder.toString());
         String memoryKey = a3.a_2.o("", "");
         StringBuilder memoryBuilder = new StringBuilder();
         SdkController memoryController = SdkController.getInstance();
         Context appContext = memoryController.getAppContext();
         int memoryInfo = DeviceUtils.getMemoryInfo(appContext);
         String memoryText = String.valueOf(memoryInfo);
         memoryBuilder.append(memoryText);
         params.put(memoryKey, memoryBuilder.toString());
         String appNameKey = a3.a_2.o("", "");
         SdkController nameController = SdkController.getInstance();
         Context nameContext = nameController.getContext();
         String appName = DeviceUtils.getAppName(nameContext);
         params.put(appNameKey, appName);
         String appVersionKey = a3.a_2.o("", "");
         SdkController versionController = SdkController.getInstance();
         Context versionContext = versionController.getContext();
         String appVersionName = DeviceUtils.getVersionName(versionContext);
         params.put(appVersionKey, appVersionName);
         // The SIM operator is sent only when non-empty. App name and version above are put
         // exactly as returned.
         String simOperator = DeviceUtils.getSimOperator();
         boolean noSimOperator = TextUtils.isEmpty(simOperator);
         if(!noSimOperator) {
            String simOperatorKey = a3.a_2.o("", "");
            params.put(simOperatorKey, simOperator);
         }

         String phoneTypeKey = a3.a_2.o("", "");
         StringBuilder phoneTypeBuilder = new StringBuilder();
         int phoneType = PhoneUtils.getPhoneType();
         String phoneTypeText = String.valueOf(phoneType);
         phoneTypeBuilder.append(phoneTypeText);
         params.put(phoneTypeKey, phoneTypeBuilder.toString());
         String privacyKey = a3.a_2.o("", "");
         boolean limited = PrivacyChecker.isLimited();
         // The value is chosen by the PrivacyChecker.isLimited() result.
         String privacyValue = a3.a_2.o(limited ? "" : "", "");
         params.put(privacyKey, privacyValue);
      }

      // Locale has its own permission check, independent of the block above.
      if(AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
         String locale = DeviceUtils.getLocale();
         params.put(RequestParams.localeKey, locale);
      }

      AppInfoParams.addAfterHook(params);
      // Passing false stops addAppParams from putting the endpoint. The encoded app settings are
      // still added when settings exist.
      boolean withEndpoint = false;
      addAppParams(params, withEndpoint);
      addNetworkType(params);
      addIdParams(params);
      addDeviceId(params);
      addSdkExtraInfo(params);
   }

   /**
    * Battery level is sent only when the first reading is non-zero. It is read a second time for
    * the value, so if the level changes between reads the second reading goes out. Example: a
    * first reading of 0 skips the key entirely, even if the second read would be 40.
    */
   public static void addVersionParam(RequestParams params) {
      int batteryLevel = DeviceUtils.getBatteryLevel();
      if(batteryLevel != 0) {
         String batteryKey = a3.a_2.o("", "");
         StringBuilder batteryBuilder = new StringBuilder();
         int currentLevel = DeviceUtils.getBatteryLevel();
         String currentLevelText = String.valueOf(currentLevel);
         batteryBuilder.append(currentLevelText);
         params.put(batteryKey, batteryBuilder.toString());
      }
   }

   /**
    * Removes keys the builders may have put, one group per permission. When a check fails, every
    * key in its group is removed whether it was present or not. Null params is ignored. This must
    * run after the builders, because a later put would restore a removed field.
    */
   public static void addPrivacyParams(RequestParams params) {
      if(params != null) {
         if(!AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
            String key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
         }

         // This group includes the connection type and subtype keys that addAllParams puts under
         // its second permission check.
         if(!AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
            String key = RequestParams.connectionTypeKey;
            params.remove(key);
            key = RequestParams.connectionSubtypeKey;
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
         }

         // The third group is removed under its own, separate permission check.
         if(!AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
            String key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
            key = a3.a_2.o("", "");
            params.remove(key);
         }

         AppInfoParams.addFinalHook(params);
      }
   }

   /**
    * Adds the DeviceUtils.getRingerMode() value as text unless it returns -1, which is treated as
    * no reading.
    */
   private static void addNetworkType(RequestParams params) {
      int ringerMode = DeviceUtils.getRingerMode();
      if(ringerMode != -1) {
         String ringerKey = a3.a_2.o("", "");
         StringBuilder ringerBuilder = new StringBuilder();
         String ringerText = String.valueOf(ringerMode);
         ringerBuilder.append(ringerText);
         params.put(ringerKey, ringerBuilder.toString());
      }
   }

   /**
    * Adds the PhoneUtils MAC address only when it is non-empty. No permission check is made here.
    */
   private static void addDeviceId(RequestParams params) {
      String macAddress = PhoneUtils.getMacAddress();
      boolean noMacAddress = TextUtils.isEmpty(macAddress);
      if(!noMacAddress) {
         String macKey = a3.a_2.o("", "");
         params.put(macKey, macAddress);
      }
   }

   /**
    * Forwards the static GmsProbe.availableIds string only when it is non-empty.
    */
   private static void addSdkExtraInfo(RequestParams params) {
      String pluginIds = GmsProbe.availableIds;
      boolean noPluginIds = TextUtils.isEmpty(pluginIds);
      if(!noPluginIds) {
         String pluginKey = a3.a_2.o("", "");
         params.put(pluginKey, pluginIds);
      }
   }

   /**
    * A fuller builder than addDeviceParams. It uses the given context for the device type code and
    * network state, adds authority status, connection and limit fields, and asks addAppParams to
    * include the endpoint.
    */
   public static void addAllParams(RequestParams params, Context context) {
      if(AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
         String deviceTypeKey = a3.a_2.o("", "");
         StringBuilder deviceTypeBuilder = new StringBuilder();
         int deviceType = DeviceUtils.getDeviceType();
         String deviceTypeText = String.valueOf(deviceType);
         deviceTypeBuilder.append(deviceTypeText);
         params.put(deviceTypeKey, deviceTypeBuilder.toString());
         String deviceTypeCodeKey = a3.a_2.o("", "");
         StringBuilder deviceTypeCodeBuilder = new StringBuilder();
         // Uses the caller's context, while memory, app name and version still come from
         // SdkController.
         int deviceTypeCode = DeviceUtils.getDeviceTypeCode(context);
         String deviceTypeCodeText = String.valueOf(deviceTypeCode);
         deviceTypeCodeBuilder.append(deviceTypeCodeText);
         params.put(deviceTypeCodeKey, deviceTypeCodeBuilder.toString());
         String networkCodeKey = a3.a_2.o("", "");
         StringBuilder networkCodeBuilder = new StringBuilder();
         int networkCode = DeviceUtils.getNetworkCode();
         String networkCodeText = String.valueOf(networkCode);
         networkCodeBuilder.append(networkCodeText);
         params.put(networkCodeKey, networkCodeBuilder.toString());
         String orientationKey = a3.a_2.o("", "");
         StringBuilder orientationBuilder = new StringBuilder();
         int orientation = DeviceUtils.getOrientation();
         String orientationText = String.valueOf(orientation);
         orientationBuilder.append(orientationText);
         params.put(orientationKey, orientationBuilder.toString());
         String memoryKey = a3.a_2.o("", "");
         StringBuilder memoryBuilder = new StringBuilder();
         SdkController memoryController = SdkController.getInstance();
         Context appContext = memoryController.getAppContext();
         int memoryInfo = DeviceUtils.getMemoryInfo(appContext);
         String memoryText = String.valueOf(memoryInfo);
         memoryBuilder.append(memoryText);
         params.put(memoryKey, memoryBuilder.toString());
         String appNameKey = a3.a_2.o("", "");
         SdkController nameController = SdkController.getInstance();
         Context nameContext = nameController.getContext();
         String appName = DeviceUtils.getAppName(nameContext);
         params.put(appNameKey, appName);
         String appVersionKey = a3.a_2.o("", "");
         SdkController versionController = SdkController.getInstance();
         Context versionContext = versionController.getContext();
         String appVersionName = DeviceUtils.getVersionName(versionContext);
         params.put(appVersionKey, appVersionName);
         String simOperator = DeviceUtils.getSimOperator();
         boolean noSimOperator = TextUtils.isEmpty(simOperator);
         if(!noSimOperator) {
            String simOperatorKey = a3.a_2.o("", "");
            params.put(simOperatorKey, simOperator);
         }

         AuthorityManager.getInstance();
         LocalStore localStore = LocalStore.getInstance();
         String switchKey = a3.a_2.o("", "");
         int defaultValue = 0;
         // A stored int read with default 0. Only the value 1 adds the fixed key/value pair below,
         // so a missing entry adds nothing.
         int switchValue = localStore.getInt(switchKey, defaultValue);
         String emptyValue = "";
         if(switchValue == 1) {
            String switchParamKey = a3.a_2.o("", "");
            String switchParamValue = a3.a_2.o("", "");
            params.put(switchParamKey, switchParamValue);
         }

         StringBuilder statusBuilder = new StringBuilder();
         // Authority status is put under the first permission check, alongside the device fields.
         int status = AuthorityManager.getInstance().getStatus();
         String statusText = String.valueOf(status);
         statusBuilder.append(statusText);
         params.put(RequestParams.authorityStatusKey, statusBuilder.toString());
         String phoneTypeKey = a3.a_2.o("", "");
         StringBuilder phoneTypeBuilder = new StringBuilder();
         int phoneType = PhoneUtils.getPhoneType();
         String phoneTypeText = String.valueOf(phoneType);
         phoneTypeBuilder.append(phoneTypeText);
         params.put(phoneTypeKey, phoneTypeBuilder.toString());
         String privacyKey = a3.a_2.o("", "");
         boolean limited = PrivacyChecker.isLimited();
         // The value is chosen by the PrivacyChecker.isLimited() result.
         String privacyValue = a3.a_2.o(!limited ? "" : emptyValue, "");
         params.put(privacyKey, privacyValue);
      }

      // Connection type, subtype and locale share this second permission check. addPrivacyParams
      // removes the two connection keys when the check fails.
      if(AuthorityManager.getInstance().isAllowed(a3.a_2.o("", ""))) {
         String connectionTypeKey = RequestParams.connectionTypeKey;
         StringBuilder connectionTypeBuilder = new StringBuilder();
         int connectionType = ConnectionUtils.getConnectionType();
         String connectionTypeText = String.valueOf(connectionType);
         connectionTypeBuilder.append(connectionTypeText);
         params.put(connectionTypeKey, connectionTypeBuilder.toString());
         String connectionSubtypeKey = RequestParams.connectionSubtypeKey;
         StringBuilder connectionSubtypeBuilder = new StringBuilder();
         int connectionSubtype = ConnectionUtils.getConnectionSubtype();
         String connectionSubtypeText = String.valueOf(connectionSubtype);
         connectionSubtypeBuilder.append(connectionSubtypeText);
         params.put(connectionSubtypeKey, connectionSubtypeBuilder.toString());
         String locale = DeviceUtils.getLocale();
         params.put(RequestParams.localeKey, locale);
      }

      // Network state is added with no permission check. DeviceUtils formats it from the raw state
      // and the context.
      String networkStateKey = a3.a_2.o("", "");
      int networkState = DeviceUtils.getNetworkState(context);
      String networkStateText = DeviceUtils.formatNetworkState(networkState, context);
      params.put(networkStateKey, networkStateText);
      SdkController controller = SdkController.getInstance();
      // Extra info is sent as its toString() text only when SdkController holds a non-null value.
      if(controller.getExtraInfo() != null) {
         String extraKey = a3.a_2.o("", "");
         SdkController extraController = SdkController.getInstance();
         String extraInfo = extraController.getExtraInfo().toString();
         params.put(extraKey, extraInfo);
      }

      String fixedKey = a3.a_2.o("", "");
      String fixedValue = a3.a_2.o("", "");
      params.put(fixedKey, fixedValue);
      AppInfoParams.addContextHook(params, context);
      boolean withEndpoint = true;
      // Passing true lets addAppParams include a non-empty endpoint from the settings.
      addAppParams(params, withEndpoint);
      addNetworkType(params);
      addIdParams(params);
      // When the cache gives no config, a default one from ConfigDefaults is used, so the limit
      // checks below always have an object.
      SdkConfig sdkConfig = android.support.v4.media.a_2.c(ConfigCache.getInstance());
      if(sdkConfig == null) {
         ConfigCache.getInstance();
         sdkConfig = ConfigDefaults.createDefaultConfig();
      }

      int impressionCount = sdkConfig.getImpressionCount();
      int enabledValue = 1;
      // Limit status is put when impressionCount is exactly 1; otherwise it is put only when the
      // SDK-enabled flag is true. Example: impressionCount 2 with the flag false sends no limit
      // status, while impressionCount 1 sends it whatever the flag says.
      if(impressionCount == enabledValue) {
         String limitStatusKey = a3.a_2.o("", "");
         StringBuilder limitStatusBuilder = new StringBuilder();
         int limitStatus = AuthorityManager.getInstance().getLimitStatus();
         String limitStatusText = String.valueOf(limitStatus);
         limitStatusBuilder.append(limitStatusText);
         params.put(limitStatusKey, limitStatusBuilder.toString());
      } else {
         boolean sdkEnabled = sdkConfig.getSdkEnabled();
         if(sdkEnabled) {
            String limitStatusKey = a3.a_2.o("", "");
            StringBuilder limitStatusBuilder = new StringBuilder();
            int limitStatus = AuthorityManager.getInstance().getLimitStatus();
            String limitStatusText = String.valueOf(limitStatus);
            limitStatusBuilder.append(limitStatusText);
            params.put(limitStatusKey, limitStatusBuilder.toString());
         }
      }

      // The limit value is sent only when it is non-empty.
      String limitValue = AuthorityManager.getInstance().getLimitValue();
      boolean noLimitValue = TextUtils.isEmpty(limitValue);
      if(!noLimitValue) {
         String limitValueKey = a3.a_2.o("", "");
         params.put(limitValueKey, limitValue);
      }

      addDeviceId(params);
      addSdkExtraInfo(params);
      AppInfoParams.addBeforeHook(params);
   }

   /**
    * Does nothing when the cached settings are null. The endpoint needs both a non-empty value and
    * withEndpoint. The encoded app info is added either way, and its exceptions are logged here
    * rather than passed on to the builders.
    */
   private static void addAppParams(RequestParams params, boolean withEndpoint) {
      CampaignSettings settings = android.support.v4.media.a_2.c(ConfigCache.getInstance());
      SdkController controller = SdkController.getInstance();
      Context context = controller.getContext();
      if(settings != null) {
         String endpoint = settings.getEndpoint();
         boolean noEndpoint = TextUtils.isEmpty(endpoint);
         if(!noEndpoint && withEndpoint) {
            String endpointKey = a3.a_2.o("", "");
            params.put(endpointKey, endpoint);
         }

         try {
            AppInfoParams.addAppSettings(params, context, withEndpoint, settings);
         } catch (Exception e) {
            String tag = a3.a_2.o("", "");
            String message = e.getMessage();
            Logger2.error(tag, message);
         }
      }
   }

   /**
    * Adds the static CommonConstants.packageName with no check for empty.
    */
   public static void addPackageParam(RequestParams params) {
      String packageKey = a3.a_2.o("", "");
      String packageName = CommonConstants.packageName;
      params.put(packageKey, packageName);
   }
}
