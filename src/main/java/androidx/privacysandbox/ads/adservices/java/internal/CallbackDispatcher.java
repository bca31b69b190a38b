/*
 * Lets one class act as many kinds of callback: a future resolver, a Tasks continuation, a
 * ListenerSet event, an activity-created hook and several single-method callbacks. Each instance
 * holds an integer opcode and two untyped objects chosen by whoever builds it. When an API later
 * calls one of the interface methods, that method casts target and argument to the types it
 * expects and forwards them. Only dispatch and invoke read the opcode. Every other method assumes
 * one fixed pairing of types, so an instance built with the wrong objects fails with
 * ClassCastException when called.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import base.BaseFragment;
import base.BaseScreen;

import com.applovin.exoplayer2.a.u;
import com.applovin.exoplayer2.a.y;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p;
import com.applovin.impl.sdk.n;
import com.applovin.impl.sdk.utils.b_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import e4.FileDetailsJob;
import e4.FileDetails;

import ih.e_2;
import ih.l0;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Date;

import m7.d_2;

import n5.c_2;

import zc.h;

public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, p.a_2, b_2.a_2, c_2, a6.a_2, q9.b_2.a_2, ListenerSet.Event, Continuation {
    public final Object argument;
    /**
     * Picks the branch in dispatch and invoke; the other callback methods ignore it.
     */
    public final int opcode;
    public final Object target;

    public CallbackDispatcher(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Passes target cast to l0, argument and the completer to CoroutineAdapterKt.a, and
        // returns whatever that call returns as the resolver's result.
        return CoroutineAdapterKt.a((l0) this.target, this.argument, completer);
    }

    public final void dispatch() {
        // Opcodes 8 and 10 have their own branches; 9, 11 and any unlisted value take the l4
        // branch.
        switch (this.opcode) {
            case 8: {
                n3.b_2 fragment = (n3.b_2) this.target;
                j2.a_2 item = (j2.a_2) this.argument;
                n3.c_2 viewModel = (n3.c_2) ((BaseFragment) fragment).viewModel;
                // The single item is wrapped in a one-element list for d_2.a, and the y callback
                // is built with the view model and that same item.
                d_2.a(Collections.singletonList(item), new y(4, viewModel, item));
                return;
            }
            case 9:
            case 11:
            default: {
                l4.a_2 fragment = (l4.a_2) this.target;
                j2.a_2 item = (j2.a_2) this.argument;
                l4.b_2 viewModel = (l4.b_2) ((BaseFragment) fragment).viewModel;
                d_2.a(Collections.singletonList(item), new u(4, viewModel, item));
                return;
            }
            case 10: {
                e4.a_2 activity = (e4.a_2) this.target;
                h4.DetailFile item = (h4.DetailFile) this.argument;
                // Reads the FileDetails from the screen view model's a holder through getValue,
                // then starts a FileDetailsJob for the item through e_2.d on that component's b.
                FileDetails component = (FileDetails) ((e4.FileDetailsViewModel) ((BaseScreen) activity).viewModel).a.getValue();
                e_2.d(component.b, null, null, new FileDetailsJob(component, item, null), 3);
                return;
            }
        }
    }

    public final void onResult(String s) {
        b6.d_2 controller = (b6.d_2) this.target;
        f6.a_2 item = (f6.a_2) this.argument;
        // Forwards the received string to the controller together with the item captured at
        // construction.
        controller.l(item, s);
    }

    @Override
    public final Object execute() {
        o9.Uploader uploader = (o9.Uploader) this.target;
        Iterable events = (Iterable) this.argument;
        // The whole captured iterable goes to uploader.c.A in one call; null is returned only
        // because the method must return an Object.
        uploader.c.A(events);
        return null;
    }

    @Override
    public final void invoke(Object listener) {
        // Opcodes 1 to 5 each forward to a different static a_2 method, with the listener cast to
        // the AppLovin b_2 type. Opcodes 6 and 7, and any unlisted value, leave the switch and
        // reach the analytics call below.
        switch (this.opcode) {
            case 1:
                com.applovin.exoplayer2.a.a_2.v((com.applovin.exoplayer2.a.b_2.a_2) this.target, (an.a_2) this.argument,
                        (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.H((com.applovin.exoplayer2.a.b_2.a_2) this.target,
                        (com.applovin.exoplayer2.c.e_2) this.argument, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 3:
                com.applovin.exoplayer2.a.a_2.p((com.applovin.exoplayer2.a.b_2.a_2) this.target, (Exception) this.argument,
                        (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.F((com.applovin.exoplayer2.a.b_2.a_2) this.target, (String) this.argument,
                        (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.d0((com.applovin.exoplayer2.a.b_2.a_2) this.target,
                        (com.applovin.exoplayer2.g.a_2) this.argument, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 6:
            case 7:
        }
        // Reached only by leaving the switch, so target must be an EventTime and argument an
        // Exception.
        DefaultAnalyticsCollector.o0((AnalyticsListener.EventTime) this.target, (Exception) this.argument, (AnalyticsListener) listener);
    }

    public final void onActivityCreated(Activity activity) {
        // The created activity is cast to MaxDebuggerAdUnitDetailActivity before going to d_2.c,
        // so any other activity type fails the cast.
        com.applovin.impl.mediation.debugger.ui.a.d_2.c((com.applovin.impl.mediation.debugger.b.a.a_2) this.target,
                (n) this.argument, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override
    public final Object then(Task task) {
        // The client is the lock for its b and c fields, so every write to them below holds that
        // monitor.
        final com.google.firebase.remoteconfig.internal.d_2 client = (com.google.firebase.remoteconfig.internal.d_2) this.target;
        final Task connectionTask = (Task) this.argument;
        HttpURLConnection httpURLConnection = null;
        Integer responseCode = null;
        try {
            // A failed connection task is turned into an IOException, so it goes through the same
            // cleanup and retry handling as a failed read of the response.
            if (!connectionTask.isSuccessful()) {
                throw new IOException(connectionTask.getException());
            }
            synchronized (client) {
                // Set only once a connection was obtained, and reset to false on every exit path
                // below.
                client.b = true;
            }
            httpURLConnection = (HttpURLConnection) connectionTask.getResult();
            // If getResponseCode throws, responseCode stays null, and a null code is always
            // treated as retryable.
            responseCode = httpURLConnection.getResponseCode();
            if (responseCode.intValue() == 200) {
                synchronized (client) {
                    client.c = 8;
                }
                client.o.d(0, com.google.firebase.remoteconfig.internal.c_2.f);
                // Only a 200 sets c to 8, calls d on o with 0 and c_2.f, and calls c on what i
                // returns for the connection; any other code goes straight to the shared ending.
                client.i(httpURLConnection).c();
            }
        } catch (IOException unused) {
            // This path repeats the shared ending and then returns a completed task. The failure
            // is therefore reported through client.f or g, not through the returned Task.
            com.google.firebase.remoteconfig.internal.d_2.b(httpURLConnection);
            synchronized (client) {
                client.b = false;
            }
            // Retry applies when no code was read or when d_2.c accepts the code. Example: a
            // failed connection task leaves responseCode null, so j records the current time from
            // client.n and g is called.
            boolean shouldRetry = responseCode == null || com.google.firebase.remoteconfig.internal.d_2.c(responseCode);
            if (shouldRetry) {
                client.j(new Date(client.n.currentTimeMillis()));
            }
            // A 200 also ends in g. Any other code that is not retried builds an h error carrying
            // that code; for example, a 503 that d_2.c rejects yields a message containing 503.
            if (shouldRetry || responseCode.intValue() == 200) {
                client.g();
            } else {
                String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                if (responseCode.intValue() == 403) {
                    // For 403, the message is replaced by what d_2.e reads from the connection's
                    // error stream.
                    message = com.google.firebase.remoteconfig.internal.d_2.e(httpURLConnection.getErrorStream());
                }
                client.f(new h(responseCode.intValue(), message, 0));
            }
            return Tasks.forResult(null);
        } catch (Throwable th) {
            // Any other throwable gets the same cleanup and reporting and is then rethrown, so the
            // task produced by this continuation fails with it.
            com.google.firebase.remoteconfig.internal.d_2.b(httpURLConnection);
            synchronized (client) {
                client.b = false;
            }
            boolean shouldRetry = responseCode == null || com.google.firebase.remoteconfig.internal.d_2.c(responseCode);
            if (shouldRetry) {
                client.j(new Date(client.n.currentTimeMillis()));
            }
            if (shouldRetry || responseCode.intValue() == 200) {
                client.g();
            } else {
                String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
                if (responseCode.intValue() == 403) {
                    message = com.google.firebase.remoteconfig.internal.d_2.e(httpURLConnection.getErrorStream());
                }
                client.f(new h(responseCode.intValue(), message, 0));
            }
            throw th;
        }
        // Normal exit after the try: the connection is released through d_2.b and the same
        // retry-or-error decision is made, with its branches in the opposite order.
        com.google.firebase.remoteconfig.internal.d_2.b(httpURLConnection);
        synchronized (client) {
            client.b = false;
        }
        boolean shouldRetry = responseCode == null || com.google.firebase.remoteconfig.internal.d_2.c(responseCode);
        if (shouldRetry) {
            client.j(new Date(client.n.currentTimeMillis()));
        }
        if (!shouldRetry && responseCode.intValue() != 200) {
            String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode);
            if (responseCode.intValue() == 403) {
                message = com.google.firebase.remoteconfig.internal.d_2.e(httpURLConnection.getErrorStream());
            }
            client.f(new h(responseCode.intValue(), message, 0));
        } else {
            client.g();
        }
        return Tasks.forResult(null);
    }
}
