/*
 * Wraps Java reflection lookups of classes, methods, constructors and fields in small holder
 * objects that make members accessible and check modifiers and types. Each lookup failure goes
 * through raise, which consults the static lastError condition. Unless that condition exists and
 * reports true, the ReflectError is rethrown unchecked. When the error is swallowed, the wrapper
 * keeps a null member and the caller carries on. ClassWrapper is the entry point: loadClass or
 * forName produce one, and its getters build MethodWrapper, FieldWrapper and ConstructorWrapper
 * for the wrapped type.
 */
package com.anythink.expressad.atsignalcommon.reflect;

import decoder.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflect {
    /**
     * Shared by all callers and read on every raise to decide whether a failure propagates.
     */
    private static ErrorCondition lastError;

    private static <T> ClassWrapper<T> wrapClass(Class<T> cls) {
        return new ClassWrapper<>(cls);
    }

    /**
     * If the class is not found and the error is swallowed, returns a wrapper with a null type,
     * and every member wrapper built from it then holds null.
     */
    private static <T> ClassWrapper<T> forName(String str) {
        try {
            return new ClassWrapper<>((Class<T>) Class.forName(str));
        } catch (ClassNotFoundException e) {
            raise(new ErrorHolder.ReflectError(e));
            return new ClassWrapper<>((Class<T>) null);
        }
    }

    /**
     * Catches any Exception, so a null loader also goes through raise instead of escaping as a
     * NullPointerException.
     */
    public static <T> ClassWrapper<T> loadClass(ClassLoader classLoader, String str) {
        try {
            return new ClassWrapper<>((Class<T>) classLoader.loadClass(str));
        } catch (Exception e) {
            raise(new ErrorHolder.ReflectError(e));
            return new ClassWrapper<>((Class<T>) null);
        }
    }

    public static void raise(ErrorHolder.ReflectError reflectError) {
        handle(reflectError);
    }

    private static void setLastError(ErrorCondition condition) {
        lastError = condition;
    }

    private Reflect() {
    }

    /**
     * Throws when no condition is set or when its check returns false; only a condition returning
     * true lets execution continue past the failure.
     */
    private static void handle(ErrorHolder.ReflectError reflectError) {
        ErrorCondition condition = lastError;
        if (condition == null || !condition.check()) {
            throw sneakyThrow(reflectError);
        }
    }

    // Throws the checked error without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the ReflectError is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Supplied through lastError; returning true suppresses reflection failures instead of
     * throwing them.
     */
    public interface ErrorCondition {
        boolean check();
    }

    public static final class MethodWrapper {
        public final Method method;

        /**
         * A positive mask i requires every bit of i in the method's modifiers. With i = 8
         * (Modifier.STATIC) an instance method raises, while 0 skips the check. A null class
         * leaves method null without any lookup.
         */
        public MethodWrapper(Class<?> cls, String str, Class<?>[] clsArr, int i) {
            Method declaredMethod = null;
            if (cls == null) {
                this.method = null;
                return;
            }
            try {
                declaredMethod = cls.getDeclaredMethod(str, clsArr);
                if (i > 0 && (declaredMethod.getModifiers() & i) != i) {
                    Reflect.raise(new ErrorHolder.ReflectError(declaredMethod
                            + StringDecoder
                                    .decode(
                                            "",
                                            "")
                            + i));
                }
                // Runs even after a swallowed modifier mismatch, so the method can still be
                // invoked.
                declaredMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                ErrorHolder.ReflectError reflectError = new ErrorHolder.ReflectError(e);
                reflectError.setOwner(cls);
                reflectError.setMethodName(str);
                Reflect.raise(reflectError);
            } finally {
                // Assigned in finally so the final field is set on every path: the found method,
                // or null when the lookup failed and the error was swallowed.
                this.method = declaredMethod;
            }
        }

        /**
         * Pass null as obj for static methods. IllegalAccessException is printed and yields null.
         * An InvocationTargetException from the invoked code propagates, and a null method fails
         * with NullPointerException.
         */
        public final Object invoke(Object obj, Object... objArr) throws InvocationTargetException {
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

    public static final class ConstructorWrapper {
        public Constructor<?> constructor;

        /**
         * constructor stays null when cls is null, or when the lookup failed and the error was
         * swallowed.
         */
        public ConstructorWrapper(Class<?> cls, Class<?>[] clsArr) {
            if (cls == null) {
                return;
            }
            try {
                this.constructor = cls.getDeclaredConstructor(clsArr);
            } catch (NoSuchMethodException e) {
                ErrorHolder.ReflectError reflectError = new ErrorHolder.ReflectError(e);
                reflectError.setOwner(cls);
                Reflect.raise(reflectError);
            }
        }

        /**
         * Makes the constructor accessible on every call. Any failure, including an exception
         * thrown by the constructor itself, is printed and returns null.
         */
        private Object newInstance(Object... objArr) {
            this.constructor.setAccessible(true);
            try {
                return this.constructor.newInstance(objArr);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static final class FieldWrapper<C, T> {
        private final Field field;
        private Object target;

        /**
         * Same modifier-mask rule as MethodWrapper: 8 demands a static field, and 0 accepts any
         * field.
         */
        public FieldWrapper(Class<C> cls, String str, int i) {
            Field declaredField = null;
            if (cls == null) {
                this.field = null;
                return;
            }
            try {
                // A null target means get and set act on a static field until setTarget supplies
                // an instance.
                this.target = null;
                declaredField = cls.getDeclaredField(str);
                if (i > 0 && (declaredField.getModifiers() & i) != i) {
                    Reflect.raise(new ErrorHolder.ReflectError(declaredField
                            + StringDecoder.decode("", "") + i));
                }
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                ErrorHolder.ReflectError reflectError = new ErrorHolder.ReflectError(e);
                reflectError.setOwner(cls);
                reflectError.setFieldName(str);
                Reflect.raise(reflectError);
            } finally {
                this.field = declaredField;
            }
        }

        /**
         * Only checks that the field's declared type is assignable to cls. It then returns this
         * same object under a new generic type; no copy is made.
         */
        private <T2> FieldWrapper<C, T2> castTo(Class<T2> cls) {
            Field field = this.field;
            if (field != null && !cls.isAssignableFrom(field.getType())) {
                Reflect.raise(new ErrorHolder.ReflectError(
                        new ClassCastException(this.field + StringDecoder
                                .decode("", "") + cls)));
            }
            return (FieldWrapper<C, T2>) this;
        }

        private <T2> FieldWrapper<C, T2> checkType(Class<?> cls) {
            Field field = this.field;
            if (field != null && !cls.isAssignableFrom(field.getType())) {
                Reflect.raise(new ErrorHolder.ReflectError(
                        new ClassCastException(this.field + StringDecoder
                                .decode("", "") + cls)));
            }
            return (FieldWrapper<C, T2>) this;
        }

        /**
         * Resolves the type name with Class.forName. An unknown name raises and, if the error is
         * swallowed, leaves the wrapper unchanged.
         */
        private FieldWrapper<C, T> checkTypeName(String str) {
            try {
                Class<?> type = Class.forName(str);
                Field field = this.field;
                if (field != null && !type.isAssignableFrom(field.getType())) {
                    Reflect.raise(new ErrorHolder.ReflectError(
                            new ClassCastException(this.field + StringDecoder
                                    .decode("", "") + type)));
                }
                return this;
            } catch (ClassNotFoundException e) {
                Reflect.raise(new ErrorHolder.ReflectError(e));
                return this;
            }
        }

        private FieldWrapper<C, T> setTarget(C c) {
            this.target = c;
            return this;
        }

        private Field getField() {
            return this.field;
        }

        /**
         * Reads from target, or statically when target is null. The cast to T is unchecked, so a
         * type mismatch surfaces only where the value is used.
         */
        private T get() {
            try {
                return (T) this.field.get(this.target);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }

        private void set(Object obj) {
            try {
                this.field.set(this.target, obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces the field's current value with a proxy built by ProxyFactory around that value.
         * The value must be non-null. The proxy implements only the interfaces declared directly
         * by the value's class, because getInterfaces does not include those of superclasses.
         */
        private void setProxy(ProxyFactory.ProxyHandler<?> proxyHandler) {
            T current = get();
            if (current == null) {
                throw new IllegalStateException(
                        StringDecoder.decode("", ""));
            }
            Object proxy = ProxyFactory.create(current, proxyHandler, current.getClass().getInterfaces());
            try {
                this.field.set(this.target, proxy);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static final class ClassWrapper<C> {
        public Class<C> type;

        public ClassWrapper(Class<C> cls) {
            this.type = cls;
        }

        /**
         * Mask 8 restricts this lookup to static fields. getInstanceField passes 0, so it accepts
         * static fields as well.
         */
        private FieldWrapper<C, Object> getField(String str) {
            return new FieldWrapper<>(this.type, str, 8);
        }

        private FieldWrapper<C, Object> getInstanceField(String str) {
            return new FieldWrapper<>(this.type, str, 0);
        }

        private MethodWrapper getStaticMethod(String str, Class<?>... clsArr) {
            return new MethodWrapper(this.type, str, clsArr, 8);
        }

        /**
         * Looks up with mask 0, so any declared method of this exact class matches, static or not.
         * Inherited methods are not found, because getDeclaredMethod is used.
         */
        public final MethodWrapper getMethod(String str, Class<?>... clsArr) {
            return new MethodWrapper(this.type, str, clsArr, 0);
        }

        private ConstructorWrapper getConstructor(Class<?>... clsArr) {
            return new ConstructorWrapper(this.type, clsArr);
        }

        private Class<C> getType() {
            return this.type;
        }
    }

    public abstract static class ErrorHolder {
        /**
         * Extends Throwable directly, which makes it a checked type, so Reflect throws it through
         * sneakyThrow. owner, fieldName and methodName are filled only for missing-member errors,
         * and ReflectException reads them.
         */
        public static final class ReflectError extends Throwable {
            private static final long serialVersionUID = 1L;
            private Class<?> owner;
            private String fieldName;
            private String methodName;

            public ReflectError(Exception exc) {
                super(exc);
            }

            public ReflectError(String str) {
                super(str);
            }

            public final Class<?> getOwner() {
                return this.owner;
            }

            public final void setOwner(Class<?> cls) {
                this.owner = cls;
            }

            public final String getFieldName() {
                return this.fieldName;
            }

            public final void setFieldName(String str) {
                this.fieldName = str;
            }

            public final String getMethodName() {
                return this.methodName;
            }

            public final void setMethodName(String str) {
                this.methodName = str;
            }

            @Override
            public final String toString() {
                // With a cause, the text is this class's name, a separator and the cause; without
                // one, it is the message from the String constructor.
                if (getCause() != null) {
                    return ReflectError.class.getName()
                            + StringDecoder.decode(
                                    "",
                                    "")
                            + getCause();
                }
                return super.toString();
            }
        }
    }
}
