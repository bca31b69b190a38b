/*
 * One class serves as many small single-method callbacks. The int passed to the constructor
 * decides, inside each interface method, which branch runs. That lets one type act as a component
 * factory, a list or cursor mapper, extractor factories for two media libraries, bundle restorers,
 * a listener event and a feature-switch callback. The selector is the only field and never changes
 * after construction. Any changing state touched by e lives in static flags, executors and
 * settings of other classes. Callers must build each instance with the number the interface they
 * call expects, because most switches send unlisted values to a default branch.
 */
package androidx.constraintlayout.core.state;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.work.impl.model.WorkSpec;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.aj;
import com.applovin.exoplayer2.aq;
import com.applovin.exoplayer2.az;
import com.applovin.exoplayer2.ba_2;
import com.applovin.exoplayer2.d.e0;
import com.applovin.exoplayer2.d.h;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.h.a.a$a;
import com.applovin.exoplayer2.j.c$c;
import com.applovin.exoplayer2.p;
import com.download.center.goodtool.R;
import com.facebook.internal.h0;
import com.facebook.internal.m_2;
import com.facebook.internal.y;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

import components.Container;
import components.Factory;

import core.HttpVerb;
import core.UserSettings;

import errors.ErrorText;
import executors.SharedExecutor;
import integrity.IntegrityState;
import lang.Strings;
import p9.EventStore;
import rules.RulesCallback;
import safety.CrashGuard;
import rules.RulesFetcher;
import sampling.Sampler;
import sampling.SamplingFeature;
import text.Texts;
import toggles.ToggleFeature;
import uploads.UploadFeature;

import sdk.LogBehavior;
import sdk.Request;
import sdk.SdkCore;

/**
 * Each method reads n on its own, so one number means different things in different methods. For
 * example, n 2 returns FirebaseSessionsRegistrar.d from create but ab_2.c_2.a from fromBundle_2.
 */
public final class d_2 implements Interpolator, Function, g_2.a_2, h.a_2, l, TabLayoutMediator.TabConfigurationStrategy, m_2.a_2, EventStore.a_2, Bundleable.Creator, ListenerSet.Event, ExtractorsFactory, Factory {
    // Selects which behaviour each callback of this shared instance performs.
    public final int n;

    /**
     * Cases 0 to 2 each map to a fixed registrar call. Any other value, including negative ones,
     * falls to the default and returns FirebaseSessionsRegistrar.f for the container.
     */
    @Override // components.Factory
    public final Object create(Container container) {
        switch (this.n) {
            case 0:
                Object qualified = ExecutorsRegistrar.a;
                // Case 0 ignores the container and hands back the same executor singleton to every
                // caller.
                return SharedExecutor.INSTANCE;
            case 1:
                return TransportRegistrar.a(container);
            case 2:
                return FirebaseSessionsRegistrar.d(container);
            default:
                return FirebaseSessionsRegistrar.f(container);
        }
    }

    /**
     * Only value 1 maps a list through WorkSpec.a. Every other value treats the argument as a
     * Cursor and advances it one row, so an empty or exhausted cursor gives false. An argument of
     * the wrong type fails at the cast.
     */
    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        switch (this.n) {
            case 1:
                return WorkSpec.a((List) obj);
            default:
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    /**
     * Values 8 and 9 pick separate extractor sets, and any other value, not only 10, gets the
     * default set.
     */
    public final h_2[] createExtractors_2() {
        switch (this.n) {
            case 8:
                return com.applovin.exoplayer2.e.a.a_2.a();
            case 9:
                return com.applovin.exoplayer2.e.f.d_2.a();
            default:
                return com.applovin.exoplayer2.e.i.e_2.a();
        }
    }

    /**
     * This variant ignores n and returns the AMR extractors for every instance.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return AmrExtractor.a();
    }

    /**
     * Hands this instance, the URI and the header map to a shared helper instead of choosing
     * extractors by n here.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
    }

    /**
     * Ignores n, so every instance yields the same curve for a given fraction.
     */
    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float fraction) {
        return Transition.a(fraction);
    }

    /**
     * Position 0 gets one string resource; every other position, including any past the second,
     * gets the other.
     */
    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.a(position == 0 ? R.string.f5 : R.string.hp);
    }

    /**
     * Reacts to a feature being switched on or off: 17 registers three more callbacks, 18 queues
     * an upload task, 19 fetches rules, 20 mirrors the flag into a toggle, and any other value
     * starts sampling.
     */
    @Override // com.facebook.internal.m_2.a_2
    public final void e(boolean enabled) {
        switch (this.n) {
            case 17:
                SdkCore sdk = SdkCore.INSTANCE;
                // Registers only when enabled and auto logging is on. The new d_2(21) would land
                // in this method's default sampling branch if it is called back.
                if (enabled && UserSettings.isAutoLoggingEnabled()) {
                    m_2 featureManager = m_2.a;
                    m_2.a(new b_2(13), m_2.b_2.L);
                    m_2.a(new c_2(14), m_2.b_2.O);
                    m_2.a(new d_2(21), m_2.b_2.P);
                    return;
                }
                return;
            case 18:
                // A false flag, or a class blocked by CrashGuard, does nothing. Otherwise the work
                // goes to the SDK executor instead of running on the caller's thread.
                if (enabled) {
                    UploadFeature uploadFeature = UploadFeature.INSTANCE;
                    if (CrashGuard.isDisabled(UploadFeature.class)) {
                        return;
                    }
                    try {
                        try {
                            SdkCore.getExecutor().execute(new com.facebook.appevents.f_2(2));
                            return;
                        } catch (Exception ignored) {
                            h0 internalUtils = h0.a;
                            SdkCore sdkInstance = SdkCore.INSTANCE;
                            return;
                        }
                    } catch (Throwable error) {
                        CrashGuard.handle(UploadFeature.class, error);
                        return;
                    }
                }
                return;
            case 19:
                if (enabled) {
                    RulesFetcher fetcher = RulesFetcher.INSTANCE;
                    try {
                        // Builds a GET request whose path is the rules prefix followed by the
                        // application id, logs it under REQUESTS, then runs it. The callback
                        // object receives the reply.
                        RulesCallback callback = new RulesCallback();
                        String appId = SdkCore.getApplicationId();
                        String path = Strings.plus(RulesFetcher.PATH_PREFIX, appId);
                        HttpVerb verb = HttpVerb.GET;
                        Request request = new Request(null, path, null, verb, callback, 32);
                        y.a_2 logger = y.d;
                        LogBehavior category = LogBehavior.REQUESTS;
                        String tag = RulesFetcher.TAG;
                        // A null tag throws before anything is logged or sent, so the request is
                        // never executed in that case.
                        if (tag == null) {
                            throw new NullPointerException(Texts.build("", ""));
                        }
                        logger.getClass();
                        y.a_2.b(category, tag, Texts.build("", ""), new Object[]{request});
                        request.execute();
                        return;
                    } catch (JSONException exception) {
                        y.a_2 logger = y.d;
                        LogBehavior category = LogBehavior.REQUESTS;
                        String tag = RulesFetcher.TAG;
                        if (tag == null) {
                            throw new NullPointerException(Texts.build("", ""));
                        }
                        logger.getClass();
                        y.a_2.b(category, tag, Texts.build("", ""), new Object[]{ErrorText.describe(exception)});
                        return;
                    }
                }
                return;
            case 20:
                // Case 20 writes the flag into ToggleFeature.ENABLED in both directions, so
                // switching off clears it. Each write is skipped while CrashGuard has disabled the
                // class.
                IntegrityState integrityState = IntegrityState.INSTANCE;
                if (enabled) {
                    ToggleFeature toggle = ToggleFeature.INSTANCE;
                    if (!CrashGuard.isDisabled(ToggleFeature.class)) {
                        try {
                            ToggleFeature.ENABLED.set(true);
                            return;
                        } catch (Throwable error) {
                            CrashGuard.handle(ToggleFeature.class, error);
                            return;
                        }
                    }
                    return;
                }
                ToggleFeature toggleFeature = ToggleFeature.INSTANCE;
                if (CrashGuard.isDisabled(ToggleFeature.class)) {
                    return;
                }
                try {
                    ToggleFeature.ENABLED.set(false);
                    return;
                } catch (Throwable error) {
                    CrashGuard.handle(ToggleFeature.class, error);
                    return;
                }
            default:
                // The lock on SamplingFeature.class plus getAndSet on STARTED make the start-up
                // body run at most once, even when several threads report enabled together.
                if (enabled) {
                    AtomicBoolean started = SamplingFeature.STARTED;
                    Class<SamplingFeature> featureClass = SamplingFeature.class;
                    synchronized (featureClass) {
                        if (!CrashGuard.isDisabled(featureClass)) {
                            try {
                                if (!SamplingFeature.STARTED.getAndSet(true)) {
                                    SdkCore sdkRef = SdkCore.INSTANCE;
                                    // SamplingFeature starts only with auto logging on, but the
                                    // sampler below is scheduled either way.
                                    if (UserSettings.isAutoLoggingEnabled()) {
                                        SamplingFeature.start();
                                    }
                                    if (!CrashGuard.isDisabled(Sampler.class)) {
                                        try {
                                            // Runs Sampler.TASK at once and then every 500 ms. A
                                            // failure here is reported against Sampler, and
                                            // STARTED stays true, so later enabled calls do not
                                            // retry.
                                            Sampler.EXECUTOR.scheduleAtFixedRate(Sampler.TASK, 0L, 500, TimeUnit.MILLISECONDS);
                                        } catch (Throwable error) {
                                            CrashGuard.handle(Sampler.class, error);
                                        }
                                    }
                                }
                            } catch (Throwable failure) {
                                CrashGuard.handle(featureClass, failure);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The selector is stored unchecked; any int is accepted and decides branches for the life of
     * the instance.
     */
    public d_2(int type) {
        this.n = type;
    }

    /**
     * All three branches make the same call, so the result here does not depend on n.
     */
    public final h_2[] a(Uri uri, Map map) {
        switch (this.n) {
            case 8:
                return com.applovin.exoplayer2.e.b0.a(this, uri, map);
            case 9:
                return com.applovin.exoplayer2.e.b0.a(this, uri, map);
            default:
                return com.applovin.exoplayer2.e.b0.a(this, uri, map);
        }
    }

    /**
     * Values 2 to 6 and 11 to 14 map to specific restorers. Values 7 to 10 and any unlisted value
     * fall through to p.b.
     */
    public final g_2 fromBundle_2(Bundle bundle) {
        switch (this.n) {
            case 2:
                return ab_2.c_2.a(bundle);
            case 3:
                return aj.b(bundle);
            case 4:
                return aq.a(bundle);
            case 5:
                return az.b(bundle);
            case 6:
                return ba_2.a_2.a(bundle);
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                return p.b(bundle);
            case 11:
                return a$a.a(bundle);
            case 12:
                return com.applovin.exoplayer2.i.a_2.a(bundle);
            case 13:
                return c$c.b(bundle);
            case 14:
                return com.applovin.exoplayer2.m.b_2.a(bundle);
        }
    }

    /**
     * Values 23 to 25 and 27 pick a specific ExoPlayer type. Value 26 and any unlisted value,
     * including 0, restore AudioAttributes.
     */
    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        switch (this.n) {
            case 23:
                return ExoPlaybackException.a(bundle);
            case 24:
                return MediaItem.LiveConfiguration.a(bundle);
            case 25:
                return Player.Commands.a(bundle);
            case 26:
            default:
                return AudioAttributes.a(bundle);
            case 27:
                return Timeline.Period.a(bundle);
        }
    }

    /**
     * Every value of n reports onSeekProcessed; the object must be a Player.Listener or the cast
     * fails.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.n) {
            default:
                ((Player.Listener) obj).onSeekProcessed();
                return;
        }
    }

    /**
     * Ignores n and always calls e0.a.
     */
    public final void release() {
        e0.a();
    }
}
