/*
 * Tests the start screen's presenter: its starting status, the progress animator's duration, and
 * the start and screen events it logs. Idling the main looper past the duration runs the animation
 * to 100, after which the screen starts the home screen and finishes. A launch source in the
 * intent makes the start warm, and feature flags can set a shorter duration.
 */
package splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.LaunchSource;
import analytics.StartType;

import android.content.Intent;
import android.os.Looper;

import base.AppState;

import com.download.center.goodtool.ui.square.HomeActivity;

import featureflags.FeatureFlags;

import flagkeys.FlagKeys;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen sets its status, runs its 0-to-100 animation and its start event, then hands on. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void setUp() {
        // Clears flags and logged events so each test sees only its own.
        AppState.reset();
    }

    @Test
    public void coldStartAnimatesTracksAndHandsOnWhenDone() {
        SplashScreen screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        SplashPresenter presenter = (SplashPresenter) screen.viewModel;

        assertEquals("", presenter.statusText.getValue());
        // Without the flag the animation runs 2000 ms.
        assertEquals(2000L, presenter.animator.getDuration());
        List<AnalyticsEvent> events = Analytics.recent();
        // The start event is logged just before the screen event, so it is second from the end.
        AnalyticsEvent start = events.get(events.size() - 2);
        assertEquals(LaunchSource.COLD_START, start.source);
        assertEquals(StartType.COLD, start.startType);
        assertEquals("SplashScreen", events.get(events.size() - 1).screen);

        // The main looper runs the animation's frames as it idles (Robolectric moves the clock for them).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2100 ms covers the 2000 ms animation, so progress reaches 100 and the hand-off has run.
        assertEquals(100, (int) presenter.progress.getValue());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resumedStartIsWarmAndTheFlagSetsTheDuration() {
        // Both flags are set: the switch and the length, so the duration follows the flag.
        FeatureFlags.update(FlagKeys.SPLASH_DURATION, true);
        FeatureFlags.update(FlagKeys.SPLASH_DURATION_MS, 500L);
        // A RESUME launch source is what makes the start WARM instead of COLD.
        Intent intent = new Intent().putExtra(SplashScreen.EXTRA_LAUNCH_SOURCE, LaunchSource.RESUME.name());
        SplashScreen screen = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();

        assertEquals(500L, ((SplashPresenter) screen.viewModel).animator.getDuration());
        List<AnalyticsEvent> events = Analytics.recent();
        AnalyticsEvent start = events.get(events.size() - 2);
        assertEquals(StartType.WARM, start.startType);
        // 600 ms is past the 500 ms duration, so the home screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
