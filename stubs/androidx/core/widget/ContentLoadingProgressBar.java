// Stand-in for androidx.core.widget.ContentLoadingProgressBar (androidx.core): a progress bar that shows
// only after a delay and stays a minimum time once shown.
package androidx.core.widget;

import android.content.Context;
import android.os.SystemClock;
import android.widget.ProgressBar;

public class ContentLoadingProgressBar extends ProgressBar {
    long startTime = -1;
    boolean postedShow;
    boolean dismissed;

    public ContentLoadingProgressBar(Context context) {
        super(context);
    }

    /** The delayed show: shown unless it was dismissed meanwhile. */
    public static void c(ContentLoadingProgressBar bar) {
        bar.postedShow = false;
        if (!bar.dismissed) {
            bar.startTime = SystemClock.uptimeMillis();
            bar.setVisibility(VISIBLE);
        }
    }
}
