package com.mbridge.msdk.compat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import codec.StringDecoder;

import com.google.android.gms.common.GoogleApiAvailability;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.ConfigManager;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * GmsProbe — Simple probe for Google Play Services.
 * <p>
 * Checks if GMS is present and compatible, then records which of a fixed set
 * of candidate classes can be instantiated.
 */
public final class GmsProbe {

    private static boolean available = false;
    public static String availableIds = "";

    /**
     * Whether the last probe found GMS and at least one instantiable candidate class.
     */
    public static boolean isAvailable() {
        return available;
    }

    /**
     * Check availability combined with the given switch.
     */
    public static boolean isAvailableWith(boolean adaptiveSwitch) {
        return available && adaptiveSwitch;
    }

    /**
     * Check availability combined with the config switch.
     */
    public static boolean isEnabled() {
        boolean adaptSwitch = ConfigManager.getInstance().getBoolean(StringDecoder.decode("", ""), false);
        return adaptSwitch && available;
    }

    /**
     * Probe the candidate classes.
     * Returns the codes of those that can be instantiated with a Context, joined by a separator.
     */
    private static String buildAvailableIds() {
        ArrayList<Pair<Integer, String>> probes = new ArrayList<>();
        probes.add(Pair.create(1, StringDecoder.decode("", "")));
        probes.add(Pair.create(2, StringDecoder.decode("", "")));
        probes.add(Pair.create(3, StringDecoder.decode("", "")));
        probes.add(Pair.create(4, StringDecoder.decode("", "")));
        try {
            StringBuilder result = new StringBuilder();
            ClassLoader cl = SdkController.getInstance().getContext().getClassLoader();
            for (Pair<Integer, String> probe : probes) {
                try {
                    Class<?> cls = cl.loadClass(probe.second);
                    Constructor<?> ctor = cls.getConstructor(Context.class);
                    Object instance = ctor.newInstance(SdkController.getInstance().getContext());
                    String name = instance.getClass().getName();
                    if (!TextUtils.isEmpty(name)) {
                        if (result.length() > 0) {
                            result.append(StringDecoder.decode("", ""));
                        }
                        result.append(probe.first);
                    }
                } catch (Throwable e) {
                    Logger2.log(StringDecoder.decode("", ""), e.getMessage());
                }
            }
            return result.toString();
        } catch (Throwable e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
            return "";
        }
    }

    /**
     * Initialize GMS availability detection.
     */
    public static void init() {
        boolean adaptSwitch = ConfigManager.getInstance().getBoolean(StringDecoder.decode("", ""), false);
        if (!adaptSwitch) {
            return;
        }

        // (1) Check if GMS is loadable and compatible
        try {
            Class.forName(StringDecoder.decode("", ""));
            GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
            gaa.getApkVersion(SdkController.getInstance().getContext());
            gaa.verifyGooglePlayServicesIsAvailable(
                    SdkController.getInstance().getContext(),
                    11925000);
        } catch (Throwable t) {
            Logger2.log(StringDecoder.decode("", ""), t.getMessage());
            available = false;
            return;
        }

        // (2) Probe which candidate classes can be instantiated
        try {
            String ids = buildAvailableIds();
            available = !TextUtils.isEmpty(ids);
            if (!available) return;
            availableIds = ids;
        } catch (Throwable t) {
            Logger2.log(StringDecoder.decode("", ""), t.getMessage());
        }
    }
}
