// Stand-in for androidx.activity.FullyDrawnReporter (androidx.activity): reports "fully drawn" once no
// reporter is pending.
package androidx.activity;

import java.util.ArrayList;
import java.util.List;

public class FullyDrawnReporter {
    private final Runnable reportFullyDrawn;
    private final List<Runnable> onReported = new ArrayList<>();
    private int reporterCount;
    private boolean reported;

    public FullyDrawnReporter(Runnable reportFullyDrawn) {
        this.reportFullyDrawn = reportFullyDrawn;
    }

    /** The posted check: reports when no reporter is left. */
    public static void a(FullyDrawnReporter reporter) {
        synchronized (reporter) {
            if (reporter.reported || reporter.reporterCount != 0) {
                return;
            }
            reporter.reported = true;
        }
        reporter.reportFullyDrawn.run();
        for (Runnable listener : reporter.onReported) {
            listener.run();
        }
        reporter.onReported.clear();
    }
}
