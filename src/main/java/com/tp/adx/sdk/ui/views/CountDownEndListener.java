/*
 * When the countdown animation ends, tells the view's countdown controller that it has finished,
 * then makes the view clickable whether or not a listener is set.
 */
package com.tp.adx.sdk.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.text.CountDownController;

public final class CountDownEndListener extends AnimatorListenerAdapter {
    public final CountDownAnimiView countDownView;

    public CountDownEndListener(CountDownAnimiView countDownAnimiView) {
        this.countDownView = countDownAnimiView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        CountDownAnimiView.CountDownListener countDownListener = countDownView.countDownListener;
        if (countDownListener != null) {
            // The listener stored on the view must be a CountDownController.Binding. Any other
            // implementation makes this cast throw ClassCastException.
            CountDownController countDownController = ((CountDownController.Binding) countDownListener).controller;
            int delay = CountDownController.DEFAULT_DELAY;
            countDownController.onFinish();
        }
        countDownView.setClickable(true);
    }
}
