/*
 * Turns touch gestures into ad-click reports to an AdActionListener. onTouchEvent and handleTouch
 * record where the first pointer went down, mark the gesture as moved once that pointer drifts
 * past TOUCH_SLOP on either axis, and report click type 13 on release if it moved.
 * attachTouchListener runs only when enabled is set. After the first layout it watches the topmost
 * ancestor View and reports click type 12 through notifyFirst when a move event of a gesture fell
 * inside this view's screen bounds. onTouchEvent and handleTouch read and write the same down
 * position, pointer id and moved fields.
 */
package com.anythink.basead.ui.layout;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.anythink.basead.ui.listener.AdActionListener;

public final class TouchClickTrigger {

    /**
     * Set after each release, so onTouchEvent ignores move events that have no tracked down.
     */
    private static final int INVALID_POINTER_ID = -1;

    private static final String TAG = codec.StringDecoder.decode("", "");
    /**
     * Pixels a pointer must exceed, on either axis, before the gesture counts as moved. With a
     * down at (100,100), a move to (111,100) sets moved, but a move to (110,110) does not.
     */
    private static final int TOUCH_SLOP = 10;
    /**
     * Id of pointer 0 at the down event; moves are measured only for this pointer.
     */
    private int activePointerId = INVALID_POINTER_ID;
    private AdActionListener listener;
    /**
     * Read only by attachTouchListener, so it must be set before that runs or nothing is attached.
     */
    private boolean enabled;

    /**
     * Down position in view-local coordinates; each release overwrites it with the tracked
     * pointer's release position when that pointer is still present.
     */
    private int downX;
    private int downY;
    /**
     * Set once a move passes the slop, cleared on down and after every release.
     */
    private boolean moved = false;


    /**
     * Static hook used by the root-view listener to report click type 12 through notifyListener.
     */
    public static void notifyFirst(TouchClickTrigger instance) {
        instance.notifyListener(12);
    }

    /**
     * Returns this so the setters can be chained.
     */
    public final TouchClickTrigger setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final TouchClickTrigger setListener(AdActionListener adActionListener) {
        this.listener = adActionListener;
        return this;
    }

    // Watches touches on the root view and reports a click when a move passed over this view.
    private void attachTouchListener(View view) {
        if (!enabled) {
            return;
        }
        // Deferred to the first global layout so the view is attached and measured; the listener
        // removes itself, so the setup runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                try {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View target = view;
                    // Climbs parents while they are Views and stops at the topmost View, whose
                    // parent is null or not a View.
                    while (true) {
                        if (target.getParent() != null) {
                            ViewParent parent = target.getParent();
                            if (parent instanceof View) {
                                target = (View) parent;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // A view with no View parent has no separate root to watch, so nothing is
                    // attached.
                    if (target == view) {
                        return;
                    }
                    // Position and size are captured once, so later hit tests use these values
                    // even if the view moves or resizes.
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    final int width = view.getWidth();
                    final int height = view.getHeight();
                    // A one-element array lets the inner listener change the flag across events.
                    final boolean[] touchClick = {false};
                    // This replaces any touch listener already set on the root view.
                    target.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View view, MotionEvent motionEvent) {
                            int rawX = (int) motionEvent.getRawX();
                            int rawY = (int) motionEvent.getRawY();
                            int left = location[0];
                            int top = location[1];
                            switch (motionEvent.getAction()) {
                                // ACTION_DOWN starts a gesture that has not yet passed over the
                                // view.
                                case 0:
                                    touchClick[0] = false;
                                    break;
                                case 1:
                                    if (touchClick[0]) {
                                        TouchClickTrigger.notifyFirst(TouchClickTrigger.this);
                                    }
                                    break;
                                case 2:
                                    // The comparisons are strict, so edges don't count: with
                                    // location (50,200) and size 100x40, raw (60,210) counts but
                                    // (50,210) does not.
                                    if (rawX > left && rawX < left + width && rawY > top && rawY < top + height) {
                                        touchClick[0] = true;
                                    }
                                    break;
                            }
                            // The event is not consumed, so the root view still handles it
                            // normally.
                            return false;
                        }
                    });
                } catch (Exception e) {
                    codec.StringDecoder.decode("", "");
                    e.getMessage();
                }
            }
        });
    }

    /**
     * Does nothing when no listener is set; otherwise passes the click type with a fixed second
     * argument of 13.
     */
    private void notifyListener(int clickType) {
        AdActionListener adActionListener = this.listener;
        if (adActionListener != null) {
            adActionListener.onAdClick(clickType, 13);
        }
    }

    /**
     * Returns the moved flag. That is true on moves after the slop is passed and false on down and
     * after release, because release clears the flag before returning.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                this.downY = (int) motionEvent.getY();
                this.downX = (int) motionEvent.getX();
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                this.activePointerId = motionEvent.getPointerId(0);
                moved = false;
                break;
            // Both ACTION_UP and ACTION_CANCEL report a moved gesture.
            case 1:
            case 3:
                if (moved) {
                    notifyListener(13);
                }
                int resetPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (resetPointerIndex != -1) {
                    this.downX = (int) motionEvent.getX(resetPointerIndex);
                    this.downY = (int) motionEvent.getY(resetPointerIndex);
                }
                moved = false;
                this.activePointerId = INVALID_POINTER_ID;
                break;
            case 2:
                // A move with no tracked down is skipped.
                if (activePointerId != INVALID_POINTER_ID) {
                    int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    // If the tracked pointer is not in this event, the move is not measured.
                    if (pointerIndex == -1) {
                        codec.StringDecoder.decode("", "");
                        codec.StringDecoder.decode("", "");
                    } else {
                        int y = (int) motionEvent.getY(pointerIndex);
                        int x = (int) motionEvent.getX(pointerIndex);
                        int offsetY = Math.abs(y - this.downY);
                        int offsetX = Math.abs(x - this.downX);
                        codec.StringDecoder.decode("", "");
                        codec.StringDecoder.decode("", "");
                        if (offsetY > TOUCH_SLOP || offsetX > TOUCH_SLOP) {
                            moved = true;
                        }
                    }
                }
                break;
        }
        return moved;
    }

    /**
     * Tracks gestures like onTouchEvent, with these differences. Only ACTION_UP reports a click.
     * Once moved, it asks the parent not to intercept. It always returns true, so the view keeps
     * receiving the rest of the gesture.
     */
    public final boolean handleTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                this.downY = (int) motionEvent.getY();
                this.downX = (int) motionEvent.getX();
                this.activePointerId = motionEvent.getPointerId(0);
                moved = false;
                break;
            case 1:
                codec.StringDecoder.decode("", "");
                if (moved) {
                    notifyListener(13);
                }
                int resetPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (resetPointerIndex != -1) {
                    this.downX = (int) motionEvent.getX(resetPointerIndex);
                    this.downY = (int) motionEvent.getY(resetPointerIndex);
                }
                moved = false;
                this.activePointerId = INVALID_POINTER_ID;
                break;
            case 2:
                // With no tracked pointer, the id is -1, which findPointerIndex does not match, so
                // the move is skipped.
                int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (pointerIndex == -1) {
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("", "");
                } else {
                    int x = (int) motionEvent.getX(pointerIndex);
                    int y = (int) motionEvent.getY(pointerIndex);
                    int offsetX = Math.abs(x - this.downX);
                    int offsetY = Math.abs(y - this.downY);
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("", "");
                    if (offsetY > TOUCH_SLOP || offsetX > TOUCH_SLOP) {
                        moved = true;
                        // From here on, a parent ViewGroup and its ancestors stop intercepting, so
                        // a scrolling container cannot take over the drag.
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }
}
