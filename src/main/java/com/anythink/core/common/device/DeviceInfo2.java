package com.anythink.core.common.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

public final class DeviceInfo2 {
    private static final String[] rootFilePaths = {codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", ""),
            codec.StringDecoder.decode("", "")
    };

    public static String detectRoot() {
        try {
            boolean fileExists = false;
            for (String path : rootFilePaths) {
                if (new File(path).exists()) {
                    fileExists = true;
                    break;
                }
            }

            boolean tagMatch = Build.TAGS != null && Build.TAGS.contains(codec.StringDecoder.decode(
                    "",
                    ""));

            if (tagMatch || fileExists) {
                return codec.StringDecoder.decode("",
                        "");
            }

            return codec.StringDecoder.decode("",
                    "");
        } catch (Throwable ignore) {
            return "";
        }
    }

    public static String getCpuAbi() {
        try {
            String cpuAbi = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                cpuAbi = cpuAbi + codec.StringDecoder.decode("",
                        "") + cpuAbi2;
            }
            if (cpuAbi != null) {
                return cpuAbi;
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getDeviceIdentifier(Context context) {
        String state = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        String result = codec.StringDecoder.decode(state != null && !TextUtils.isEmpty(state)
                && state.contains(codec.StringDecoder.decode("", "")) ? "" : "",
                "");
        return result;
    }

    public static String getIdentityState(Context context) {
        String state = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        if (codec.StringDecoder.decode("",
                "").equals(state)) {
            return codec.StringDecoder.decode("",
                    "");
        } else {
            return codec.StringDecoder.decode("",
                    "");
        }
    }

    public static String getBatteryLevel(Context context) {
        try {
            BatteryManager manager = (BatteryManager) context.getSystemService(
                        codec.StringDecoder.decode("",
                                ""));
            int batteryLevel = manager.getIntProperty(
                    BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return String.valueOf(batteryLevel);

        } catch (Throwable ignore) {
            return "";
        }
    }

    // "1" when charging or full while plugged into USB or AC, otherwise "2"
    public static String getChargingState(Context context) {
        int state = 2;
        try {
            Intent batteryStatusIntent = context.registerReceiver(null,
                    new IntentFilter(codec.StringDecoder.decode("", "")));
            int status = batteryStatusIntent.getIntExtra(codec.StringDecoder.decode("", ""),
                    -1);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            int chargePlug = batteryStatusIntent.getIntExtra(codec.StringDecoder.decode("", ""),
                    -1);
            if (charging && (chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                    || chargePlug == BatteryManager.BATTERY_PLUGGED_AC)) {
                state = 1;
            }
        } catch (Throwable ignore) {
        }
        return String.valueOf(state);
    }

    public static String getSystemState(Context context) {
        try {
            String title = System.getProperty(codec.StringDecoder.decode("",
                    ""));
            String version = System.getProperty(codec.StringDecoder.decode("",
                    ""));
            if (version == null) {
                version = codec.StringDecoder.decode("",
                        "");
            }

            int codeInt = Integer.parseInt(version);
            if (!TextUtils.isEmpty(title) && codeInt != -1) {
                return codec.StringDecoder.decode("",
                        "");
            }
            return codec.StringDecoder.decode("",
                    "");
        } catch (Throwable ignore) {
        }
        return "";
    }

    // Calls a static String method of a class loaded by reflection; null on any failure
    private static String invokeReflectedString(Context context, String methodName) {
        if (context == null) {
            return null;
        }
        try {
            Class<?> cls = context.getClassLoader().loadClass(codec.StringDecoder.decode("",
                    ""));
            Method reflectedMethod = cls.getMethod(codec.StringDecoder.decode("",
                    ""),
                    String.class);
            return (String) reflectedMethod.invoke(cls, methodName);
        } catch (Throwable ignore) {
            return null;
        }
    }

    private static boolean hasIdentityValue(Context context) {
        String id = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        if (id == null) {
            return false;
        }
        return !TextUtils.isEmpty(id) && id.contains(codec.StringDecoder.decode("",
                ""));
    }

    public static String getNetworkState(Context context) {
        boolean hasNetwork = isNetworkConnected(context);
        return codec.StringDecoder.decode(hasNetwork ? "" : "",
                "");
    }

    private static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    codec.StringDecoder.decode("", "")
            );
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if (info != null) {
                isConnected = info.isConnected();
            }
        } catch (Exception ignore) {
        }
        return isConnected;
    }

    private static boolean isDeviceFlagSet(Context context) {
        String state = invokeReflectedString(context,
                codec.StringDecoder.decode("",
                        ""));
        return codec.StringDecoder.decode("",
                "").equals(state);
    }
}
