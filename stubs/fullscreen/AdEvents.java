// Stand-in for the Vungle ad SDK's metrics reporter (renamed fullscreen.AdEvents): plain, no service behind
// it; the reported events are kept.
package fullscreen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import metrics.MetricsEvent;

public final class AdEvents {
    public static final List<MetricsEvent> reported = new CopyOnWriteArrayList<>();

    private AdEvents() {
    }

    public static void report(MetricsEvent event) {
        reported.add(event);
    }
}
