/*
 * Runs a five-second countdown for the zoomed-out splash on a main-thread Handler, with one tick
 * each second. startCountDown resets the count, reports the zoom-out start to the dispatcher and
 * schedules the first tick. pauseCountDown and release stop the ticking, and reStartCountDown
 * resumes from the seconds left. The running flag and the queued Runnable together decide whether
 * a tick does anything. When the count reaches zero, the view hides itself and reports its
 * dismissal.
 */
package com.mbridge.msdk.splash.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.splash.controller.SplashShowDispatcher;

/** The zoomed-out splash: counts down, then tells the dispatcher it ended (it closes itself). */
public class MBSplashPopView extends BaseSplashPopView {
    private static final int COUNT_DOWN_SECONDS = 5;
    private final SplashShowDispatcher dispatcher;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft = COUNT_DOWN_SECONDS;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after pauseCountDown or release has cleared the flag does nothing
            // and leaves the count unchanged.
            if (!running) {
                return;
            }
            // Starting from 5, the ticks leave 4, 3, 2 and 1, then 0 on the fifth tick, about five
            // seconds after startCountDown.
            secondsLeft--;
            if (secondsLeft <= 0) {
                running = false;
                setVisibility(View.GONE);
                if (dispatcher != null) {
                    dispatcher.onDismissed(ids(), 5);
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MBSplashPopView(Context context, PopViewConfig config, SplashShowDispatcher dispatcher) {
        super(context, config);
        this.dispatcher = dispatcher;
    }

    private MBridgeIds ids() {
        return new MBridgeIds(config.getPlacementId(), config.getUnitId());
    }

    @Override
    public void startCountDown() {
        secondsLeft = COUNT_DOWN_SECONDS;
        running = true;
        if (dispatcher != null) {
            dispatcher.onZoomOutStart(ids(), 1, getVisibility() == View.VISIBLE ? 1 : 0, config.getType());
        }
        // Removing any queued tick first stops a repeated call from running two chains at once,
        // which would count down twice as fast.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void pauseCountDown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void reStartCountDown() {
        // Once the count has reached zero the dismissal has already been reported, so a restart
        // does nothing.
        if (secondsLeft > 0) {
            running = true;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void release() {
        running = false;
        handler.removeCallbacks(tick);
        removeAllViews();
    }
}
