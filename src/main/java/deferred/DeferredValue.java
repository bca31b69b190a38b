package deferred;

import java.util.ArrayList;
import java.util.List;

/** A value that arrives later; handlers that wait get it when it comes (at once if it came). */
public final class DeferredValue<T> {
    private final List<Handler> waiting = new ArrayList<>();
    private ValueProvider<T> provider;

    /** Gets the value's provider once the value is there. */
    public interface Handler {
        void onResultReady(ValueProvider provider);
    }

    public void whenAvailable(Handler handler) {
        ValueProvider<T> ready;
        synchronized (this) {
            ready = provider;
            if (ready == null) {
                waiting.add(handler);
                return;
            }
        }
        handler.onResultReady(ready);
    }

    public void provide(ValueProvider<T> value) {
        List<Handler> handlers;
        synchronized (this) {
            if (provider != null) {
                throw new IllegalStateException("provide() can be called only once.");
            }
            provider = value;
            handlers = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Handler handler : handlers) {
            handler.onResultReady(value);
        }
    }
}
