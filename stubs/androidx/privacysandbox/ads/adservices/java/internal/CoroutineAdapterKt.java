// Stand-in for androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt (privacysandbox): a
// coroutine's work handed to a future's completer.
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CoroutineAdapterKt {
    private CoroutineAdapterKt() {
    }

    /** Completes the completer on the scope's dispatcher once the work there has run; returns the tag. */
    public static Object a(ih.l0 scope, Object tag, CallbackToFutureAdapter.Completer completer) {
        scope.getDispatcher().execute(() -> completer.set(tag));
        return tag;
    }
}
