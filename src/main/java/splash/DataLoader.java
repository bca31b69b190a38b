/*
 * Runs a supplier on the shared TaskRunner and hands its result to a consumer on the main thread.
 * The listener's progress indicator is turned on before the work is queued and turned off on the
 * main thread just before the consumer runs.
 */
package splash;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

import util.TaskRunner;

/** Loads a page's data off the main thread; its listener shows progress while it loads. */
public final class DataLoader {
    public interface Listener {
        void setProgressVisible(boolean visible);
    }

    private final Listener listener;

    public DataLoader(Listener listener) {
        this.listener = listener;
    }

    public <T> void load(Supplier<T> loader, Consumer<T> done) {
        listener.setProgressVisible(true);
        TaskRunner.Holder.INSTANCE.run(() -> {
            // If the supplier throws, nothing is posted, so progress stays visible and done is
            // never called.
            T data = loader.get();
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.setProgressVisible(false);
                done.accept(data);
            });
        });
    }
}
