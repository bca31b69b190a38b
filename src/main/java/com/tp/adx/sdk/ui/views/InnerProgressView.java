/*
 * Frame layout wrapping a progress bar. bindListener stores a handler in progressHandler and
 * recolors the bar's fill, and setProgress passes values through to the bar. Both methods return
 * quietly if the bar was not found.
 */
package com.tp.adx.sdk.ui.views;

import codec.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tp.adx.sdk.util.ResourceUtils;

public class InnerProgressView extends FrameLayout {
    public ProgressBar progressBar;
    public InnerSecondEndCardView.SecondEndCardListener progressHandler;

    public InnerProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int layoutIdByName = ResourceUtils.getLayoutIdByName(context, StringDecoder.decode("", ""));
        inflate(context, layoutIdByName, this);
        progressBar = findViewById(ResourceUtils.getViewIdByName(context, StringDecoder.decode("", "")));
        progressBar.setOnClickListener(new ProgressClickListener(this));
    }

    private void setElectircProgress(String str) {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            return;
        }
        try {
            // The color string is a fixed prefix followed by the caller's text. If
            // Color.parseColor cannot parse it, the IllegalArgumentException is caught below and
            // the current drawable is kept.
            String str2 = StringDecoder.decode("", "");
            StringBuilder sb = new StringBuilder(str2);
            sb.append(str);
            int parseColor = Color.parseColor(sb.toString());
            ColorDrawable colorDrawable = new ColorDrawable(parseColor);
            // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the color
            // fills from the left as the bar's progress level rises.
            ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, 3, 1);
            progressBar.setProgressDrawable(clipDrawable);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void bindListener(String str, InnerSecondEndCardView.SecondEndCardListener progressListener) {
        progressHandler = progressListener;
        // The handler is stored before recoloring, so a failed color parse does not undo it.
        setElectircProgress(str);
    }

    public void setProgress(int i) {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            return;
        }
        // ProgressBar clamps the value to its own range.
        progressBar.setProgress(i);
    }
}
