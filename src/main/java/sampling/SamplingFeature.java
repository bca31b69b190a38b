package sampling;

import java.util.concurrent.atomic.AtomicBoolean;

/** Watches the main thread for hangs; started once (default case of the feature callbacks). */
public final class SamplingFeature {
    public static final AtomicBoolean STARTED = new AtomicBoolean(false);

    /** Clears the samples of an earlier run. */
    public static void start() {
        Sampler.reset();
    }
}
