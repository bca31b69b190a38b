/*
 * FullscreenAd.play hands the player from constructAdInternal a callback, and the listener sees
 * that player's events only once the main looper runs, in the order they were sent. The Ad
 * subclass returns a player that starts a worker thread, replays a whole playback through the
 * callback and joins the thread before it returns, so every event is already posted when play
 * returns. Both tests record into the shared heard list through the listener built by listener().
 * MetricsLogger.recent is static, so the first test clears it before counting.
 */
package app.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import callback.InteractionCallback;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FullscreenAdTest {
    private final List<String> heard = new ArrayList<>();

    /** A player that reports a whole playback from a worker thread, as an ad engine does. */
    private final class Ad extends FullscreenAd {
        Ad(Context context) {
            super(context, "placement-1", new AdConfig());
        }

        @Override
        public AdInternal constructAdInternal(Context context) {
            return (ctx, callback) -> {
                // The callback is called off the main thread, as an ad engine would call it, so
                // the events must be posted to reach the main thread.
                Thread worker = new Thread(() -> play(callback));
                worker.start();
                try {
                    // Joining makes play return only after all seven events are sent, so the empty
                    // check that follows shows delivery waits for the looper rather than racing
                    // the worker.
                    worker.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            };
        }

        private void play(InteractionCallback callback) {
            callback.onAdStart("a");
            callback.onAdImpression("a");
            callback.onAdClick("a");
            callback.onAdLeftApplication("a");
            callback.onAdRewarded("a");
            callback.onAdEnd("a");
            // A failure sent after onAdEnd is still forwarded, as the expected "failed 3" at the
            // end of the list shows.
            callback.onFailure(new AdError(3, "late"));
        }
    }

    private RewardAdListener listener() {
        return new RewardAdListener() {
            @Override public void onAdImpression(BaseAd ad) { heard.add("impression"); }
            @Override public void onAdClicked(BaseAd ad) { heard.add("click"); }
            @Override public void onAdStart(BaseAd ad) { heard.add("start"); }
            @Override public void onAdEnd(BaseAd ad) { heard.add("end"); }
            @Override public void onAdLeftApplication(BaseAd ad) { heard.add("left"); }
            // The error code goes into the entry so the test can see that code 3 passes through
            // unchanged.
            @Override public void onAdFailedToPlay(BaseAd ad, AdError error) { heard.add("failed " + error.code); }
            @Override public void onAdRewarded(BaseAd ad) { heard.add("rewarded"); }
        };
    }

    @Test
    public void playForwardsEachEventToTheListenerOnTheMainThreadAndLogsItsMetrics() {
        MetricsLogger.recent.clear();
        Ad ad = new Ad(RuntimeEnvironment.getApplication());
        ad.adListener = listener();
        ad.play(RuntimeEnvironment.getApplication());
        assertTrue("nothing before the main thread runs", heard.isEmpty());
        // Idling runs the messages posted to the main thread, which is where the listener calls
        // happen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "impression", "click", "left", "rewarded", "end", "failed 3"), heard);
        // One playback logs four metric entries; the first starts with PLAY_AD_API and the fourth
        // with AD_DISPLAY_TO_CLICK_DURATION_MS.
        assertEquals(4, MetricsLogger.recent.size());
        assertTrue(MetricsLogger.recent.get(0).startsWith("PLAY_AD_API"));
        assertTrue(MetricsLogger.recent.get(3).startsWith("AD_DISPLAY_TO_CLICK_DURATION_MS"));

        heard.clear();
        // The list is checked without idling the looper, so dispatch delivers the impression to
        // the ad's listener at once.
        FullscreenAd.InternalAdListener.dispatch(ad);
        assertEquals(List.of("impression"), heard);
    }

    @Test
    public void rewardOnlyReachesRewardListenersAndAMissingListenerDropsTheEvents() {
        Ad ad = new Ad(RuntimeEnvironment.getApplication());
        // With adListener unset, the playback's events are dropped without an exception and
        // nothing is recorded.
        ad.play(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        RewardAdListener reward = listener();
        ad.adListener = new BaseAdListener() {
            @Override public void onAdImpression(BaseAd a) { }
            @Override public void onAdClicked(BaseAd a) { }
            @Override public void onAdStart(BaseAd a) { }
            // Only onAdEnd forwards to the reward listener, so a lone "end" shows that a plain
            // BaseAdListener received no reward event.
            @Override public void onAdEnd(BaseAd a) { reward.onAdEnd(a); }
            @Override public void onAdLeftApplication(BaseAd a) { }
            @Override public void onAdFailedToPlay(BaseAd a, AdError error) { }
        };
        ad.play(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("end"), heard);
    }
}
