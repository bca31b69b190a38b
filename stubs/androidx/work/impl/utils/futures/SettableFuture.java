// Stand-in for androidx.work.impl.utils.futures.SettableFuture (androidx.work): a future set by hand.
package androidx.work.impl.utils.futures;

import java.util.concurrent.CompletableFuture;

/**
 * Unlike the library's class, this one has no addListener, as it is not a ListenableFuture.
 */
public class SettableFuture<V> extends CompletableFuture<V> {
    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    public boolean set(V value) {
        return complete(value);
    }

    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }
}
