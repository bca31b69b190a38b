/*
 * Packages a deferred call as a Runnable, so it can be posted to a thread, handler or executor and
 * carried out later. A constructor records a case number and two objects, and run() casts those
 * objects to the types that case expects before calling into a tab database, a splash screen
 * presenter, a crash report sender, an ad SDK or another helper. Most cases hand both objects
 * straight to a static method of another class. A few, such as view disposal, the splash
 * animation, event sending and report upload, carry their own logic inline. The fields are final,
 * so each instance performs one fixed call however many times it is run.
 */
package androidx.room;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.LaunchSource;
import analytics.StartType;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.i;
import androidx.core.view.ViewCompat;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import base.BaseScreen;

import browser.TabStateHolder;

import checks.Checks;

import collections.ListUtils;

import com.applovin.impl.sdk.ad_2;
import com.applovin.impl.sdk.ae_2;
import com.applovin.impl.sdk.n;
import com.applovin.impl.sdk.p;
import com.applovin.impl.sdk.utils.t_2;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.applovin.sdk.AppLovinSdk;
import com.download.center.goodtool.ad.callback.ListenerImpl;
import com.download.center.goodtool.view.db.TabDatabase;
import com.facebook.internal.q;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.xb_2;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityAdsSDK;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.vungle.ads.b_2$c;

import delivery.Receiver;

import environment.FlagSelector;

import eventsender.EventDispatcher;
import eventsender.RemoteEventService;

import featureflags.FeatureFlags;

import flagkeys.FlagKeys;

import futures.ResultFuture;

import handlers.MessageHandler;

import inference.ModelRunner;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import lifecycle.DisposeAction;

import loaders.ValueLoader;

import messages.Message;

import pages.PageLoader;

import payloads.Payload;

import reportmodel.CrashReport;

import reports.ReportSender;

import runtime.DefaultTransport;
import runtime.TransportEngine;

import safety.CrashGuard;

import settings.FeatureSettings;
import settings.Toggle;

import splash.SplashAnimatorListener;
import splash.SplashPresenter;
import splash.SplashProgressListener;
import splash.SplashScreen;

import states.StateMachine;

import tabs.Tab;

import text.StringDecoder;

import tracking.ScreenLogger;

import transport.SendPriority;
import transport.Transport;

/** Runnable that performs one of several actions, selected by {@link #n_3}, on {@link #t} and {@link #u_2}. */
public final class f_2 implements Runnable {
    /**
     * Selects the case in run(); any value from 28 up, or below 0, falls through to the default
     * state machine dispatch.
     */
    public final int n_3;
    /**
     * Holds the second object for most cases, but the first String for instances built with the
     * (String, Serializable, int) constructor; case 15 reads its first string from here.
     */
    public final Object u_2;
    /**
     * Usually the receiver or target of the call; the objects stored here and in u_2 must have the
     * types the chosen case casts to, or run() fails with a ClassCastException.
     */
    public final Object t;

    /**
     * Stores the string in u_2 and the serializable in t, the opposite order to the other
     * constructor, so callers must pick the case with this layout in mind.
     */
    public f_2(String value, Serializable serializable, int kind) {
        this.n_3 = kind;
        this.u_2 = value;
        this.t = serializable;
    }

    /**
     * Stores the target in t and the payload in u_2, the layout that most cases in run() read.
     */
    public f_2(int kind, Object target, Object payload) {
        this.n_3 = kind;
        this.t = target;
        this.u_2 = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case returns directly, so only one action runs per call.
        int kind = this.n_3;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.k((QueryInterceptorDatabase) this.t, (String) this.u_2);
                return;
            case 1:
                TimeLimiter.a((TimeLimiter) this.t, (StartStopToken) this.u_2);
                return;
            case 2:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) this.t, (ResultFuture) this.u_2);
                return;
            case 3:
                com.applovin.exoplayer2.b.g_2.a_2.a((com.applovin.exoplayer2.b.g_2.a_2) this.t, (Exception) this.u_2);
                return;
            case 4:
                ad_2.b((ad_2) this.t, (WeakReference) this.u_2);
                return;
            case 5:
                ae_2.a((ae_2) this.t, (WebView) this.u_2);
                return;
            case 6:
                n.a((n) this.t, (AppLovinSdk.SdkInitializationListener) this.u_2);
                return;
            case 7:
                p.a((p) this.t, (AppLovinBidTokenCollectionListener) this.u_2);
                return;
            case 8:
                t_2.j((Context) this.t, (String) this.u_2);
                return;
            case 9:
                // The action is passed to a DetachListener registered on the view, so its disposal
                // is tied to the view leaving the window.
                View view = (View) this.t;
                DisposeAction action = (DisposeAction) this.u_2;
                // A detached view is disposed at once; an attached one waits for its detach.
                if (!ViewCompat.isAttachedToWindow(view)) {
                    action.dispose();
                } else {
                    view.addOnAttachStateChangeListener(new ListenerImpl.DetachListener(view, action));
                }
                return;
            case 10:
                ((Receiver) this.t).receive((Payload) this.u_2);
                return;
            case 11:
                // The splash case sets the status text, starts the progress animation once, and
                // logs the screen.
                SplashScreen screen = (SplashScreen) this.t;
                String source = (String) this.u_2;
                SplashPresenter presenter = (SplashPresenter) ((BaseScreen) screen).viewModel;
                FeatureSettings settings = FeatureSettings.INSTANCE;
                // Only one of the two settings flags is consulted, chosen by FlagSelector; the
                // flag is mapped to Toggle.ON or OFF and compared back to ON.
                boolean enabled = FlagSelector.usesPrimaryFlag()
                        ? (settings.primaryFlag ? Toggle.ON : Toggle.OFF) == Toggle.ON
                        : (settings.secondaryFlag ? Toggle.ON : Toggle.OFF) == Toggle.ON;
                // Launch sources other than RESTART and RESUME take the first branch; a null
                // source also lands here, since equals on a constant name returns false for null.
                if (!LaunchSource.RESTART.name().equals(source) && !LaunchSource.RESUME.name().equals(source)) {
                    presenter.statusText.setValue(StringDecoder.decode(enabled ? "" : "", ""));
                } else {
                    presenter.statusText.setValue(StringDecoder.decode(enabled ? "" : "", ""));
                }
                SplashPresenter splashPresenter = (SplashPresenter) ((BaseScreen) screen).viewModel;
                // The null check keeps a second run from creating another animator or tracking the
                // start event twice.
                if (splashPresenter.animator == null) {
                    ValueAnimator animator = ValueAnimator.ofInt(0, 100);
                    splashPresenter.animator = animator;
                    // The animator runs from 0 to 100; its duration is the presenter's configured
                    // value when the SPLASH_DURATION flag is on, otherwise 2000 ms.
                    animator.setDuration(FeatureFlags.isEnabled(FlagKeys.SPLASH_DURATION) ? splashPresenter.animationDuration : 2000L);
                    splashPresenter.animator.addListener(new SplashAnimatorListener(splashPresenter));
                    splashPresenter.animator.addUpdateListener(new SplashProgressListener(splashPresenter));
                    splashPresenter.animator.start();
                    String eventName = StringDecoder.decode("", "");
                    AnalyticsEvent event = new AnalyticsEvent(eventName);
                    event.setSource(splashPresenter.launchSource());
                    // Any launch source other than COLD_START is reported as a warm start.
                    event.setStartType(splashPresenter.launchSource() == LaunchSource.COLD_START ? StartType.COLD : StartType.WARM);
                    Analytics.track(event);
                }
                // The screen is logged on every run, even when the animator already existed.
                ScreenLogger.log(screen, StringDecoder.decode("", ""));
                return;
            case 12:
                TabStateHolder holder = (TabStateHolder) this.t;
                Tab tab = (Tab) this.u_2;
                // The tab's content is converted to a state value and posted to the holder rather
                // than set directly.
                holder.state.postValue(TabStateHolder.toState(tab.content));
                return;
            case 13:
                TabDatabase database = (TabDatabase) this.t;
                Tab updatedTab = (Tab) this.u_2;
                // Writes the changed tab back through the database's tab DAO.
                database.tabDao().update(updatedTab);
                return;
            case 14:
                String applicationId = (String) this.u_2;
                com.facebook.appevents.c_2 appEvent = (com.facebook.appevents.c_2) this.t;
                // Two guards are nested: the outer one is keyed to EventDispatcher and the inner
                // one to RemoteEventService, so either class can be disabled on its own.
                if (!CrashGuard.isDisabled(EventDispatcher.class)) {
                    try {
                        Checks.requireNotNull(applicationId, StringDecoder.decode("", ""));
                        Checks.requireNotNull(appEvent, StringDecoder.decode("", ""));
                        List events = ListUtils.listOf(appEvent);
                        // An error thrown while sending is handled against RemoteEventService and
                        // does not reach the outer catch; errors in the checks or list building go
                        // to EventDispatcher's handler.
                        if (!CrashGuard.isDisabled(RemoteEventService.class)) {
                            try {
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                                RemoteEventService.INSTANCE.send(RemoteEventService.EventType.CUSTOM_EVENTS, applicationId, events);
                            } catch (Throwable serviceError) {
                                CrashGuard.handle(RemoteEventService.class, serviceError);
                            }
                        }
                    } catch (Throwable dispatchError) {
                        CrashGuard.handle(EventDispatcher.class, dispatchError);
                    }
                }
                return;
            case 15:
                // u_2 and t are read as the first and second strings, which matches the (String,
                // Serializable, int) constructor layout.
                String first = (String) this.u_2;
                String second = (String) this.t;
                i.s("", "", first, "", "", second);
                // The model runner receives both strings and an empty float array.
                ModelRunner.Companion.run(first, second, new float[0]);
                return;
            case 16:
                // Only t is used here; the payload is ignored and the callback is told it
                // succeeded.
                q.b_2 callback = (q.b_2) this.t;
                callback.onSuccess();
                return;
            case 17:
                DownloadHelper.c((DownloadHelper) this.t, (IOException) this.u_2);
                return;
            case 18:
                DownloadHelper.g((DownloadHelper) this.t, (DownloadHelper.Callback) this.u_2);
                return;
            case 19:
                ReportSender sender = (ReportSender) this.t;
                CountDownLatch latch = (CountDownLatch) this.u_2;
                try {
                    // The upload is forced only when the sender's transport is a DefaultTransport,
                    // using that transport's context with HIGHEST priority.
                    Transport<CrashReport> transport = sender.transport;
                    SendPriority priority = SendPriority.HIGHEST;
                    if (transport instanceof DefaultTransport) {
                        TransportEngine.getInstance().uploader.upload(((DefaultTransport) transport).context.withPriority(priority), 1);
                    } else if (Log.isLoggable(m9.a_2.b("ForcedSender"), 5)) {
                        String.format("Expected instance of `TransportImpl`, got `%s`.", transport);
                    }
                } catch (Exception ignored) {
                    // Failures are ignored; the latch is released either way.
                }
                // Counting down after the try means a thread waiting on this latch is released
                // whether or not the upload succeeded.
                latch.countDown();
                return;
            case 20:
                ValueLoader loader = (ValueLoader) this.t;
                TaskCompletionSource completionSource = (TaskCompletionSource) this.u_2;
                try {
                    // Exactly one outcome is set on the completion source: the loaded value, or
                    // the exception the loader threw.
                    completionSource.setResult(loader.load());
                    return;
                } catch (Exception loadFailure) {
                    completionSource.setException(loadFailure);
                    return;
                }
            case 21:
                LevelPlayNativeAd nativeAd = (LevelPlayNativeAd) this.t;
                IronSourceError loadError = (IronSourceError) this.u_2;
                Checks.requireNotNull(nativeAd, StringDecoder.decode("", ""));
                // When no load listener is registered, the failure is dropped without notice.
                NativeAdLoadListener loadListener = nativeAd.c;
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(nativeAd, loadError);
                    return;
                }
                return;
            case 22:
                xb_2 testSuiteLayout = (xb_2) this.t;
                TestSuiteActivity testSuiteActivity = (TestSuiteActivity) this.u_2;
                Checks.requireNotNull(testSuiteLayout, StringDecoder.decode("", ""));
                // The layout's inner view is added to its container group when that group exists.
                ViewGroup viewGroup = testSuiteLayout.c;
                if (viewGroup != null) {
                    viewGroup.addView(testSuiteLayout.d);
                }
                // The group is then attached to the test suite activity's container.
                testSuiteActivity.getContainer().addView(testSuiteLayout.c);
                return;
            case 23:
                UnityAdsSDK.a((IUnityAdsTokenListener) this.t, (String) this.u_2);
                return;
            case 24:
                ShowOperationState.a((ShowOperationState) this.t, (UnityAds.UnityAdsShowCompletionState) this.u_2);
                return;
            case 25:
                b_2$c.a((ImageView) this.t, (Bitmap) this.u_2);
                return;
            case 26:
                MessageHandler.deliver((Message) this.t, (MessageHandler) this.u_2);
                return;
            case 27:
                PageLoader.load((PageLoader) this.t, (String) this.u_2);
                return;
            default:
                // Every unlisted case number ends here, so instances built for this dispatch can
                // use any value outside 0 to 27.
                StateMachine.dispatch((StateMachine) this.t, (Serializable) this.u_2);
                return;
        }
    }
}
