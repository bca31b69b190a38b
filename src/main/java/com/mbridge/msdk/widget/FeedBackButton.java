package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/** The small "feedback" button shown over an ad: rounded, with its own text and background colours. */
public class FeedBackButton extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public FeedBackButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackground(background);
    }

    public void setCornerRadius(float radius) {
        background.setCornerRadius(radius);
    }

    public void setBackgroundFill(int color) {
        background.setColor(color);
    }
}
