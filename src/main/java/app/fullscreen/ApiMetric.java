package app.fullscreen;

import android.os.SystemClock;

import com.vungle.ads.internal.protos.Sdk;

/** A timed span (or a single call) of the ad API, in milliseconds. */
public class ApiMetric {
    public final Sdk.SDKMetric.b_2 metric;
    public long startTime;
    public long endTime;

    public ApiMetric(Sdk.SDKMetric.b_2 metric) {
        this.metric = metric;
        markStart();
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
        endTime = 0;
    }

    public void markEnd() {
        endTime = SystemClock.elapsedRealtime();
    }

    public long getValue() {
        return endTime == 0 ? 0 : endTime - startTime;
    }
}
