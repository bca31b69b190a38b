package app.fullscreen;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Records the ad API's metrics with the ad they belong to (the latest 100 are kept). */
public final class MetricsLogger {
    public static final List<String> recent = new ArrayList<>();

    public static synchronized void logMetric(ApiMetric metric, String placementId, String creativeId, String eventId) {
        String line = metric.metric + " " + metric.getValue() + "ms placement=" + placementId
                + " creative=" + creativeId + " event=" + eventId;
        recent.add(line);
        if (recent.size() > 100) recent.remove(0);
        Log.d("AdMetrics", line);
    }
}
