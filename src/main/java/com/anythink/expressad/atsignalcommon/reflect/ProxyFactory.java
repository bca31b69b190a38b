package com.anythink.expressad.atsignalcommon.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Wraps an object in a proxy of its interfaces whose calls go through a handler. */
public final class ProxyFactory {
    /** Handles a call made on the proxy of {@code target}. */
    public interface ProxyHandler<T> {
        Object invoke(T target, Method method, Object[] args) throws Throwable;
    }

    private ProxyFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Object create(final T target, final ProxyHandler<?> handler, Class<?>[] interfaces) {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return ((ProxyHandler<T>) handler).invoke(target, method, args);
            }
        });
    }
}
