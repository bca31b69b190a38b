package concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executors that the crash reporter shares. */
public final class SharedExecutors {
    public static final ExecutorService background = Executors.newSingleThreadExecutor();
}
