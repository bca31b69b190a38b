/*
 * Gathers device, network, screen and app details into public fields and serializes them as a JSON
 * object. The constructor reads each value once, so toJson sends that snapshot. The exceptions are
 * the device, system, hardware and environment info, which toJson fetches at call time from
 * SdkController's context. Some key groups are written only when AuthorityManager allows them, and
 * a few keys only under other conditions.
 */
package com.mbridge.msdk.splash.params;

import android.content.Context;
import android.content.res.Configuration;

import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityManager;
import com.mbridge.msdk.foundation.controller.authoritycontroller.PrivacyChecker;
import com.mbridge.msdk.foundation.same.DomainNameUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class DeviceInfoParams {
    /**
     * The constructor does not set this field; toJson writes whatever it holds when called, so a
     * caller can replace it first.
     */
    public String userAgent = StringDecoder.decode("", "");
    public String deviceId;
    public String networkType;
    public String networkTypeCode;
    public String appId;
    public String appKey;
    public String appVersion;
    public String screenWidth;
    public String screenHeight;
    public String screenOrientation;
    public String density;
    public String oaid;
    public String timeZone;
    public String carrierName;
    public String appVersionName;
    public int sdkType;
    /**
     * Holds 1 when PrivacyChecker allowed at construction time, else 0, and is written as a number
     * rather than text.
     */
    public int personalizedAdAllowed;

    public DeviceInfoParams(Context context) {
        this.deviceId = DeviceUtils.getDeviceId();
        this.oaid = DeviceUtils.getOaid();
        this.appVersion = PhoneUtils.getAppVersion();
        int intNetWorkType = DeviceUtils.getNetworkType(context);
        // The same network reading is kept twice: as its decimal string here and as the name the
        // helper maps it to.
        this.networkTypeCode = String.valueOf(intNetWorkType);
        this.networkType = DeviceUtils.getNetworkTypeName(context, intNetWorkType);
        this.carrierName = DeviceUtils.getCarrierName(context);
        this.appId = com.mbridge.msdk.foundation.controller.SdkController.getInstance().getAppId();
        this.appKey = com.mbridge.msdk.foundation.controller.SdkController.getInstance().getAppKey();
        // Screen metrics are stored as text via String.valueOf; for example a width of 1080
        // becomes "1080" and a density of 2.75f becomes "2.75".
        this.screenWidth = String.valueOf(DensityUtils.getScreenWidth(context));
        this.screenHeight = String.valueOf(DensityUtils.getScreenHeight(context));
        this.density = String.valueOf(DensityUtils.getDensity(context));
        // Only ORIENTATION_LANDSCAPE takes the first value; portrait, square and undefined all
        // fall to the else branch.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.screenOrientation = StringDecoder.decode("", "");
        } else {
            this.screenOrientation = StringDecoder.decode("", "");
        }
        this.timeZone = DeviceUtils.getTimeZone();
        this.appVersionName = PhoneUtils.getAppVersionName();
        this.sdkType = PhoneUtils.getSdkType();
        this.personalizedAdAllowed = PrivacyChecker.isAllowed() ? 1 : 0;
    }

    public final JSONObject toJson() {
        JSONObject paramsObject = new JSONObject();
        try {
            // Device ids, network, carrier, the four info blocks, sdkType and the personalization
            // flag are written only when this check passes; otherwise none of those keys appear.
            if (AuthorityManager.getInstance().isAllowed(StringDecoder.decode("", ""))) {
                paramsObject.put(StringDecoder.decode("", ""), deviceId);
                paramsObject.put(StringDecoder.decode("", ""), oaid);
                paramsObject.put(StringDecoder.decode("", ""), networkTypeCode);
                paramsObject.put(StringDecoder.decode("", ""), networkType);
                paramsObject.put(StringDecoder.decode("", ""), carrierName);
                // Unlike the snapshot fields, these four values use SdkController's context rather
                // than the context given to the constructor.
                paramsObject.put(StringDecoder.decode("", ""), DeviceUtils.getDeviceInfo(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext()));
                paramsObject.put(StringDecoder.decode("", ""), DeviceUtils.getSystemInfo());
                paramsObject.put(StringDecoder.decode("", ""), DeviceUtils.getHardwareInfo(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext()));
                paramsObject.put(StringDecoder.decode("", ""), DeviceUtils.getEnvironmentInfo(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext()));
                paramsObject.put(StringDecoder.decode("", ""), sdkType);
                paramsObject.put(StringDecoder.decode("", ""), personalizedAdAllowed);
            }
            // User agent, app id and key, screen values and time zone are written on every call,
            // whatever the authority checks return; a separate check below gates only the two
            // app-version keys.
            paramsObject.put(StringDecoder.decode("", ""), userAgent);
            if (AuthorityManager.getInstance().isAllowed(StringDecoder.decode("", ""))) {
                paramsObject.put(StringDecoder.decode("", ""), appVersion);
                paramsObject.put(StringDecoder.decode("", ""), appVersionName);
            }
            paramsObject.put(StringDecoder.decode("", ""), appId);
            paramsObject.put(StringDecoder.decode("", ""), appKey);
            paramsObject.put(StringDecoder.decode("", ""), screenWidth);
            paramsObject.put(StringDecoder.decode("", ""), screenHeight);
            paramsObject.put(StringDecoder.decode("", ""), screenOrientation);
            paramsObject.put(StringDecoder.decode("", ""), density);
            // A zero flag value leaves the key out; getDeviceFlags is called a second time to get
            // the value that is written.
            if (DeviceUtils.getDeviceFlags() != 0) {
                paramsObject.put(StringDecoder.decode("", ""), DeviceUtils.getDeviceFlags());
            }
            paramsObject.put(StringDecoder.decode("", ""), timeZone);
            if (DomainNameUtils.getInstance().isExcludeCNDomain()) {
                paramsObject.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } catch (JSONException e) {
            // Writing stops at the first JSONException, so the returned object keeps the keys put
            // before it and lacks the rest; it is never null.
            Logger2.error(StringDecoder.decode("", ""), e.getMessage());
        }

        return paramsObject;
    }
}
