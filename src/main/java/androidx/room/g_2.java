/*
 * Packages a deferred call that needs three objects as a Runnable, for posting to a thread or
 * executor. A constructor records a case number with a target and two arguments, and run() casts
 * them by case before calling into Room query logging, WorkManager updates, ad SDK callbacks, the
 * tab database, a task executor, a config consumer, a web view, a pipeline or a failure handler.
 * Most cases forward to a static method of another class. The tab-add case checks a tab count
 * before inserting, and the executor case re-wraps its work for another executor.
 */
package androidx.room;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.InputEvent;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsSession;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.utils.futures.SettableFuture;

import callcontext.CallContext;

import calls.FailureHandler;
import calls.RemoteCall;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.exoplayer2.c.h;
import com.applovin.exoplayer2.v;
import com.applovin.impl.adview.l;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.aa_2;
import com.applovin.impl.sdk.n;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.download.center.goodtool.view.db.TabDatabase;
import com.google.android.gms.common.util.BiConsumer;
import com.unity3d.services.core.webview.WebView;

import config.ConfigValue;

import executors.TaskExecutor;
import executors.TaskQueue;

import java.util.List;

import pipeline.Input;
import pipeline.Output;
import pipeline.Pipeline;

import tabs.Tab;

/** Runnable that performs one of several actions, selected by {@link #n}, on {@link #t}, {@link #u} and {@link #v}. */
public final class g_2 implements Runnable {
    /**
     * Chooses the case in run(); values outside 0 to 15 fall to the failure handler.
     */
    public final int n;
    public final Object t;
    /**
     * Holds the third object for most cases, but the List for instances built with the aa_2
     * constructor.
     */
    public final Object v;
    /**
     * Holds the second object for most cases, but the InputEvent for instances built with the aa_2
     * constructor.
     */
    public final Object u;

    /**
     * Always selects case 7, which reads the list from v and the input event from u, matching the
     * layout set here.
     */
    public g_2(aa_2 owner, List items, InputEvent inputEvent) {
        this.n = 7;
        this.t = owner;
        this.v = items;
        this.u = inputEvent;
    }

    /**
     * Stores the target in t, the argument in u and the extra in v, the layout most cases in run()
     * read.
     */
    public g_2(Object target, Object argument, Object extra, int kind) {
        this.n = kind;
        this.t = target;
        this.u = argument;
        this.v = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.n) {
            case 0:
                QueryInterceptorDatabase.e((QueryInterceptorDatabase) this.t, (String) this.u, (List) this.v);
                return;
            case 1:
                WorkerUpdater.b((SettableFuture) this.t, (WorkManagerImpl) this.u, (WorkRequest) this.v);
                return;
            case 2:
                com.applovin.exoplayer2.b.g_2.a_2.h((com.applovin.exoplayer2.b.g_2.a_2) this.t, (v) this.u, (h) this.v);
                return;
            case 3:
                l.a((l) this.t, (com.applovin.impl.sdk.ad.e_2) this.u, (CustomTabsSession) this.v);
                return;
            case 4:
                com.applovin.impl.mediation.g_2.q((com.applovin.impl.mediation.g_2) this.t, (String) this.u, (Runnable) this.v);
                return;
            case 5:
                com.applovin.impl.mediation.g_2.d((com.applovin.impl.mediation.g_2) this.t, (MaxAdapterResponseParameters) this.u, (Activity) this.v);
                return;
            case 6:
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl) this.t, (AppLovinError) this.u, (AppLovinAdLoadListener) this.v);
                return;
            case 7:
                // The list is read from v and the input event from u, the reverse of the general
                // layout, to match the dedicated constructor.
                aa_2.c((aa_2) this.t, (List) this.v, (InputEvent) this.u);
                return;
            case 8:
                com.applovin.impl.sdk.b.b_2.e((com.applovin.impl.sdk.b.b_2) this.t, (com.applovin.impl.sdk.ad.e_2) this.u, (Runnable) this.v);
                return;
            case 9:
                ImageViewUtils.d((n) this.t, (Bitmap) this.u, (ImageView) this.v);
                return;
            case 10:
                com.applovin.impl.sdk.utils.l.x((AppLovinAdViewEventListener) this.t, (AppLovinAd) this.u, (AppLovinAdView) this.v);
                return;
            case 11:
                TabDatabase database = (TabDatabase) this.t;
                TabDatabase.AddCallback callback = (TabDatabase.AddCallback) this.u;
                Tab tab = (Tab) this.v;
                // At most 10 tabs are stored.
                if (database.tabDao().count() == 10) {
                    // A null callback is allowed in both branches; the insert or skip still
                    // happens, but nobody is notified.
                    if (callback != null) {
                        callback.onLimitReached();
                    }
                } else {
                    database.tabDao().insert(tab);
                    if (callback != null) {
                        callback.onAdded();
                    }
                }
                return;
            case 12:
                TaskExecutor taskExecutor = (TaskExecutor) this.t;
                Runnable runnable = (Runnable) this.u;
                TaskQueue.Entry entry = (TaskQueue.Entry) this.v;
                // The runnable and queue entry are not run here but wrapped together with kind 3
                // and handed to the task executor's own executor, so they run on that executor.
                taskExecutor.executor.execute(new com.google.android.exoplayer2.video.c_2(3, runnable, entry));
                return;
            case 13:
                BiConsumer consumer = (BiConsumer) this.t;
                String key = (String) this.u;
                ConfigValue value = (ConfigValue) this.v;
                // Passes the config key and its value straight to the consumer, which may be
                // called from whatever thread runs this.
                consumer.accept(key, value);
                return;
            case 14:
                WebView.a((WebView) this.t, (String) this.u, (ValueCallback) this.v);
                return;
            case 15:
                Pipeline.process((Pipeline) this.t, (Input) this.u, (Output) this.v);
                return;
            default:
                // Every unlisted case number ends here, reporting the throwable for the remote
                // call along with its call context.
                FailureHandler.handle((RemoteCall) this.t, (Throwable) this.u, (CallContext) this.v);
                return;
        }
    }
}
