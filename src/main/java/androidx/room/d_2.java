/*
 * Defers one of eleven branches until run(), choosing by index and casting the three stored
 * arguments to that branch's types. Several branches work inline: case 3 replaces the stored tab
 * entry, case 4 refreshes cached settings and related JSON in shared preferences and then starts
 * event logging for an Application context, case 5 completes a login request, and cases 6 to 8
 * hand work to executors or Task sources. The rest forward to static methods. Exceptions not
 * caught inside a branch propagate out of run() to whatever thread executes it.
 */
package androidx.room;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.work.impl.i;

import checks.Checks;

import codec.StringCodec;

import com.applovin.exoplayer2.h.f0;
import com.applovin.impl.sdk.q0_2;
import com.applovin.impl.sdk.utils.l;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.download.center.goodtool.view.db.TabDatabase;
import com.facebook.appevents.j;
import com.facebook.appevents.k;
import com.facebook.appevents.t_2;
import com.facebook.internal.h0;
import com.facebook.internal.m_2;
import com.facebook.internal.o;
import com.facebook.internal.p;
import com.facebook.internal.q;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import concurrency.SharedExecutors;

import deviceinfo.AppEventsStarter;
import deviceinfo.AppEventsActivation;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import messaging.IntentProcessor;

import org.json.JSONException;
import org.json.JSONObject;

import safety.CrashGuard;

import sdk.SdkCore;
import sdk.SdkException;

import sysinfo.InfoCollector;

import tabs.Tab;

import tracking.TrackingState;

import core.UserSettings;

public final class d_2 implements Runnable {
    // Selects which task run() performs.
    public final int n;
    public final Object t;
    public final Object u;
    public final Object v;

    public d_2(Object first, Object second, Object third, int index) {
        this.n = index;
        this.t = first;
        this.u = second;
        this.v = third;
    }

    @Override
    public final void run() {
        // Declared outside the switch and set only in case 4, where it stays null unless the
        // cached settings string parses.
        p appSettings = null;
        switch (this.n) {
            case 0:
                QueryInterceptorDatabase.a((QueryInterceptorDatabase) this.t, (SupportSQLiteQuery) this.u, (QueryInterceptorProgram) this.v);
                return;
            case 1:
                com.applovin.impl.sdk.a.b_2.f((com.applovin.impl.sdk.a.b_2) this.t, (View) this.u, (List) this.v);
                return;
            case 2:
                l.K((MaxAdReviewListener) this.t, (String) this.u, (MaxAd) this.v);
                return;
            case 3:
                // The delete and insert below run on whatever thread runs this task; only the
                // listener notice is sent to the main looper.
                TabDatabase tabDatabase = (TabDatabase) this.t;
                String tabUrl = (String) this.u;
                TabDatabase.SaveListener saveListener = (TabDatabase.SaveListener) this.v;
                int schemaVersion = TabDatabase.version;
                // The delete comes before the insert, so the new entry is never removed by it.
                tabDatabase.tabDao().delete();
                Tab entry = new Tab();
                // A null or empty tabUrl leaves entry.url at the value Tab gives it; createdAt is
                // stamped with the current time in both cases.
                if (!TextUtils.isEmpty(tabUrl)) {
                    entry.url = tabUrl;
                }
                entry.createdAt = System.currentTimeMillis();
                tabDatabase.tabDao().insert(entry);
                // The listener is optional; when present, its notice is posted to the main looper
                // after the insert has finished.
                if (saveListener != null) {
                    new Handler(Looper.getMainLooper()).post(new androidx.core.widget.a_2(saveListener, 20));
                    return;
                }
                return;
            case 4:
                Context appContext = (Context) this.t;
                String prefsKey = (String) this.u;
                String appId = (String) this.v;
                q settingsManager = q.a;
                Checks.checkParameter(appContext, StringCodec.decode("", ""));
                Checks.checkParameter(prefsKey, StringCodec.decode("", ""));
                Checks.checkParameter(appId, StringCodec.decode("", ""));
                // The cached copy is read from preferences file q.b under prefsKey before the
                // fresh fetch, so it holds what the previous run stored.
                SharedPreferences sharedPreferences = appContext.getSharedPreferences(q.b, 0);
                String string = sharedPreferences.getString(prefsKey, null);
                // Once h0.B(string) is false the string is expected to be non-null; a null
                // reaching this point throws IllegalStateException.
                if (!h0.B(string)) {
                    if (string == null) {
                        String message = StringCodec.decode("", "");
                        throw new IllegalStateException(message.toString());
                    }
                    JSONObject cachedSettings;
                    // Malformed JSON is swallowed: cachedSettings becomes null, appSettings stays
                    // null and the fresh fetch below still runs.
                    try {
                        cachedSettings = new JSONObject(string);
                    } catch (JSONException e) {
                        h0 utility = h0.a;
                        StringCodec.decode("", "");
                        SdkCore sdkCore = SdkCore.INSTANCE;
                        cachedSettings = null;
                    }
                    if (cachedSettings != null) {
                        q.a.getClass();
                        appSettings = q.d(appId, cachedSettings);
                    }
                }
                q.a.getClass();
                // The fresh JSON from q.a() goes through q.d and then overwrites the cached copy
                // under the same prefsKey, whatever it contains.
                JSONObject settingsJson = q.a();
                q.d(appId, settingsJson);
                sharedPreferences.edit().putString(prefsKey, settingsJson.toString()).apply();
                // This branch only turns q.x on, never off: a non-empty j in the cached settings
                // sets it, while a null or empty j leaves it unchanged.
                if (appSettings != null) {
                    String settingsValue = appSettings.j;
                    if (!q.x && settingsValue != null && settingsValue.length() > 0) {
                        q.x = true;
                    }
                }
                o gateKeepers = o.a;
                StringCodec.decode("", "");
                o.a.getClass();
                JSONObject gateKeeperJson = o.a();
                Context sdkContext = SdkCore.getContext();
                // The storage key is o.c formatted with appId as its single argument, so each app
                // id gets its own entry in preferences file o.b.
                String gateKeeperKey = String.format(o.c, Arrays.copyOf(new Object[]{appId}, 1));
                Checks.checkValue(gateKeeperKey, StringCodec.decode("", ""));
                sdkContext.getSharedPreferences(o.b, 0).edit().putString(gateKeeperKey, gateKeeperJson.toString()).apply();
                o.d(appId, gateKeeperJson);
                AppEventsActivation appEventsActivation = AppEventsActivation.instance;
                Context activationContext = SdkCore.getContext();
                String activationAppId = SdkCore.getApplicationId();
                // Everything from here to AppEventsStarter.start runs only with auto logging
                // enabled and an Application context; otherwise nothing more happens in this
                // block.
                if (UserSettings.isAutoLoggingEnabled()) {
                    if (activationContext instanceof Application) {
                        j.a_2 activationCompanion = j.b;
                        Application application = (Application) activationContext;
                        activationCompanion.getClass();
                        StringCodec.decode("", "");
                        k.c.getClass();
                        StringCodec.decode("", "");
                        // This SdkException is not caught in run(), so when SdkCore is not
                        // initialized the q.v_2 update and q.a.e() at the end of case 4 are
                        // skipped.
                        if (!SdkCore.isInitialized()) {
                            throw new SdkException(StringCodec.decode("", ""));
                        }
                        com.facebook.appevents.b_2 appEventsState = com.facebook.appevents.b_2.a;
                        // While com.facebook.appevents.b_2.e is false, k.b() must supply an
                        // executor, created through k.a_2.d() if absent; one still missing
                        // afterwards throws IllegalStateException.
                        if (!com.facebook.appevents.b_2.e) {
                            if (k.b() == null) {
                                k.a_2.d();
                            }
                            Executor eventsExecutor = k.b();
                            if (eventsExecutor == null) {
                                String executorMessage = StringCodec.decode("", "");
                                throw new IllegalStateException(executorMessage.toString());
                            }
                            eventsExecutor.execute(new q0_2(1));
                        }
                        t_2 tracker = t_2.a;
                        // Each guarded block runs only when CrashGuard has not disabled its class,
                        // and any Throwable inside it goes to CrashGuard.handle instead of ending
                        // case 4.
                        if (!CrashGuard.isDisabled(t_2.class)) {
                            try {
                                // t_2.a.b() is called only while the flag t_2.e reads false.
                                if (!t_2.e.get()) {
                                    t_2.a.b();
                                }
                            } catch (Throwable th) {
                                CrashGuard.handle(t_2.class, th);
                            }
                        }
                        SdkCore core = SdkCore.INSTANCE;
                        Class<SdkCore> coreClass = SdkCore.class;
                        if (!CrashGuard.isDisabled(coreClass)) {
                            try {
                                StringCodec.decode("", "");
                                StringCodec.decode("", "");
                                Context applicationContext = application.getApplicationContext();
                                // Work is queued on SdkCore's executor, not run inline; the
                                // tracking task is added only when feature m_2.b_2.G is on,
                                // TrackingState is enabled and featureToken is non-null.
                                SdkCore.getExecutor().execute(new androidx.lifecycle.b_2(23, applicationContext, activationAppId));
                                m_2 featureManager = m_2.a;
                                if (m_2.c(m_2.b_2.G) && TrackingState.isEnabled()) {
                                    String featureToken = SdkCore.featureToken;
                                    if (!CrashGuard.isDisabled(TrackingState.class)) {
                                        try {
                                            Context trackingContext = SdkCore.getContext();
                                            if (featureToken != null) {
                                                SdkCore.getExecutor().execute(new f0(trackingContext, featureToken, activationAppId, 7));
                                            }
                                        } catch (Throwable th) {
                                            CrashGuard.handle(TrackingState.class, th);
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                                CrashGuard.handle(coreClass, th);
                            }
                        }
                        // Called after both guarded blocks, so it still runs when either of them
                        // handled a Throwable.
                        AppEventsStarter.start(application, activationAppId);
                    } else {
                        StringCodec.decode("", "");
                    }
                }
                // Runs whether or not auto logging started: q.v_2 becomes q.a_2.u when q.u_2 has a
                // key for appId, else q.a_2.v.
                q.v_2.set(q.u_2.containsKey(appId) ? q.a_2.u : q.a_2.v);
                q.a.e();
                return;
            case 5:
                com.facebook.login.b_2 loginHandler = (com.facebook.login.b_2) this.t;
                com.facebook.login.o.d_2 loginRequest = (com.facebook.login.o.d_2) this.u;
                Bundle loginValues = (Bundle) this.v;
                String loginHandlerName = com.facebook.login.b_2.D;
                // All three arguments are checked before the login handler is used.
                Checks.checkParameter(loginHandler, StringCodec.decode("", ""));
                Checks.checkParameter(loginRequest, StringCodec.decode("", ""));
                Checks.checkParameter(loginValues, StringCodec.decode("", ""));
                try {
                    // On success L gets the bundle and no error; if E or this first L throws
                    // SdkException, L is called again with a null bundle and the exception.
                    loginHandler.E(loginValues, loginRequest);
                    loginHandler.L(loginRequest, loginValues, null);
                    return;
                } catch (SdkException e) {
                    loginHandler.L(loginRequest, null, e);
                    return;
                }
            case 6:
                InfoCollector collector = (InfoCollector) this.t;
                Runnable task = (Runnable) this.u;
                tb.h.b_2 listener = (tb.h.b_2) this.v;
                // Task and listener are wrapped and queued on the collector's executor, so this
                // branch returns without running task itself.
                collector.executor.execute(new i(29, task, listener));
                return;
            case 7:
                Callable callable = (Callable) this.t;
                Executor executor = (Executor) this.u;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.v;
                ExecutorService backgroundExecutor = SharedExecutors.background;
                // The callable runs here and must return a Task: a thrown exception, a non-Task
                // result (ClassCastException) or a null result (NullPointerException at
                // continueWith) all fail taskCompletionSource instead of escaping run().
                try {
                    ((Task) callable.call()).continueWith(executor, new androidx.core.view.inputmethod.CallbackDispatcher(taskCompletionSource, 20));
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 8:
                IntentProcessor intentProcessor = (IntentProcessor) this.t;
                Intent intent = (Intent) this.u;
                TaskCompletionSource resultSource = (TaskCompletionSource) this.v;
                int pendingCount = IntentProcessor.pendingCount;
                intentProcessor.getClass();
                // The finally block completes resultSource with null even if process throws, and
                // that exception still leaves run() after the result is set.
                try {
                    intentProcessor.process(intent);
                    return;
                } finally {
                    resultSource.setResult(null);
                }
            case 9:
                LoadOperationState.b((LoadOperationState) this.t, (UnityAds.UnityAdsLoadError) this.u, (String) this.v);
                return;
            default:
                // Taken for every index other than 0 to 9.
                ShowOperationState.d((ShowOperationState) this.t, (UnityAds.UnityAdsShowError) this.u, (String) this.v);
                return;
        }
    }
}
