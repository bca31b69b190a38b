package splash;

import android.animation.ValueAnimator;

/** Hands each step of the start animation (0 to 100) to the presenter. */
public final class SplashProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final SplashPresenter presenter;

    public SplashProgressListener(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        presenter.progress.setValue((Integer) animation.getAnimatedValue());
    }
}
