/*
 * Holds three arguments and an index and, when run, forwards them to the call the index selects,
 * casting each field to that call's parameter type. Branch 8 does its work inline: it validates a
 * handler, a request and a bundle, calls E and then O, and turns SDK exceptions into a call to N.
 * The second constructor fixes the index at 11, which reaches the default branch and hands a key,
 * handler and listener to RequestHandler.handle.
 */
package androidx.room;

import android.app.Activity;
import android.os.Bundle;

import androidx.work.impl.Processor;
import androidx.work.impl.WorkerWrapper;

import callback.ResultListener;

import checks.Checks;

import codec.StringCodec;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.a$a;
import com.applovin.impl.mediation.b.h;
import com.applovin.impl.privacy.a.i;
import com.applovin.sdk.AppLovinPostbackListener;
import com.facebook.login.o;
import com.facebook.login.v;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.Util;

import events.EventSink;
import events.EventSource;

import request.RequestHandler;

import sdk.SdkError;
import sdk.SdkException;
import sdk.SdkServiceException;

public final class b_2 implements Runnable {
    // Selects which task run() performs.
    public final int n;
    /**
     * First argument, stored as Object; a wrong type fails only at the cast in run().
     */
    public final Object t;
    public final Object u;
    public final Object v_2;

    /**
     * The index comes last; first, second and third become t, u and v_2.
     */
    public b_2(Object first, Object second, Object third, int index) {
        this.n = index;
        this.t = first;
        this.u = second;
        this.v_2 = third;
    }

    @Override
    public final void run() {
        switch (this.n) {
            case 0:
                QueryInterceptorDatabase.d((QueryInterceptorDatabase) this.t, (String) this.u, (Object[]) this.v_2);
                return;
            case 1:
                Processor.c((Processor) this.t, (EventSource) this.u, (WorkerWrapper) this.v_2);
                return;
            case 2:
                com.applovin.exoplayer2.d.g_2.a_2.a((com.applovin.exoplayer2.d.g_2.a_2) this.t, (com.applovin.exoplayer2.d.g_2) this.u, (Exception) this.v_2);
                return;
            case 3:
                MaxAdViewImpl.k((MaxAdViewImpl) this.t, (a$a) this.u, (com.applovin.impl.mediation.d_2.a_2) this.v_2);
                return;
            case 4:
                com.applovin.impl.mediation.d.b_2.c((com.applovin.impl.mediation.d.b_2) this.t, (h) this.u, (com.applovin.impl.mediation.b.g_2.a_2) this.v_2);
                return;
            case 5:
                i.c((i) this.t, (com.applovin.impl.privacy.a.e_2) this.u, (Activity) this.v_2);
                return;
            case 6:
                com.applovin.impl.sdk.a.b_2.a((com.applovin.impl.sdk.a.b_2) this.t, (String) this.u, (Runnable) this.v_2);
                return;
            case 7:
                com.applovin.impl.sdk.network.f_2.a((com.applovin.impl.sdk.network.f_2) this.t, (com.applovin.impl.sdk.network.h) this.u, (AppLovinPostbackListener) this.v_2);
                return;
            case 8:
                v handler = (v) this.t;
                o.d_2 request = (o.d_2) this.u;
                Bundle values = (Bundle) this.v_2;
                int handlerFlag = v.w;
                // Each argument must pass Checks.checkParameter before any call on the handler is
                // made.
                Checks.checkParameter(handler, StringCodec.decode("", ""));
                Checks.checkParameter(request, StringCodec.decode("", ""));
                Checks.checkParameter(values, StringCodec.decode("", ""));
                // E and O run in that order; if E throws, O is skipped and only the matching catch
                // below runs.
                try {
                    handler.E(values, request);
                    handler.O(values, request);
                    return;
                } catch (SdkServiceException e) {
                    // This catch is tried first, so a SdkServiceException reports its error type,
                    // message and code, the code turned into text by String.valueOf: an errorCode
                    // of 4 is passed as "4".
                    SdkError error = e.error;
                    handler.N(request, error.errorType, error.getErrorMessage(), String.valueOf(error.errorCode));
                    return;
                } catch (SdkException e) {
                    // Any other SdkException reports only its message, with null type and code;
                    // exceptions outside these two types propagate out of run().
                    handler.N(request, null, e.getMessage(), null);
                    return;
                }
            case 9:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) this.t, (Format) this.u, (DecoderReuseEvaluation) this.v_2);
                return;
            case 10:
                Util.b((EventSink) this.t, (Runnable) this.u, this.v_2);
                return;
            default:
                // The key stored in u is passed first, ahead of the handler stored in t.
                RequestHandler.handle((String) this.u, (RequestHandler) this.t, (ResultListener) this.v_2);
                return;
        }
    }

    /**
     * Fixes the index at 11 so run() takes the default branch; the handler goes to t and the key
     * to u, matching the argument order that branch reads.
     */
    public b_2(String key, RequestHandler handler, ResultListener listener) {
        this.n = 11;
        this.u = key;
        this.t = handler;
        this.v_2 = listener;
    }
}
