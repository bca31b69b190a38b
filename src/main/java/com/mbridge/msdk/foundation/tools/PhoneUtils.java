package com.mbridge.msdk.foundation.tools;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.CommonConstants;

/** The phone facts the settings start restores (number and SIM type) plus the telephony ids. */
public final class PhoneUtils {
    /** Platform code of the SDK in requests: 1 is Android. */
    public static final int SDK_TYPE = 1;
    private static volatile String phone = "";
    private static volatile int phoneType;

    private PhoneUtils() {
    }

    private static Context ctx() {
        return SdkController.getInstance().getContext();
    }

    public static void set(String number) {
        phone = number == null ? "" : number;
    }

    public static void set(int type) {
        phoneType = type;
    }

    public static void clear() {
        phone = "";
        phoneType = 0;
    }

    public static String getPhoneInfo() {
        return phone;
    }

    public static int getPhoneType() {
        return phoneType;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOperator() {
        return DeviceUtils.getSimOperator();
    }

    public static String getCarrierCode() {
        return DeviceUtils.getSimOperator();
    }

    public static String getOperatorName() {
        return DeviceUtils.getCarrierName(ctx());
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidId();
    }

    public static String getIdentifier() {
        return DeviceUtils.getAndroidId();
    }

    public static String getAdvertisingId() {
        return CommonConstants.cachedOaid;
    }

    /** No MAC address is read on this platform level (it is randomised); the field stays empty. */
    public static String getMacAddress() {
        return "";
    }

    public static String getDeviceInfo() {
        return DeviceUtils.getDeviceInfo(ctx());
    }

    /** The app's version code, as text. */
    public static String getAppVersion() {
        return String.valueOf(DeviceUtils.getVersionCode(ctx()));
    }

    public static String getAppVersionName() {
        return DeviceUtils.getVersionName(ctx());
    }

    public static int getSdkType() {
        return SDK_TYPE;
    }
}
