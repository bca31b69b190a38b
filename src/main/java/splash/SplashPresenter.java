/*
 * Holds the start screen's observable state, the animator that drives it and the launch source it
 * was built with. Progress starts at 0 and finished at false; listeners write both. onCleared
 * cancels any animator that is still set.
 */
package splash;

import analytics.LaunchSource;

import android.animation.ValueAnimator;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import featureflags.FeatureFlags;

import flagkeys.FlagKeys;

/** The start screen's state: its status text, the progress of its animation and whether it is done. */
public final class SplashPresenter extends ViewModel {
    public final MutableLiveData<String> statusText = new MutableLiveData<>();
    public final MutableLiveData<Integer> progress = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> finished = new MutableLiveData<>(false);
    public ValueAnimator animator;
    /**
     * Read once at construction from the feature flags, with 2000 ms as the fallback value.
     */
    public final long animationDuration = FeatureFlags.getLong(FlagKeys.SPLASH_DURATION_MS, 2000L);
    private final LaunchSource source;

    public SplashPresenter(LaunchSource source) {
        this.source = source;
    }

    public LaunchSource launchSource() {
        return source;
    }

    @Override
    protected void onCleared() {
        // The animator is a public field and stays null if it was never assigned, so it is checked
        // first.
        if (animator != null) {
            animator.cancel();
        }
    }
}
