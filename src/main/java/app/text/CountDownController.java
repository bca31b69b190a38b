package app.text;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.ui.views.CountDownAnimiView;

/** Counts a splash-style ad down: the listener hears each remaining second and the close at the end. */
public final class CountDownController {
    public static int DEFAULT_DELAY = 5;
    public int lastRemaining = -1;
    public final TPInnerAdListener adListener;
    public final int total;
    /** Seconds after which the countdown counts as run through. */
    public int elapsed;
    public boolean finished;

    public CountDownController(TPInnerAdListener adListener, int total) {
        this.adListener = adListener;
        this.total = total > 0 ? total : DEFAULT_DELAY;
    }

    public void start(CountDownAnimiView view) {
        view.start(total, new Binding(this));
    }

    public void onFinish() {
        finished = true;
        if (adListener != null) adListener.onAdClosed();
    }

    public static final class Binding implements CountDownAnimiView.CountDownListener {
        public final CountDownController controller;

        public Binding(CountDownController controller) {
            this.controller = controller;
        }
    }
}
