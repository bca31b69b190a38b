/*
 * Bundles many single-method callbacks into one class: the int given to the constructor is checked
 * separately inside each interface method to pick which library call runs, and any mode a switch
 * does not list takes its default branch. Most methods forward straight to a factory: bundle
 * restorers, extractor sets, interpolators, listener events and component factories. The larger
 * piece is e, which for two modes only sets static flags. For the rest it installs a wrapping
 * uncaught-exception handler and, when feature M is on, posts one request per qualifying stored
 * report as a single batch.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.arch.core.util.Function;
import androidx.work.impl.utils.PreferenceUtils;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.e.b0;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.i.ac_2;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.h.ad_2;
import com.applovin.exoplayer2.l.p;
import com.applovin.exoplayer2.m.o;
import com.facebook.internal.h0;
import com.facebook.internal.m_2;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.DebugViewProvider;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import f9.j;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import checks.Checks;

import components.Container;
import components.Factory;

import safety.CrashGuard;

import sdk.Request;
import sdk.SdkCore;

import t7.m0;
import t7.y;

public final class b_2 implements Interpolator, Function, g_2.a_2, l, p.a_2, m_2.a_2, j, Bundleable.Creator, ListenerSet.Event, ListenerSet.IterationFinishedEvent, Consumer, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory, DebugViewProvider, yc.f_2.a_2, Factory {
    // Selects which of the merged implementations this instance performs.
    public final int mode;

    public b_2(int i) {
        this.mode = i;
    }

    /**
     * Mode 0 returns the executor held by ExecutorsRegistrar.a, cast to ScheduledExecutorService;
     * every other mode builds its result from the container through FirebaseSessionsRegistrar.e.
     */
    @Override
    public Object create(Container xVar) {
        switch (this.mode) {
            case 0:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            default:
                return FirebaseSessionsRegistrar.e(xVar);
        }
    }

    /**
     * Ignores mode and returns the app's target SDK level as a decimal string, e.g. 33 becomes
     * "33"; a null ApplicationInfo yields the empty string instead of throwing.
     */
    @Override
    public String c(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    /**
     * In every mode a false argument does no work of its own, so everything below happens only
     * when called with true.
     */
    @Override
    public void e(boolean z10) {
        switch (this.mode) {
            case 11:
                if (z10) {
                    // Sets the static SdkCore.v flag; the false branch only reads
                    // SdkCore.INSTANCE.
                    SdkCore.v = true;
                    return;
                } else {
                    SdkCore instance = SdkCore.INSTANCE;
                    return;
                }
            case 12:
                if (z10) {
                    z7.a_2 instance = z7.a_2.a;
                    // A z7.a_2 that CrashGuard has disabled is skipped; otherwise its b flag is
                    // set before a() runs, and any Throwable goes to CrashGuard.handle so the
                    // caller never sees it.
                    if (CrashGuard.isDisabled(z7.a_2.class)) {
                        return;
                    }
                    try {
                        z7.a_2.b = true;
                        z7.a_2.a.a();
                        return;
                    } catch (Throwable th) {
                        CrashGuard.handle(z7.a_2.class, th);
                        return;
                    }
                }
                return;
            default:
                if (z10) {
                    // Holding the l8.a_2.b lock makes the check-then-install of the handler one
                    // step, so two concurrent calls cannot both wrap the default handler.
                    synchronized (l8.a_2.b) {
                        SdkCore instance = SdkCore.INSTANCE;
                        if (m0.b()) {
                            l8.a_2.a_3.a();
                        }
                        // A handler already stored in l8.a_2.c means this ran before, so only the
                        // first call wraps the current default handler and the chain stays one
                        // level deep.
                        if (l8.a_2.c != null) {
                            a3.a_2.o("", "");
                        } else {
                            // The previous default handler is passed into the new l8.a_2, which is
                            // both stored in c and made the process-wide default.
                            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                            Thread.setDefaultUncaughtExceptionHandler(l8.a_2.c = new l8.a_2(previousHandler));
                        }
                    }
                    m_2 featureManager = m_2.a;
                    // The report upload and CrashGuard.enabled both depend on feature M;
                    // CrashGuard.enabled is set even when the upload condition below fails.
                    if (m_2.c(m_2.b_2.M)) {
                        j8.b_2.a = true;
                        if (m0.b() && !h0.z()) {
                            // A null directory or a failed listFiles both leave an empty array, so
                            // the loop below then does nothing.
                            File file = j8.f_2.b();
                            File[] fileArr = new File[0];
                            if (file != null) {
                                fileArr = file.listFiles(new j8.d_2(0));
                                if (fileArr == null) {
                                    fileArr = new File[0];
                                }
                            }
                            ArrayList arrayList = new ArrayList();
                            for (File file2 : fileArr) {
                                j8.c_2 report = j8.c_2.a_2.a(file2);
                                // Only reports whose b() returns true become requests; a
                                // JSONException while building one drops just that report.
                                if (report.b()) {
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        jSONObject.put(a3.a_2.o("", ""), report.toString());
                                        // The endpoint is built with String.format, taking the
                                        // application id as its only argument.
                                        String format = String.format(a3.a_2.o("", ""), Arrays.copyOf(new Object[]{SdkCore.getApplicationId()}, 1));
                                        Checks.checkValue(format, a3.a_2.o("", ""));
                                        j8.a_2 callback = new j8.a_2(report);
                                        arrayList.add(Request.Factory.post(null, format, jSONObject, callback));
                                    } catch (JSONException unused) {
                                    }
                                }
                            }
                            // Requests go out together as one asynchronous batch, and only when at
                            // least one was built; e.g. three files holding two valid reports give
                            // a batch of two.
                            if (!arrayList.isEmpty()) {
                                y batch = new y(arrayList);
                                Request.Factory.executeBatchAsync(batch);
                            }
                        }
                        CrashGuard.enabled = true;
                    }
                    m_2 featureManager2 = m_2.a;
                    if (m_2.c(m_2.b_2.N)) {
                        int i = o8.a_2.a;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Restores an object from a Bundle by mode: 15 MediaItem, 16 PlaybackException, 18
     * ThumbRating, 19 Tracks.Group, 26 AdPlaybackState; any other mode, such as 17, restores a
     * CueGroup.
     */
    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.mode) {
            case 15:
                return MediaItem.a(bundle);
            case 16:
                return new PlaybackException(bundle);
            case 18:
                return ThumbRating.b(bundle);
            case 19:
                return Tracks.Group.a(bundle);
            case 26:
                return AdPlaybackState.a(bundle);
            default:
                return CueGroup.a(bundle);
        }
    }

    /**
     * Ignores mode; the argument must be a DrmSessionEventListener.EventDispatcher or the cast
     * throws ClassCastException.
     */
    @Override // com.google.android.exoplayer2.util.Consumer
    public void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
    }

    /**
     * Ignores mode; the argument must be a Long, and null passes the cast, before it is handed to
     * PreferenceUtils.a.
     */
    @Override
    public Object apply(Object obj) {
        return PreferenceUtils.a((Long) obj);
    }

    @Override
    public void a(Exception e) {}

    /**
     * Modes 3 and 8 each pick their own restorer, and every other mode uses o.a.
     */
    public g_2 fromBundle_2(Bundle bundle) {
        switch (this.mode) {
            case 3:
                return an.a_2.a(bundle);
            case 8:
                return ad_2.a(bundle);
            default:
                return o.a(bundle);
        }
    }

    /**
     * Modes 4, 5 and 6 each return their own extractor array; every other mode falls back to
     * b0.b().
     */
    public h_2[] createExtractors_2() {
        switch (this.mode) {
            case 4:
                return com.applovin.exoplayer2.e.c.b_2.a();
            case 5:
                return com.applovin.exoplayer2.e.g.e_2.a();
            case 6:
                return ac_2.a();
            default:
                return b0.b();
        }
    }

    /**
     * Every branch is identical: the Uri and map go to b0.a together with this instance.
     */
    public h_2[] a(Uri uri, Map map) {
        switch (this.mode) {
            case 4:
                return b0.a(this, uri, map);
            case 5:
                return b0.a(this, uri, map);
            case 6:
                return b0.a(this, uri, map);
            default:
                return b0.a(this, uri, map);
        }
    }

    /**
     * Mode 0 maps the input through Transition.c, and every other mode through Transition.h.
     */
    @Override
    public float getInterpolation(float f) {
        switch (this.mode) {
            case 0:
                return Transition.c(f);
            default:
                return Transition.h(f);
        }
    }

    /**
     * Mode 10 expects an an.b_2 listener and calls cD; any other mode treats the listener as a
     * Player.Listener and reports the first rendered frame.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.mode) {
            case 10:
                ((an.b_2) obj).cD();
                return;
            default:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
        }
    }

    /**
     * Ignores mode and forwards each analytics listener with the collected event flags to
     * DefaultAnalyticsCollector.i0.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.i0((AnalyticsListener) obj, flagSet);
    }

    @Override // com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public Constructor getConstructor() {
        return DefaultExtractorsFactory.a();
    }

    /**
     * Mode 23 builds the FLV extractor, 24 the fragmented MP4 one, and any other mode the AC-4
     * one.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        switch (this.mode) {
            case 23:
                return FlvExtractor.a();
            case 24:
                return FragmentedMp4Extractor.a();
            default:
                return Ac4Extractor.a();
        }
    }

    /**
     * Identical in every branch: this instance, the Uri and the map go to b_2.a.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        switch (this.mode) {
            case 23:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            case 24:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
            default:
                return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
        }
    }

    /**
     * Ignores mode and passes the requested width and height straight to a_2.a.
     */
    @Override // com.google.android.exoplayer2.util.DebugViewProvider
    public SurfaceView getDebugPreviewSurfaceView(int i, int i2) {
        return com.google.android.exoplayer2.util.a_2.a(i, i2);
    }
}
