package com.mbridge.msdk.playercommon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The video player's frame: it lays its video out for the given orientation (1 portrait, 2 landscape). */
public class PlayerView extends FrameLayout {
    private int orientation = 1;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) return;
        this.orientation = orientation;
        requestLayout();
    }
}
