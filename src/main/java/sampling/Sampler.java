package sampling;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each run checks whether the main thread handled the previous check; when it did not, the main
 * thread hangs and its stack is kept (at most {@link #SAMPLE_SIZE} of them).
 */
public final class Sampler {
    public static final int SAMPLE_SIZE = 10;
    public static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    public static final List<String> samples = new ArrayList<>();
    private static final AtomicBoolean answered = new AtomicBoolean(true);

    public static final Runnable TASK = () -> {
        if (!answered.getAndSet(false)) {
            sample();
        }
        new Handler(Looper.getMainLooper()).post(() -> answered.set(true));
    };

    static synchronized void reset() {
        samples.clear();
    }

    private static synchronized void sample() {
        if (samples.size() >= SAMPLE_SIZE) {
            return;
        }
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append(element).append('\n');
        }
        samples.add(stack.toString());
    }
}
