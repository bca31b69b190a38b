/*
 * Draws a white ring 6 pixels wide whose visible arc is 360 minus angle degrees, starting at the
 * top and running clockwise, so angle 0 gives a full ring and 360 an empty one. start keeps the
 * listener and total and runs a linear ValueAnimator from 0 to 100 over the given seconds, with
 * ProgressUpdateListener and CountDownEndListener attached to its updates and its end.
 */
package com.tp.adx.sdk.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A ring that empties over the countdown; its listener hears the remaining seconds and the end. */
public class CountDownAnimiView extends View {
    public interface CountDownListener {
    }

    public CountDownListener countDownListener;
    public int angle;
    public int totalValue;
    public ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CountDownAnimiView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    /** Runs the countdown over {@code seconds}; the view takes clicks again once it ends. */
    public void start(int seconds, CountDownListener listener) {
        countDownListener = listener;
        totalValue = seconds;
        setClickable(false);
        animator = ValueAnimator.ofFloat(0, 100);
        // Multiplying by 1000L keeps the product in long: 5 seconds gives 5000 ms. ValueAnimator
        // rejects a negative duration with IllegalArgumentException.
        animator.setDuration(seconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.addListener(new CountDownEndListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by 3, half the stroke width, keeps the whole stroke inside the view.
        oval.set(3, 3, getWidth() - 3, getHeight() - 3);
        canvas.drawArc(oval, -90, 360 - angle, false, paint);
    }
}
