// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior (Material Components): a sheet at the
// side that settles open or hidden, frame by frame.
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.activity.SwitchRunnable;
import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior {
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    /** The settle step, posted once per frame while the sheet moves. */
    public static final class c_2 {
        public final SideSheetBehavior this$0;
        public int a;
        public boolean b;

        c_2(SideSheetBehavior behavior) {
            this$0 = behavior;
        }

        public void a(int targetState) {
            View view = this$0.view;
            if (view == null) {
                return;
            }
            a = targetState;
            if (!b) {
                view.postOnAnimation(new SwitchRunnable(this, 19));
                b = true;
            }
        }
    }

    public ViewDragHelper i;
    public int h = STATE_HIDDEN;
    View view;
    final c_2 settle = new c_2(this);

    public void attach(View sheet) {
        view = sheet;
        i = new ViewDragHelper((View) sheet.getParent());
    }

    public int getState() {
        return h;
    }

    public void setState(int state) {
        if (view == null || i == null) {
            b(state);
            return;
        }
        int left = state == STATE_EXPANDED ? 0 : -view.getWidth();
        if (i.smoothSlideViewTo(view, left, view.getTop())) {
            b(STATE_SETTLING);
            settle.a(state);
        } else {
            b(state);
        }
    }

    /** Sets the state as it stands. */
    public void b(int state) {
        h = state;
    }
}
