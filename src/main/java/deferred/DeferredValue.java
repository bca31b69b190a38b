package deferred;

/** A value that arrives later: a handler that waits for it is handed its provider. */
public final class DeferredValue<T> {
    /** Gets the value's provider once the value is there. */
    public interface Handler {
        void onResultReady(ValueProvider provider);
    }
}
