/*
 * A dynamic-proxy handler that, on each call of the proxied interface, keeps the first String or
 * byte[] argument in the shared holder and wakes the threads waiting on the shared condition. It
 * takes the lock that owns that condition before writing. A thread waiting on the condition under
 * the same lock therefore sees the stored value once it resumes.
 */
package app.signing;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import runtime.Holder;

/** The listener of the platform's certificate check: keeps the answer and wakes the waiting caller. */
public final class CertificateCallbackHandler implements InvocationHandler {
    public final Object sdk;
    public final Holder<String> result;
    public final ReentrantLock lock;
    public final Condition done;

    public CertificateCallbackHandler(Object sdk, Holder<String> result, ReentrantLock lock, Condition done) {
        this.sdk = sdk;
        this.result = result;
        this.lock = lock;
        this.done = done;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object's own methods are answered without the lock or the holder, so hashing, comparing
        // or printing the proxy never wakes the waiter.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return "CertificateCallback";
            }
        }
        lock.lock();
        try {
            // A call with no arguments stores nothing but still signals.
            if (args != null) {
                for (Object arg : args) {
                    if (arg instanceof String || arg instanceof byte[]) {
                        // A byte[] becomes a String with the platform default charset. The loop
                        // stops at the first match, so later arguments are ignored.
                        result.value = arg instanceof String ? (String) arg : new String((byte[]) arg);
                        break;
                    }
                }
            }
            // Signalled even when no argument matched, so the waiter wakes with the holder
            // unchanged.
            done.signalAll();
        } finally {
            lock.unlock();
        }
        return null;
    }
}
