/*
 * Starts playback of a fullscreen ad and relays the playback events to the app's listener. play
 * logs the play API metric, closes the response-to-show timer, opens the show-to-display timer,
 * then hands an InternalAdListener to adInternal. That listener posts each event to the UI thread
 * and chains the timers: an impression closes show-to-display and opens display-to-click, which a
 * click closes. The timings rely on play running before the impression, and the impression before
 * the click.
 */
package app.fullscreen

import android.content.Context
import com.vungle.ads.internal.protos.Sdk
import callback.InteractionCallback
import util.UiThreadRunner

abstract class FullscreenAd(context: Context, placementId: String, adConfig: AdConfig) : BaseAd(context, placementId, adConfig), Playable {
    override fun play(context: Context) {
        val playApiMetric = ApiMetric(Sdk.SDKMetric.b_2.PLAY_AD_API)
        MetricsLogger.logMetric(playApiMetric, placementId, creativeId, eventId)

        // The response-to-show interval is ended here, before it is logged, so it stops at the
        // play call.
        responseToShowMetric.markEnd()
        MetricsLogger.logMetric(responseToShowMetric, placementId, creativeId, eventId)

        // Started before adInternal.play, so the interval covers the time until onAdImpression
        // ends it.
        showToDisplayMetric.markStart()

        adInternal.play(context, InternalAdListener(this))
    }

    // Forwards playback events to the ad's listener on the UI thread and records timing metrics.
    class InternalAdListener(private val fullscreenAd: FullscreenAd) : InteractionCallback {
        override fun onAdImpression(adId: String?) {
            // Only the listener call is posted to the UI thread. The metric updates below run on
            // the calling thread, so they may be logged before the app's listener sees the
            // impression.
            UiThreadRunner.runOnUiThread { dispatchImpression(fullscreenAd) }
            fullscreenAd.showToDisplayMetric.markEnd()
            MetricsLogger.logMetric(fullscreenAd.showToDisplayMetric,
                fullscreenAd.placementId, fullscreenAd.creativeId, fullscreenAd.eventId)

            // onAdClick ends this timer, so the logged interval runs from impression to click.
            fullscreenAd.displayToClickMetric.markStart()
        }

        override fun onAdClick(adId: String?) {
            UiThreadRunner.runOnUiThread { dispatchClick(fullscreenAd) }
            fullscreenAd.displayToClickMetric.markEnd()
            MetricsLogger.logMetric(fullscreenAd.displayToClickMetric,
                fullscreenAd.placementId, fullscreenAd.creativeId, fullscreenAd.eventId)
        }

        /**
         * Start, end, reward, leave and failure events only notify the listener and record no
         * timing.
         */
        override fun onAdStart(adId: String?) {
            UiThreadRunner.runOnUiThread { dispatchStart(fullscreenAd) }
        }

        override fun onAdEnd(adId: String?) {
            UiThreadRunner.runOnUiThread { dispatchEnd(fullscreenAd) }
        }

        override fun onAdRewarded(adId: String?) {
            UiThreadRunner.runOnUiThread { dispatchRewarded(fullscreenAd) }
        }

        override fun onAdLeftApplication(adId: String?) {
            UiThreadRunner.runOnUiThread { dispatchLeftApplication(fullscreenAd) }
        }

        override fun onFailure(error: AdError) {
            UiThreadRunner.runOnUiThread { dispatchFailure(fullscreenAd, error) }
        }

        /**
         * Each dispatch method reads adListener when it runs on the UI thread, not when the event
         * arrives. It does nothing if the listener is null, so the event is dropped.
         */
        private fun dispatchFailure(ad: FullscreenAd, error: AdError) {
            ad.adListener?.onAdFailedToPlay(ad, error)
        }

        // Only reward-capable listeners receive the reward callback.
        private fun dispatchRewarded(ad: FullscreenAd) {
            val listener = ad.adListener
            if (listener is RewardAdListener) {
                listener.onAdRewarded(ad)
            }
        }

        private fun dispatchStart(ad: FullscreenAd) {
            ad.adListener?.onAdStart(ad)
        }

        private fun dispatchLeftApplication(ad: FullscreenAd) {
            ad.adListener?.onAdLeftApplication(ad)
        }

        private fun dispatchImpression(ad: FullscreenAd) {
            ad.adListener?.onAdImpression(ad)
        }

        private fun dispatchClick(ad: FullscreenAd) {
            ad.adListener?.onAdClicked(ad)
        }

        private fun dispatchEnd(ad: FullscreenAd) {
            ad.adListener?.onAdEnd(ad)
        }

        companion object {
            // The impression task as the app's task dispatcher (androidx.activity.SwitchRunnable) runs it.
            @JvmStatic
            fun dispatch(ad: FullscreenAd) = InternalAdListener(ad).dispatchImpression(ad)
        }
    }
}
