/*
 * Reports, on the main thread, tracked views that have become visible enough. registerView keeps a
 * ViewState per view in a weak map and hooks a pre-draw listener. Each pre-draw, or a first
 * registration, calls scheduleCheck, which posts one VisibilityRunnable after checkDelayMs. The
 * runnable measures every tracked view and unhooks the listener from views that pass. It hands
 * them to the listener, then clears the scheduled flag so the next draw can post again. A
 * registration counter evicts entries not refreshed within the last 50 registrations.
 */
package com.anythink.core.common.device.impression;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ImpressionTracker {
    private static String tag = "";
    /**
     * Delay in ms between a trigger and the visibility pass; 100 unless the int constructor sets
     * it.
     */
    private int checkDelayMs;
    /**
     * Keyed by the view that is measured; the public constructors use a WeakHashMap, so keys do
     * not keep views alive.
     */
    private final Map<View, ViewState> trackedViews;
    private final VisibilityChecker visibilityChecker;
    private final VisibilityRunnable visibilityRunnable;
    private final Handler handler;
    private final ArrayList<View> staleViews;
    /**
     * True while a pass is posted and not yet run, so many pre-draw calls lead to a single post.
     */
    private boolean scheduled;
    private VisibilityListener listener;
    public final int batchSize;
    /**
     * Counts registrations, not frames; each ViewState stores the value from its latest
     * registration.
     */
    private long frameCounter;
    public final ViewTreeObserver.OnPreDrawListener preDrawListener;

    public final class VisibilityRunnable implements Runnable {
        private final ArrayList<View> pendingViews;
        private final ArrayList<View> visibleViews;

        /**
         * The map key is the view measured and ViewState.view the view whose parent must be set.
         * delayMs holds the smaller threshold from registerView and is used here as a percent.
         * Views meeting minVisiblePercent and minArea are reported.
         */
        @Override
        public final void run() {
            for (Map.Entry entry : (Set<Map.Entry>) ImpressionTracker.trackedViewsOf(ImpressionTracker.this).entrySet()) {
                View view = (View) entry.getKey();
                int i = ((ViewState) entry.getValue()).minVisiblePercent;
                int i2 = ((ViewState) entry.getValue()).delayMs;
                Integer num = ((ViewState) entry.getValue()).minArea;
                View view2 = ((ViewState) entry.getValue()).view;
                if (ImpressionTracker.checkerOf(ImpressionTracker.this).isVisible(view2, view, i, num)) {
                    this.visibleViews.add(view);
                    try {
                        // Wrapped because removing from a tree observer that is no longer alive
                        // throws.
                        view.getViewTreeObserver().removeOnPreDrawListener(ImpressionTracker.this.preDrawListener);
                    } catch (Throwable unused) {
                    }
                } else if (!ImpressionTracker.checkerOf(ImpressionTracker.this).isVisible(view2, view, i2, null)) {
                    this.pendingViews.add(view);
                }
            }
            if (ImpressionTracker.listenerOf(ImpressionTracker.this) != null) {
                ImpressionTracker.listenerOf(ImpressionTracker.this).onVisible(this.visibleViews);
            }
            // The lists are reused across runs and cleared once the listener returns, so a
            // listener must copy the list to keep it.
            this.visibleViews.clear();
            this.pendingViews.clear();
            // Clearing the flag last lets the next pre-draw post a new pass.
            ImpressionTracker.clearScheduled(ImpressionTracker.this);
        }

        public VisibilityRunnable() {
            this.pendingViews = new ArrayList<>();
            this.visibleViews = new ArrayList<>();
        }
    }

    public static final class ViewState {
        public View view;
        public int minVisiblePercent;
        public int delayMs;
        public long lastFrame;
        public Integer minArea;
    }

    public interface VisibilityListener {
        void onVisible(List<View> list);
    }

    public static class VisibilityChecker {
        /**
         * A single Rect is reused across calls, so one checker serves one thread.
         */
        private final Rect visibleRect = new Rect();

        /**
         * True once at least i ms of uptime have passed since j.
         */
        private static boolean hasElapsed(long j, int i) {
            if (SystemClock.uptimeMillis() - j >= ((long) i)) {
                return true;
            }
            return false;
        }

        /**
         * Checks that the view is attached, focused and shown, covers at least {@code num} pixels
         * when given, and that at least {@code i} percent of it is on screen.
         */
        public final boolean isVisible(View view, View view2, int i, Integer num) {
            try {
                if (view2 != null && view != null && view.getParent() != null && view2.getWindowVisibility() == 0 && view2.hasWindowFocus()) {
                    if (!view2.getGlobalVisibleRect(this.visibleRect)) {
                        return false;
                    }
                    // Areas are computed as long so that pixel products of large views do not
                    // overflow int.
                    long visibleArea = (long) this.visibleRect.height() * this.visibleRect.width();
                    long totalArea = (long) view2.getHeight() * view2.getWidth();
                    // A view with no laid-out size is never reported.
                    if (totalArea <= 0) {
                        return false;
                    }
                    if (num != null && num.intValue() > 0 && visibleArea < num.intValue()) {
                        return false;
                    }
                    // With a 1080x1920 view showing 540x1920, 1036800*100 equals 50*2073600, so a
                    // 50 percent threshold passes exactly.
                    if (visibleArea * 100 < i * totalArea) {
                        return false;
                    }
                    return view2.isShown();
                }
            } catch (Throwable th) {
                ImpressionTracker.getTag();
                StringDecoder.decode("", "");
                th.getMessage();
                th.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Uses a weak map, the default checker and a main-looper handler, so passes run on the UI
     * thread.
     */
    public ImpressionTracker() {
        this(new WeakHashMap(10), new VisibilityChecker(), new Handler(Looper.getMainLooper()));
    }

    private ImpressionTracker(Map<View, ViewState> map, VisibilityChecker visibilityChecker, Handler handler) {
        this.batchSize = 50;
        this.frameCounter = 0;
        this.trackedViews = map;
        this.visibilityChecker = visibilityChecker;
        this.handler = handler;
        this.visibilityRunnable = new VisibilityRunnable();
        this.checkDelayMs = 100;
        this.staleViews = new ArrayList<>(50);
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                ImpressionTracker.this.scheduleCheck();
                // Returning true lets the draw go on; the listener only schedules a pass.
                return true;
            }
        };
    }

    public ImpressionTracker(int i) {
        this(new WeakHashMap(10), new VisibilityChecker(), new Handler(Looper.getMainLooper()));
        this.checkDelayMs = i;
    }

    public final void setListener(VisibilityListener visibilityListener) {
        this.listener = visibilityListener;
    }

    public final void release() {
        clearAll();
        this.listener = null;
    }

    public final void scheduleCheck() {
        if (!this.scheduled) {
            this.scheduled = true;
            this.handler.postDelayed(this.visibilityRunnable, (long) this.checkDelayMs);
        }
    }

    /**
     * Uses the same percent for both thresholds.
     */
    private void trackView(View view, View view2, int i, Integer num) {
        registerView(view, view2, i, i, num);
    }

    /**
     * view2 is the measured view and the map key, and view is the one whose parent is checked. i
     * is the required percent, and the smaller of i and i2 becomes the lower threshold. Views not
     * attached to a live tree are ignored, and any exception is swallowed.
     */
    public final void registerView(View view, View view2, int i, int i2, Integer num) {
        int i3;
        try {
            if (isViewAttached(view2.getContext(), view2)) {
                ViewState viewState = this.trackedViews.get(view2);
                if (viewState == null) {
                    viewState = new ViewState();
                    this.trackedViews.put(view2, viewState);
                    // Only a first registration schedules a pass; registering again updates the
                    // state and refreshes lastFrame.
                    scheduleCheck();
                }
                if (i2 <= i) {
                    i3 = i2;
                } else {
                    i3 = i;
                }
                viewState.view = view;
                viewState.minVisiblePercent = i;
                viewState.delayMs = i3;
                viewState.lastFrame = this.frameCounter;
                viewState.minArea = num;
                view2.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
                long j2 = this.frameCounter + 1;
                this.frameCounter = j2;
                // Every 50th registration drops entries last registered over 50 registrations
                // earlier: at counter 100, entries with lastFrame below 50 go.
                if (j2 % 50 == 0) {
                    evictStale(this.frameCounter - 50);
                }
            }
        } catch (Throwable unused) {
        }
    }

    // Drops views whose last registration is older than the given counter value.
    private void evictStale(long j2) {
        for (Map.Entry<View, ViewState> entry : this.trackedViews.entrySet()) {
            if (entry.getValue().lastFrame < j2) {
                this.staleViews.add(entry.getKey());
            }
        }
        // Removal happens in a second loop, since removing while iterating the entry set would
        // throw ConcurrentModificationException.
        for (View view : this.staleViews) {
            untrack(view);
        }
        this.staleViews.clear();
    }

    public final void untrack(View view) {
        this.trackedViews.remove(view);
    }

    public final void clearAll() {
        this.trackedViews.clear();
        // Runnables posted with postDelayed carry what 0, so this also cancels a pending pass, and
        // resetting the flag lets the next trigger post again.
        this.handler.removeMessages(0);
        this.scheduled = false;
    }

    private void trackViewSimple(View view, int i, Integer num) {
        registerView(view, view, i, i, num);
    }

    /**
     * Picks the activity's content view when the context is an Activity, else the content view
     * under the view's root, else the root. The view counts as attached only if the chosen view's
     * tree observer is alive.
     */
    private static boolean isViewAttached(Context context, View view) {
        View view2;
        View view3;
        if (context instanceof Activity) {
            view2 = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        } else {
            view2 = null;
        }
        if (view != null) {
            View rootView = view.getRootView();
            if (rootView == null) {
                view3 = null;
            } else {
                view3 = rootView.findViewById(android.R.id.content);
                if (view3 == null) {
                    view3 = rootView;
                }
            }
        } else {
            view3 = null;
        }
        if (view2 == null) {
            view2 = view3;
        }
        if (view2 == null || !view2.getViewTreeObserver().isAlive()) {
            return false;
        }
        return true;
    }

    /**
     * These static accessors expose private state to the inner runnable.
     */
    public static Map trackedViewsOf(ImpressionTracker impressionTracker) {
        return impressionTracker.trackedViews;
    }

    public static VisibilityChecker checkerOf(ImpressionTracker impressionTracker) {
        return impressionTracker.visibilityChecker;
    }

    public static VisibilityListener listenerOf(ImpressionTracker impressionTracker) {
        return impressionTracker.listener;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Always returns false; callers use it only to reset the flag.
     */
    public static boolean clearScheduled(ImpressionTracker impressionTracker) {
        impressionTracker.scheduled = false;
        return false;
    }
}
