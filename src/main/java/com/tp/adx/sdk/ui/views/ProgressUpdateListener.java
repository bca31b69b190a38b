/*
 * Turns each frame of a countdown animation into an arc angle and a remaining count. It tells the
 * ad listener only when the whole-number remaining count changes, and it redraws the view on every
 * frame.
 */
package com.tp.adx.sdk.ui.views;

import android.animation.ValueAnimator;

import com.tp.adx.open.TPInnerAdListener;

import app.text.CountDownController;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CountDownAnimiView countDownView;

    public ProgressUpdateListener(CountDownAnimiView countDownAnimiView) {
        this.countDownView = countDownAnimiView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Going through a string accepts whatever Number type the animator produces.
        float animatedValue = Float.valueOf(String.valueOf(valueAnimator.getAnimatedValue()));
        CountDownAnimiView countDownAnimiView = countDownView;
        // The animated value is treated as a percentage from 0 to 100. For example, 25 gives an
        // angle of 90.
        countDownAnimiView.angle = (int) ((animatedValue / 100) * 360);
        CountDownAnimiView.CountDownListener countDownListener = countDownAnimiView.countDownListener;
        if (countDownListener != null) {
            // Remaining equals total minus the truncated share of total covered by the angle. For
            // example, total 5 with angle 90 gives 5 minus (int) 1.25, which is 4.
            int totalValue = countDownAnimiView.totalValue
                    - (int) ((((float) countDownAnimiView.angle) / 360) * countDownAnimiView.totalValue);
            CountDownController.Binding binding = (CountDownController.Binding) countDownListener;
            CountDownController countDownController = binding.controller;
            // lastRemaining suppresses repeats, so onCountDown fires once per change in the count
            // rather than once per frame.
            if (totalValue != countDownController.lastRemaining) {
                countDownController.lastRemaining = totalValue;
                TPInnerAdListener tPInnerAdListener = countDownController.adListener;
                if (tPInnerAdListener != null) {
                    tPInnerAdListener.onCountDown(totalValue);
                }
            }
            CountDownController countDownController2 = binding.controller;
            // finished is set once total minus elapsed reaches at least the remaining value, and
            // it stays true for the remaining frames.
            if (countDownController2.total - countDownController2.elapsed >= totalValue &&
                    !countDownController2.finished) {
                countDownController2.finished = true;
            }
        }
        countDownView.invalidate();
    }
}
