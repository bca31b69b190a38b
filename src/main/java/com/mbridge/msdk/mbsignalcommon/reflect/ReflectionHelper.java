/*
 * Looks up a class through a given class loader and then a method on that class or its
 * superclasses, making the method accessible so it can be called reflectively. forName wraps the
 * loaded class in a ClassHolder, findMethod builds a MethodHolder, and invoke calls the method.
 * Each failure becomes a ReflectionException routed through dispatchError, which checks the shared
 * static errorHandler. If that handler suppresses the error, the chain carries on with a null
 * class or method instead of throwing, so later steps meet those nulls.
 */
package com.mbridge.msdk.mbsignalcommon.reflect;

import com.mbridge.msdk.MBridgeConstans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper {
    /**
     * Shared by every lookup; while it is null, every dispatched error is thrown.
     */
    private static ErrorHandler errorHandler;

    public static abstract class ReflectionErrors {

        /**
         * Extends Throwable rather than Exception, so catch (Exception) blocks such as the one in
         * MethodHolder do not intercept it.
         */
        public static final class ReflectionException extends Throwable {
            private Class<?> ownerClass;
            private String methodName;

            public ReflectionException(String str) {
                super(str);
            }

            public final void setOwnerClass(Class<?> cls) {
                this.ownerClass = cls;
            }

            public ReflectionException(Exception exc) {
                super(exc);
            }

            public final void setMethodName(String str) {
                this.methodName = str;
            }

            @Override // java.lang.Throwable
            public final String toString() {
                // With a wrapped cause the text is this class's name joined to the cause's own
                // text; without one, the default Throwable form is used.
                if (getCause() != null) {
                    return ReflectionException.class.getName() + codec.StringDecoder.decode("", "") + getCause();
                }
                return super.toString();
            }
        }
    }

    /**
     * Returns normally only when a handler exists and its shouldSuppress answers true; the caller
     * then continues with its fallback value.
     */
    private static void dispatchError(ReflectionErrors.ReflectionException reflectionException) throws ReflectionErrors.ReflectionException {
        ErrorHandler errorHandler2 = errorHandler;
        if (errorHandler2 != null && errorHandler2.shouldSuppress(reflectionException)) {
            return;
        }
        throw reflectionException;
    }

    public static <T> ClassHolder<T> forName(ClassLoader classLoader, String str) throws ReflectionErrors.ReflectionException {
        try {
            return new ClassHolder<>((Class<T>) classLoader.loadClass(str));
        } catch (Exception e) {
            dispatchError(new ReflectionErrors.ReflectionException(e));
            // Reached only after suppression; the null class makes findMethod produce a
            // MethodHolder whose method is null.
            return new ClassHolder<>(null);
        }
    }

    public static void rethrow(ReflectionErrors.ReflectionException reflectionException) throws ReflectionErrors.ReflectionException {
        dispatchError(reflectionException);
    }

    public interface ErrorHandler {
        boolean shouldSuppress(ReflectionErrors.ReflectionException reflectionException);
    }

    public static final class ClassHolder<C> {
        public Class<C> clazz;

        public ClassHolder(Class<C> cls) {
            this.clazz = cls;
        }

        public final MethodHolder findMethod(String str, Class<?>... clsArr) throws ReflectionErrors.ReflectionException {
            // A modifier mask of 0 turns off the modifier check in MethodHolder.
            return new MethodHolder(this.clazz, str, clsArr, 0);
        }
    }

    public static final class MethodHolder {
        public final Method method;

        /**
         * When i is positive, every bit of it must be set on the found method, e.g.
         * Modifier.STATIC (8) rejects an instance method.
         */
        public MethodHolder(Class<?> cls, String str, Class<?>[] clsArr, int i) throws ReflectionErrors.ReflectionException {
            if (cls == null) {
                this.method = null;
                return;
            }
            Method method2 = null;
            try {
                // Walk up the class hierarchy until the method is found
                while (true) {
                    // Object itself is never searched, so a method declared only on Object is not
                    // found and method stays null.
                    if (cls == Object.class || cls == null) {
                        break;
                    }
                    try {
                        method2 = cls.getDeclaredMethod(str, clsArr);
                        break;
                    } catch (NoSuchMethodException e) {
                        // The trace is printed only for the last class searched, the one whose
                        // superclass is Object, so misses resolved higher up stay quiet.
                        if (MBridgeConstans.DEBUG && cls.getSuperclass() == Object.class) {
                            e.printStackTrace();
                        }
                    } catch (SecurityException e2) {
                        if (MBridgeConstans.DEBUG && cls.getSuperclass() == Object.class) {
                            e2.printStackTrace();
                        }
                    }
                    cls = cls.getSuperclass();
                }
                // A method found nowhere leaves method null without dispatching any error.
                if (method2 != null) {
                    if (i > 0 && (method2.getModifiers() & i) != i) {
                        // This Throwable escapes the catch below unwrapped; if suppressed, the
                        // method is still made accessible and kept.
                        ReflectionHelper.rethrow(new ReflectionErrors.ReflectionException(method2 + codec.StringDecoder.decode("", "") + i));
                    }
                    method2.setAccessible(true);
                }
            } catch (Exception e3) {
                // The owner recorded is the class being searched at the failure, possibly a
                // superclass of the starting class.
                ReflectionErrors.ReflectionException reflectionException = new ReflectionErrors.ReflectionException(e3);
                reflectionException.setOwnerClass(cls);
                reflectionException.setMethodName(str);
                ReflectionHelper.rethrow(reflectionException);
            }
            this.method = method2;
        }

        /**
         * A null method makes this throw NullPointerException; an access failure is printed and
         * yields null, the same value a void method returns.
         */
        public final Object invoke(Object obj, Object... objArr) throws IllegalArgumentException, InvocationTargetException {
            try {
                return this.method.invoke(obj, objArr);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }

        public final Method getMethod() {
            return this.method;
        }
    }
}
