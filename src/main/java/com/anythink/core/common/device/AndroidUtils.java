/*
 * Static helpers for Android device and app state: string checks and joining, density conversion,
 * network and cleartext checks, package and process lookups, immersive full-screen flags,
 * resource-id lookup, and typed reads from maps built from JSON. The only shared mutable state is
 * the character pools and index fields that buildName reads. resolveByReflection turns those into
 * class and method names, so isResolvable depends on the pools being filled to the lengths the
 * indices assume. Many methods catch Throwable or Exception and return a neutral value (false, 0,
 * -1, null or an empty map) instead of propagating.
 */
package com.anythink.core.common.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.anythink.core.common.config.SdkManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AndroidUtils {
    public static final String DECODED_VALUE = codec.StringDecoder.decode("", "");
    // Character pools from which class and method names are assembled.
    public static char[] nameChars = new char[]{};
    public static char[] suffixChars = new char[]{};
    private static char[] altSuffixChars = new char[]{};
    /**
     * buildName joins name parts with separators[separatorIndex]; with separatorIndex 0 that is
     * '.'.
     */
    private static char[] separators = new char[]{'.', 'X'};
    /**
     * Selectors passed to buildName: 0 and 1 yield the dotted class names, and 2 and 3 yield the
     * method names. resolveByReflection calls method 2 (looked up on class 0) on the object
     * returned by calling method 3 (looked up on class 1) on the context.
     */
    private static int targetClassIndex = 0;
    private static int contextClassIndex = 1;
    private static int targetMethodIndex = 2;
    private static int contextMethodIndex = 3;
    private static int separatorIndex = 0;
    private static int firstPartEnd = 7;
    private static int secondPartEnd = 14;
    private static int prefixEnd = 19;
    private static int prefixStart = 16;
    private static int altPartEnd = 26;
    /**
     * Compiled once at class load; matchesPattern tests lower-cased input against it.
     */
    private static final Pattern PATTERN = Pattern.compile(codec.StringDecoder.decode("", ""));

    public static <T extends String> boolean isEmpty(T t) {
        return t == null || t.length() == 0;
    }

    /**
     * Exact negation of isEmpty: non-null and at least one character.
     */
    public static <T extends String> boolean isNotEmpty(T t) {
        return (t == null || t.length() <= 0) ? false : true;
    }

    /**
     * Adds 0.5 before the int cast, which rounds positive values half up. For example, density 1.5
     * and 15dp give 22.5 + 0.5 = 23.0, which becomes 23.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    /**
     * Below API 23 there is no policy to query, so cleartext counts as permitted; an exception
     * from the policy lookup reports false.
     */
    public static boolean isCleartextTrafficPermitted() {
        try {
            int i = Build.VERSION.SDK_INT;
            if (i >= 23) {
                return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static String join(Object[] objArr) {
        // length - 1 == -1 is the empty-array test.
        if (objArr == null || objArr.length - 1 == -1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            // String.valueOf turns a null element into the text null instead of failing.
            sb.append(String.valueOf(objArr[i]));
            if (i == objArr.length - 1) {
                return sb.toString();
            }
            // The separator goes only between elements: three items give item, sep, item, sep,
            // item.
            sb.append(codec.StringDecoder.decode("", ""));
            i++;
        }
    }

    public static boolean isPackageInstalled(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // An unknown package makes getPackageInfo throw, and that is caught and reported as
            // false, like any other failure.
            if (context.getPackageManager().getPackageInfo(str, 256) != null) {
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * The static synchronized modifier already holds the AndroidUtils.class monitor, so the inner
     * block re-enters the same lock. Returns true only when resolveByReflection yields a non-null
     * object.
     */
    public static synchronized boolean isResolvable(Context context, String str) {
        boolean z;
        synchronized (AndroidUtils.class) {
            z = false;
            if (context != null && !TextUtils.isEmpty(str)) {
                try {
                    if (resolveByReflection(str, context) != null) {
                        z = true;
                    }
                } catch (Exception unused) {
                }
            }
        }
        return z;
    }

    private static Object resolveByReflection(String str, Context context) {
        try {
            // The lookup is passed the given string and the int 8192. Any failure, including
            // unfilled pools that produce bad names, returns null.
            return Class.forName(String.valueOf(buildName(targetClassIndex))).getMethod(String.valueOf(buildName(targetMethodIndex)), String.class, Integer.TYPE).invoke(Class.forName(String.valueOf(buildName(contextClassIndex))).getMethod(String.valueOf(buildName(contextMethodIndex)), new Class[0]).invoke(context, new Object[0]), str, 8192);
        } catch (Throwable unused) {
            return null;
        }
    }

    // Assembles a class or method name from the character pools.
    private static final char[] buildName(int i) {
        StringBuilder sb;
        // Index 0 is three dotted segments of nameChars followed by suffixChars; with the current
        // bounds the segments are 7, 7 and 2 characters long.
        if (i == 0) {
            sb = new StringBuilder();
            sb.append(String.valueOf(Arrays.copyOf(nameChars, firstPartEnd)));
            sb.append(separators[separatorIndex]);
            sb.append(String.valueOf(Arrays.copyOfRange(nameChars, firstPartEnd, secondPartEnd)));
            sb.append(separators[separatorIndex]);
            sb.append(String.valueOf(Arrays.copyOfRange(nameChars, secondPartEnd, prefixStart)));
            sb.append(separators[separatorIndex]);
            sb.append(String.valueOf(suffixChars));
        } else if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    // An index outside 0 to 3 leaves sb null, so sb.toString() below throws
                    // NullPointerException; callers pass only the four index fields.
                    sb = null;
                } else {
                    sb = new StringBuilder();
                    // Both method names share the prefix nameChars[16,19). Index 3 ends with
                    // suffixChars and index 2 with altSuffixChars.
                    sb.append(String.valueOf(Arrays.copyOfRange(nameChars, prefixStart, prefixEnd)));
                    sb.append(String.valueOf(suffixChars));
                }
            } else {
                sb = new StringBuilder();
                sb.append(String.valueOf(Arrays.copyOfRange(nameChars, prefixStart, prefixEnd)));
                sb.append(String.valueOf(altSuffixChars));
            }
        } else {
            // Index 1 reuses the first two segments of index 0 but ends with nameChars[19,26)
            // instead of the short segment and suffixChars.
            sb = new StringBuilder();
            sb.append(String.valueOf(Arrays.copyOf(nameChars, firstPartEnd)));
            sb.append(separators[separatorIndex]);
            sb.append(String.valueOf(Arrays.copyOfRange(nameChars, firstPartEnd, secondPartEnd)));
            sb.append(separators[separatorIndex]);
            sb.append(String.valueOf(Arrays.copyOfRange(nameChars, prefixEnd, altPartEnd)));
        }
        // Callers convert the char array back with String.valueOf before passing it to reflection.
        return sb.toString().toCharArray();
    }

    /**
     * Looks up a public static int[] field by exact name on a class named from the package name
     * plus a fixed suffix. It returns null, after printing the stack trace, if the class is
     * missing or the cast fails, and null without printing when no field has that name.
     */
    private static int[] getIntArrayField(Context context, String str) {
        try {
            for (Field field : Class.forName(context.getPackageName() + codec.StringDecoder.decode("", "")).getFields()) {
                if (field.getName().equals(str)) {
                    return (int[]) field.get(null);
                }
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static int getDimensionSize(Context context) {
        int identifier = context.getResources().getIdentifier(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
        // getIdentifier returns 0 when nothing matches, so a missing resource gives size 0.
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Searches the public nested classes of a class named from the package name for one with a
     * fixed simple name. It returns the static Integer field whose name is formatted from both
     * arguments, or 0 when nothing matches or anything throws.
     */
    private static int findNestedIntField(Context context, String str, String str2) {
        String className = context.getPackageName() + codec.StringDecoder.decode("", "");
        String nestedClassName = codec.StringDecoder.decode("", "");
        String fieldName = text.TextFormatter.format("", "", android.support.v4.media.f_2.j(str), str2);
        try {
            for (Class<?> cls : Class.forName(className).getClasses()) {
                if (cls.getSimpleName().equals(nestedClassName)) {
                    for (Field field : cls.getFields()) {
                        if (field.getName().equals(fieldName)) {
                            return ((Integer) field.get(null)).intValue();
                        }
                    }
                }
            }
            return 0;
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; a null context counts as not
        // landscape.
        return context.getResources().getConfiguration().orientation == 2;
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(codec.StringDecoder.decode("", ""));
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Type 1 is ConnectivityManager.TYPE_WIFI; no active network reports false.
                if (activeNetworkInfo == null || activeNetworkInfo.getType() != 1) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // A null manager throws NullPointerException here, which the catch reports as false.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(codec.StringDecoder.decode("", ""))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void setFullScreenFlags(View view) {
        // 4870 is IMMERSIVE_STICKY (4096) | LAYOUT_HIDE_NAVIGATION (512) | LAYOUT_STABLE (256) |
        // FULLSCREEN (4) | HIDE_NAVIGATION (2).
        view.setSystemUiVisibility(4870);
    }

    private static View.OnSystemUiVisibilityChangeListener createSystemUiListener(View view) {
        return new View.OnSystemUiVisibilityChangeListener() {
            public final void onSystemUiVisibilityChange(int i) {
                // 4096 is the IMMERSIVE_STICKY bit. When a visibility change arrives without it,
                // the whole 4870 set is reapplied.
                if ((i & 4096) == 0) {
                    view.setSystemUiVisibility(4870);
                }
            }
        };
    }

    private static void enterFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // Activities without a window are skipped. Otherwise the flags are applied at once, and
        // the listener restores them after later changes.
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(4870);
            decorView.setOnSystemUiVisibilityChangeListener(createSystemUiListener(decorView));
        }
    }

    public static boolean hasPermission(String str, Context context) {
        boolean granted = false;
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; an exception leaves the result false.
            if (context.getPackageManager().checkPermission(str, context.getPackageName()) == 0) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                granted = true;
            } else {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
            }
        } catch (Exception unused) {
        }
        return granted;
    }

    /**
     * The name is a fixed prefix plus str, and str2 is the resource type. -1 comes back only when
     * neither the argument nor SdkManager supplies a context; a lookup that finds nothing returns
     * getIdentifier's 0.
     */
    public static int getResourceId(Context context, String str, String str2) {
        if (context == null) {
            context = SdkManager.getInstance().getAppContext();
        }
        int i = -1;
        if (context != null) {
            String resourceName = codec.StringDecoder.decode("", "") + str;
            String resourcePackage = SdkManager.getInstance().getResourcePackage();
            if (!TextUtils.isEmpty(resourcePackage)) {
                i = context.getResources().getIdentifier(resourceName, str2, resourcePackage);
            }
            // i is still -1 when no resource package is configured, and 0 when that package has no
            // match; both fall through to the app's own package.
            if (i > 0) {
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                return i;
            }
            int identifier = context.getResources().getIdentifier(resourceName, str2, context.getPackageName());
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            return identifier;
        }
        return -1;
    }

    // Converts the stored value to the type of the default value.
    public static <T> T getValue(Map<String, Object> map, String str, T t) {
        try {
            // An empty key, a null or empty map, a missing key or a null value returns the default
            // t unchanged.
            if (TextUtils.isEmpty(str) || map == null || map.size() == 0) {
                return t;
            }
            Object obj = map.get(str);
            if (obj == null) {
                return t;
            }
            // Conversion goes through toString. A stored Integer 5 read with default 0L becomes
            // Long 5, while a stored "abc" read with an Integer default throws
            // NumberFormatException, and the catch returns t.
            String raw = obj.toString();
            Object value = raw;
            // A String default keeps the toString form even if the stored object is not a String.
            if (!(t instanceof String)) {
                if (t instanceof Integer) {
                    value = Integer.valueOf(Integer.parseInt(raw));
                } else if (t instanceof Long) {
                    value = Long.valueOf(Long.parseLong(raw));
                } else if (t instanceof Double) {
                    value = Double.valueOf(Double.parseDouble(raw));
                } else if (t instanceof Float) {
                    value = Float.valueOf(Float.parseFloat(raw));
                } else if (t instanceof Boolean) {
                    // parseBoolean never throws: any text other than true (ignoring case) gives
                    // false.
                    value = Boolean.valueOf(Boolean.parseBoolean(raw));
                } else {
                    // For other default types, including a null default, the stored value is
                    // ignored and t is returned.
                    value = t;
                }
            }
            codec.StringDecoder.decode("", "");
            codec.StringDecoder.decode("", "");
            Objects.toString(value);
            codec.StringDecoder.decode("", "");
            Objects.toString(t);
            return (T) value;
        } catch (Throwable th) {
            codec.StringDecoder.decode("", "");
            th.getMessage();
            return t;
        }
    }

    public static Map<String, Object> jsonToMap(String str) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            // Empty or invalid JSON yields an empty map, because parsing fails before any key is
            // copied.
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // Values keep their JSON types: nested objects stay JSONObject, and JSON null
                    // stays JSONObject.NULL rather than Java null, so getValue sees it as present.
                    hashMap.put(next, jSONObject.opt(next));
                }
            }
        } catch (Exception unused) {
        }
        return hashMap;
    }

    public static String[] toStringArray(JSONArray jSONArray) {
        // A null array returns null rather than an empty array.
        if (jSONArray == null) {
            return null;
        }
        try {
            String[] strArr = new String[jSONArray.length()];
            for (int i = 0; i < jSONArray.length(); i++) {
                // optString converts non-string elements to their text form.
                strArr[i] = jSONArray.optString(i);
            }
            return strArr;
        } catch (Exception unused) {
            return null;
        }
    }

    public static boolean matchesPattern(String str) {
        // Null input throws NullPointerException. toLowerCase uses the default locale, and matches
        // requires the whole string to fit.
        return PATTERN.matcher(str.toLowerCase()).matches();
    }

    /** The app's process is in the foreground. */
    public static boolean isForeground(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            // Only the entry with this process's pid counts, and only exact IMPORTANCE_FOREGROUND
            // passes. A null list, no matching pid or any failure gives false.
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /** A process of {@code packageName} runs. */
    public static boolean isProcessRunning(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                    // The process name must equal the package name exactly, so a process whose
                    // name adds a suffix does not match.
                    if (packageName.equals(process.processName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /** The app settings' black list holds the placement. */
    public static boolean isBlocked(String placementId) {
        Context context = SdkManager.getInstance().getAppContext();
        // Returns false before SdkManager has an app context, or for an empty id. Otherwise the id
        // must appear exactly in the black list of the current app's config.
        if (context == null || TextUtils.isEmpty(placementId)) {
            return false;
        }
        java.util.List<String> blackList = com.anythink.core.ad.ConfigStore.getInstance(context)
                .getConfig(SdkManager.getInstance().getAppId()).getBlackList();
        return blackList != null && blackList.contains(placementId);
    }

    /** The user limited ad tracking (as the advertising id service reports it). */
    public static boolean isLimitAdTracking() {
        // Delegates directly to DeviceInfo, with no caching here.
        return DeviceInfo.isLimitAdTracking();
    }
}
