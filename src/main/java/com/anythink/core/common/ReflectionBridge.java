/*
 * Calls four static methods of a class looked up by name at runtime, so callers need no
 * compile-time link to it. The constructor looks the methods up once for the singleton. Each
 * invoke method passes null as the receiver and works only if its method was found. When the
 * lookup or the call failed, it returns a fallback: nothing, an empty JSONArray, an empty string
 * or false. Exceptions are printed and not rethrown.
 */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.config2.AdPayload;

import decoder.StringDecoder;

import java.lang.reflect.Method;

import org.json.JSONArray;

public class ReflectionBridge {
    public static final int apiLevel = 35;
    public static final String classNameKey;
    private static volatile ReflectionBridge instance;

    static {
        classNameKey = StringDecoder.decode("", "");
    }

    public Method getArrayMethod;
    public Method getBooleanMethod;
    public Method getStringMethod;
    public Method initMethod;

    private ReflectionBridge() {
        try {
            // The lookups run in order, so one failing leaves the later fields null while earlier
            // ones stay usable. If the class is not found, all four stay null.
            Class<?> providerClazz = Class.forName(StringDecoder.decode("",
                    ""));
            this.initMethod = providerClazz.getDeclaredMethod(StringDecoder.decode("", ""), Context.class, AdPayload.class);
            this.getArrayMethod = providerClazz.getDeclaredMethod(StringDecoder.decode("", ""), Context.class);
            this.getStringMethod = providerClazz.getDeclaredMethod(StringDecoder.decode("", ""), Context.class, String.class);
            this.getBooleanMethod = providerClazz.getDeclaredMethod(StringDecoder.decode("", ""), Context.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ReflectionBridge getInstance() {
        if (instance == null) {
            synchronized (ReflectionBridge.class) {
                if (instance == null) {
                    instance = new ReflectionBridge();
                }
            }
        }
        return instance;
    }

    public final void invokeInit(Context context, String jsonStr) {
        try {
            if (initMethod != null) {
                // The JSON string is wrapped in an AdPayload because the looked-up method takes
                // that type.
                AdPayload payload = new AdPayload();
                payload.data = jsonStr;
                initMethod.invoke(null, context, payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final JSONArray invokeGetArray(Context context) {
        JSONArray emptyArray = new JSONArray();
        try {
            if (getArrayMethod != null) {
                Object result = getArrayMethod.invoke(null, context);
                // The result's string form is parsed as a JSON array. A null result or text that
                // is not an array throws, and the empty array is returned.
                JSONArray array = new JSONArray(result.toString());
                return array;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emptyArray;
    }

    public final String invokeGetString(Context context, String key) {
        try {
            if (getStringMethod != null) {
                Object result = getStringMethod.invoke(null, context, key);
                // A null result throws when converted to a string, and the exception is caught and
                // gives an empty string.
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final boolean invokeGetBoolean(Context context, String key) {
        try {
            if (getBooleanMethod != null) {
                Object result = getBooleanMethod.invoke(null, context, key);
                // A null result fails on unboxing and a non-Boolean result fails the cast. Both
                // are caught and give false.
                return (Boolean) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
