// Stand-in for androidx.customview.widget.ViewDragHelper (androidx.customview): settles a captured view
// towards a target left edge, a step per frame.
package androidx.customview.widget;

import android.view.View;
import android.widget.OverScroller;

public class ViewDragHelper {
    final OverScroller scroller;
    View capturedView;

    public ViewDragHelper(View parent) {
        this.scroller = new OverScroller(parent.getContext());
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        capturedView = child;
        int dx = finalLeft - child.getLeft();
        int dy = finalTop - child.getTop();
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            return false;
        }
        // A fixed 256 ms duration here; androidx computes it from the distance and velocity.
        scroller.startScroll(child.getLeft(), child.getTop(), dx, dy, 256);
        return true;
    }

    /** Moves the view one step; true while it is still settling. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (capturedView == null) {
            return false;
        }
        // deferCallbacks is ignored and no Callback is told of moves or state, unlike androidx.
        boolean more = scroller.computeScrollOffset();
        capturedView.offsetLeftAndRight(scroller.getCurrX() - capturedView.getLeft());
        capturedView.offsetTopAndBottom(scroller.getCurrY() - capturedView.getTop());
        if (more && scroller.getCurrX() == scroller.getFinalX() && scroller.getCurrY() == scroller.getFinalY()) {
            scroller.abortAnimation();
            more = false;
        }
        if (!more) {
            capturedView = null;
        }
        return more;
    }
}
