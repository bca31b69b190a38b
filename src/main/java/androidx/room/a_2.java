/*
 * Bundles three arguments and an index into one Runnable so a call can be queued now and made
 * later; run() casts the fields to the types the indexed branch needs and forwards them. Most
 * branches pass the fields on to a static method, while three do their work inline: case 5 sends
 * an HTTP request and posts the parsed response headers to the main looper, case 6 stores the JSON
 * from o.a() in shared preferences and clears o.k, and case 9 queues a wrapped task on a
 * collector's executor. A wrong argument type for an index surfaces as a ClassCastException only
 * when run() executes, not at construction.
 */
package androidx.room;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsSession;
import androidx.sqlite.db.SupportSQLiteQuery;

import checks.Checks;

import codec.StringCodec;

import com.applovin.exoplayer2.c.h;
import com.applovin.exoplayer2.m.n;
import com.applovin.exoplayer2.v;
import com.applovin.impl.adview.l;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.facebook.internal.o;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.Util;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowModuleDecoratorTimeout;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.core.properties.SdkProperties;

import events.EventData;
import events.EventSink;
import events.EventSource;

import fetch.FetchCallback;
import fetch.FetchConfig;

import header.HeaderValues;

import http.HttpRequest;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;

import network.NetworkModule;

import org.json.JSONObject;

import pipeline.Pipeline;
import pipeline.PipelineStep;

import stage.Stage;

import sysinfo.InfoCollector;

public final class a_2 implements Runnable {
    // Selects which task run() performs.
    public final int n_3;
    /**
     * First argument, stored as Object so any value is accepted at construction; its real type is
     * checked only by the cast in the branch that run() selects.
     */
    public final Object t;
    public final Object u;
    public final Object v;

    /**
     * The index comes last and becomes n_3, while first, second and third fill t, u and v, which
     * every branch reads in that order as its first, second and third argument.
     */
    public a_2(Object first, Object second, Object third, int index) {
        this.n_3 = index;
        this.t = first;
        this.u = second;
        this.v = third;
    }

    @Override
    public final void run() {
        switch (this.n_3) {
            case 0:
                QueryInterceptorDatabase.j((QueryInterceptorDatabase) this.t, (SupportSQLiteQuery) this.u, (QueryInterceptorProgram) this.v);
                return;
            case 1:
                n.a_2.i((n.a_2) this.t, (v) this.u, (h) this.v);
                return;
            case 2:
                l.d((l) this.t, (List) this.u, (CustomTabsSession) this.v);
                return;
            case 3:
                com.applovin.impl.mediation.g_2.u((com.applovin.impl.mediation.g_2) this.t, (com.applovin.impl.mediation.b.a_2) this.u, (Activity) this.v);
                return;
            case 4:
                com.applovin.impl.mediation.g_2.t((com.applovin.impl.mediation.g_2) this.t, (MaxAdapterResponseParameters) this.u, (Activity) this.v);
                return;
            case 5:
                // Case 5 unpacks the URL, an optional extra header value and the callback that
                // later receives the parsed header values.
                String url = (String) this.t;
                String extraHeaderValue = (String) this.u;
                FetchCallback callback = (FetchCallback) this.v;
                File cacheFile = FetchConfig.file;
                // Created before the try so that the posted task always has an object to carry,
                // even when the request fails; fields that are never set keep their defaults.
                HeaderValues headerValues = new HeaderValues();
                try {
                    HttpRequest request = NetworkModule.getInstance().requestFactory.create(url);
                    String method = StringCodec.decode("", "");
                    URLConnection connection = request.connection;
                    // The request method is applied only to HTTP connections; any other
                    // URLConnection type keeps its default method.
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).setRequestMethod(method);
                    }
                    // Both extra headers are added only when the URL contains the decoded
                    // substring and extraHeaderValue has text; a null url skips this block,
                    // although create(url) above has already received it.
                    if (url != null && url.contains(StringCodec.decode("", "")) && !TextUtils.isEmpty(extraHeaderValue)) {
                        request.setHeader(StringCodec.decode("", ""), StringCodec.decode("", ""));
                        request.setHeader(StringCodec.decode("", ""), extraHeaderValue);
                    }
                    request.connect();
                    String numberText = request.getHeader(FetchConfig.numericHeader);
                    // A header that is present but not numeric makes parseLong throw, and the
                    // catch then skips the text header as well: for a value such as "12a",
                    // headerValues ends with neither field set.
                    if (!TextUtils.isEmpty(numberText)) {
                        headerValues.number = Long.parseLong(numberText);
                    }
                    String textValue = request.getHeader(FetchConfig.textHeader);
                    if (!TextUtils.isEmpty(textValue)) {
                        headerValues.text = textValue;
                    }
                } catch (Throwable th) {
                    // Any Throwable from building, connecting or parsing is only printed; control
                    // still falls through to the post below, so the callback side is reached on
                    // failure too.
                    th.printStackTrace();
                }
                // A task carrying callback and headerValues is posted to the main looper, whatever
                // thread ran the request.
                new Handler(Looper.getMainLooper()).post(new androidx.browser.trusted.e_2(14, callback, headerValues));
                return;
            case 6:
                String settingsAppId = (String) this.t;
                Context context = (Context) this.u;
                String prefsKey = (String) this.v;
                o manager = o.a;
                Checks.checkParameter(settingsAppId, StringCodec.decode("", ""));
                Checks.checkParameter(context, StringCodec.decode("", ""));
                Checks.checkParameter(prefsKey, StringCodec.decode("", ""));
                o.a.getClass();
                // An empty JSON object skips the o.d call, the preference write under prefsKey and
                // the o.n timestamp, but the two calls after this block still run.
                JSONObject settings = o.a();
                if (settings.length() != 0) {
                    o.d(settingsAppId, settings);
                    context.getSharedPreferences(o.b, 0).edit().putString(prefsKey, settings.toString()).apply();
                    o.n = System.currentTimeMillis();
                }
                // o.e() and resetting o.k to false happen on both the empty and non-empty path, so
                // the flag is cleared even when no JSON arrived.
                o.e();
                o.k.set(false);
                return;
            case 7:
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.t, (MediaSourceEventListener) this.u, (MediaLoadData) this.v);
                return;
            case 8:
                Util.a((EventSource) this.t, (EventSink) this.u, (EventData) this.v);
                return;
            case 9:
                // Nothing is run inline here: task and listener are wrapped and queued on the
                // collector's executor, so this branch returns at once.
                InfoCollector collector = (InfoCollector) this.t;
                Runnable task = (Runnable) this.u;
                tb.h.b_2 listener = (tb.h.b_2) this.v;
                collector.executor.execute(new androidx.profileinstaller.ProfileInstallerTask(28, task, listener));
                return;
            case 10:
                ShowModuleDecoratorTimeout.a((ShowOperationState) this.t, (UnityAds.UnityAdsShowError) this.u, (String) this.v);
                return;
            case 11:
                SdkProperties.a((IUnityAdsInitializationListener) this.t, (UnityAds.UnityAdsInitializationError) this.u, (String) this.v);
                return;
            default:
                // Reached for every index other than 0 to 11, including negative ones.
                Stage.Completion.deliver((Pipeline) this.t, (Stage) this.u, (PipelineStep.Outcome) this.v);
                return;
        }
    }
}
