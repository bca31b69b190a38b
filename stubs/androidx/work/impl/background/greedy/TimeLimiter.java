// Stand-in for androidx.work.impl.background.greedy.TimeLimiter (androidx.work): stops a run of work that
// is still going when its time is up.
package androidx.work.impl.background.greedy;

import androidx.work.impl.StartStopToken;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class TimeLimiter {
    final Set<StartStopToken> tracked = ConcurrentHashMap.newKeySet();
    final Consumer<StartStopToken> stopWork;

    public TimeLimiter(Consumer<StartStopToken> stopWork) {
        this.stopWork = stopWork;
    }

    /** The posted time-out. */
    public static void a(TimeLimiter limiter, StartStopToken token) {
        if (limiter.tracked.remove(token)) {
            limiter.stopWork.accept(token);
        }
    }
}
