/*
 * When the start animation ends, it sets the presenter's finished flag to true; SplashScreen
 * observes that flag and then opens the home screen.
 */
package splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Marks the start screen done when its animation ends. */
public final class SplashAnimatorListener extends AnimatorListenerAdapter {
    private final SplashPresenter presenter;

    public SplashAnimatorListener(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        presenter.finished.setValue(true);
    }
}
