/*
 * Answers three yes/no checks about an external component: whether a service resolves for a fixed
 * intent and package, whether a package's signature is valid and matches an expected value, and
 * whether a class can be loaded. A lazily created singleton holds one cache, and each synchronized
 * check returns the cached answer after its first run. Any exception counts as false and is cached
 * as well, so an answer never changes for the instance's lifetime.
 */
package com.anythink.core.common.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseBooleanArray;

import java.util.List;

public class SdkAvailabilityChecker {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SdkAvailabilityChecker instance;

    private static final int CHECK_SIGNATURE = 1;
    private static final int CHECK_SERVICE = 2;
    private static final int CHECK_CLASS = 3;

    /**
     * Keyed by the CHECK_* constants. indexOfKey tells a cached false apart from no entry, since
     * get returns false for both.
     */
    private final SparseBooleanArray resultCache = new SparseBooleanArray(3);

    public static SdkAvailabilityChecker getInstance() {
        if (instance == null) {
            synchronized (SdkAvailabilityChecker.class) {
                if (instance == null) {
                    instance = new SdkAvailabilityChecker();
                }
            }
        }
        return instance;
    }


    /**
     * The context is used only on the first call; later calls return the cached answer.
     */
    public final synchronized boolean isServiceAvailable(Context context) {
        if (resultCache.indexOfKey(CHECK_SERVICE) >= 0) {
            return resultCache.get(CHECK_SERVICE);
        }

        boolean v = false;
        try {
            final Intent intent = new Intent(codec.StringDecoder.decode("", ""));
            intent.setPackage(codec.StringDecoder.decode("", ""));
            final PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
            // True when at least one service matches the intent within the set package.
            v = list != null && list.size() > 0;
        } catch (Exception ignored) {
        }

        resultCache.put(CHECK_SERVICE, v);
        return v;
    }


    public final synchronized boolean isSignatureValid(Context context) {
        if (resultCache.indexOfKey(CHECK_SIGNATURE) >= 0) {
            return resultCache.get(CHECK_SIGNATURE);
        }

        boolean v = false;
        try {
            final PackageSignatureReader checker = new PackageSignatureReader(context);
            final PackageSignatureReader.SignatureStatus status = checker.getSignatureStatus(codec.StringDecoder.decode("", ""));
            final String sig = checker.getSignature(codec.StringDecoder.decode("", ""));
            // Both conditions must hold. The comparison ignores case, and a null signature yields
            // false.
            v = status == PackageSignatureReader.SignatureStatus.VALID
                    && codec.StringDecoder.decode("", "")
                    .equalsIgnoreCase(sig);
        } catch (Exception ignored) {
        }

        resultCache.put(CHECK_SIGNATURE, v);
        return v;
    }


    public final synchronized boolean isClassPresent() {
        if (resultCache.indexOfKey(CHECK_CLASS) >= 0) {
            return resultCache.get(CHECK_CLASS);
        }

        boolean v = false;
        try {
            // Success means the class was found and initialized; an Exception such as
            // ClassNotFoundException leaves false.
            Class.forName(codec.StringDecoder.decode("", ""));
            v = true;
        } catch (Exception ignored) {
        }

        resultCache.put(CHECK_CLASS, v);
        return v;
    }
}
