/*
 * Loads a class by name once, builds an instance with its no-argument constructor, and looks up
 * four public methods that each take a Context. All of this is kept in static fields shared by
 * every instance. Each constructor call invokes the four methods in order on that shared object.
 */
package app.identity;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public final class ServiceReflector {
    public static Class<?> serviceClass;       // 服务类
    public static Object serviceObject;        // 服务对象
    public static Method precedingGetter;
    public static Method identifierGetter;     // 其结果存入 identifier
    public static Method followingGetter;
    public static Method lastGetter;

    static {
        // A failure at any step is only printed; fields already set keep their values and the rest
        // stay null. For example, if the second lookup fails, only precedingGetter is set.
        try {
            serviceClass = Class.forName(codec.StringDecoder.decode("", ""));
            serviceObject = serviceClass.newInstance();
            precedingGetter = serviceClass.getMethod(codec.StringDecoder.decode("", ""), Context.class);
            identifierGetter = serviceClass.getMethod(codec.StringDecoder.decode("", ""), Context.class);
            followingGetter = serviceClass.getMethod(codec.StringDecoder.decode("", ""), Context.class);
            lastGetter = serviceClass.getMethod(codec.StringDecoder.decode("", ""), Context.class);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final String identifier;

    public ServiceReflector(Context context) {
        // 依次调用各取值方法，只保留第二个的结果
        invokeStringMethod(context, precedingGetter);
        // Null when the class or method was not found, the call threw, or it returned null.
        identifier = invokeStringMethod(context, identifierGetter);
        invokeStringMethod(context, followingGetter);
        invokeStringMethod(context, lastGetter);
    }

    /**
     * A result that is not a String fails the cast inside the try and also yields null.
     */
    public static String invokeStringMethod(Context context, Method method) {
        if (serviceObject != null && method != null) {
            try {
                Object result = method.invoke(serviceObject, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        return null;
    }
}
