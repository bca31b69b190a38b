/*
 * Wraps one of thirty deferred calls in a Runnable. The opcode set at construction picks a branch
 * in run, which casts target and argument to that branch's types. Most branches just forward the
 * pair to one method; a few run short inline logic. The inline cases cover a list check that
 * either posts a result or shows a dialog, refreshing a list screen, two database writes, two
 * calls wrapped by CrashGuard and completing a future. Opcodes 0 to 28 have their own branches and
 * every other value falls to the last one, so an opcode paired with the wrong objects fails with
 * ClassCastException.
 */
package androidx.profileinstaller;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.room.QueryInterceptorDatabase;

import a3.StringDecoder;

import base.BaseFragment;
import base.BaseScreen;

import bookmark.BookmarkRecord;

import com.applovin.exoplayer2.b.g_2;
import com.applovin.exoplayer2.l.w;
import com.applovin.exoplayer2.m.n;
import com.applovin.impl.adview.s;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.aa_2;
import com.applovin.impl.sdk.ae_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.sdk.utils.l;
import com.applovin.mediation.adapters.NimbusMediationAdapter;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.applovin.sdk.AppLovinSdk;
import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.DownloadFileDb;
import com.download.center.goodtool.view.db.MarkDb;
import com.facebook.appevents.j;
import com.facebook.internal.h0;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

import d2.w0_2;

import java.util.ArrayList;
import java.util.List;

import t4.LeaveAnywayAction;

import checks.Checks;

import safety.CrashGuard;

import sdk.SdkCore;

import v4.b_2;

public final class ProfileInstallerTask implements Runnable {
    public final Object argument;
    /**
     * Chooses the branch in run; target and argument have no fixed type and are cast per branch.
     */
    public final int opcode;
    public final Object target;

    public ProfileInstallerTask(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        Object target = this.target;
        Object argument = this.argument;
        switch (opcode) {
            case 0:
                ProfileInstallerInitializer.a((ProfileInstallerInitializer) target, (Context) argument);
                return;
            case 1:
                QueryInterceptorDatabase.i((QueryInterceptorDatabase) target, (String) argument);
                return;
            case 2:
                g_2.a_2.i((g_2.a_2) target, (com.applovin.exoplayer2.c.e_2) argument);
                return;
            case 3:
                com.applovin.exoplayer2.d.g_2.a_2.d((com.applovin.exoplayer2.d.g_2.a_2) target,
                        (com.applovin.exoplayer2.d.g_2) argument);
                return;
            case 4:
                w.a((w) target, (w.b_2) argument);
                return;
            case 5:
                n.a_2.d((n.a_2) target, (Exception) argument);
                return;
            case 6:
                com.applovin.impl.adview.activity.b.a_2.f((com.applovin.impl.adview.activity.b.a_2) target,
                        (String) argument);
                return;
            case 7:
                s.d((s) target, (Context) argument);
                return;
            case 8:
                com.applovin.impl.mediation.debugger.ui.b.a_2.b((com.applovin.impl.mediation.debugger.ui.b.a_2) target,
                        (Context) argument);
                return;
            case 9:
                com.applovin.impl.privacy.a.c_2.h((com.applovin.impl.privacy.a.c_2) target, (Activity) argument);
                return;
            case 10:
                aa_2.a((aa_2) target, (String) argument);
                return;
            case 11:
                ae_2.b((ae_2) target, (String) argument);
                return;
            case 12:
                com.applovin.impl.sdk.n.i((com.applovin.impl.sdk.n) target,
                        (AppLovinSdk.SdkInitializationListener) argument);
                return;
            case 13:
                com.applovin.impl.sdk.nativeAd.e_2.c((com.applovin.impl.sdk.nativeAd.e_2) target,
                        (AppLovinNativeAdImpl) argument);
                return;
            case 14:
                // The argument order is reversed here: the Uri comes first and the ImageView
                // target second.
                ImageViewUtils.e((Uri) argument, (ImageView) target);
                return;
            case 15:
                l.n((AppLovinNativeAdLoadListener) target, (AppLovinError) argument);
                return;
            case 16:
                l.H((AppLovinBidTokenCollectionListener) target, (String) argument);
                return;
            case 17:
                NimbusMediationAdapter.NimbusAdapterAdViewListener.a((NimbusMediationAdapter.NimbusAdapterAdViewListener) target,
                        (AppLovinAd) argument);
                return;
            case 18: {
                b3.c_2 listener = (b3.c_2) target;
                List<j6.a_2> list = (List) argument;
                t4.PendingDownloadsCheck observer = (t4.PendingDownloadsCheck) listener;
                // A null or empty list posts u4.a_2(true, null) to the view model's t, and no
                // dialog is shown.
                if (list == null || list.isEmpty()) {
                    ((t4.ExitCheckViewModel) ((BaseScreen) observer.t).viewModel).t.postValue(new u4.a_2(true, null));
                    return;
                }
                // The dialog is only shown when some item differs from the expected value
                boolean allMatch = true;
                for (j6.a_2 item : list) {
                    // Compares each item's t with the decoded constant; the first mismatch ends
                    // the scan.
                    if (!StringDecoder.o("", "").equals(item.t)) {
                        allMatch = false;
                        break;
                    }
                }
                if (!allMatch) {
                    t4.ExitCheckScreen host = observer.t;
                    // The dialog receives R.string.ic through a bundle entry and gets a
                    // LeaveAnywayAction bound to the host as its v. It is shown on the host's
                    // support fragment manager, so the host must be a FragmentActivity.
                    b_2 dialog = new b_2();
                    Bundle bundle = new Bundle();
                    bundle.putInt(StringDecoder.o("", ""), R.string.ic);
                    dialog.setArguments(bundle);
                    dialog.v = new LeaveAnywayAction(host);
                    dialog.show(((FragmentActivity) host).getSupportFragmentManager(), "");
                    return;
                }
                ((t4.ExitCheckViewModel) ((BaseScreen) observer.t).viewModel).t.postValue(new u4.a_2(true, null));
                return;
            }
            case 19: {
                b3.f_2 listener = (b3.f_2) target;
                List list = (List) argument;
                g7.b_2 callback = (g7.b_2) listener;
                // Visibility values are the View constants 0 for VISIBLE and 8 for GONE. Binding
                // view e is shown only for a non-empty list, c is always hidden at the end, and b
                // is shown only for an empty list.
                g7.c_2 fragment = callback.u;
                ((w0_2) ((BaseFragment) callback.u).binding).e.setVisibility(list.isEmpty() ? 8 : 0);
                h7.c_2 adapter = fragment.D;
                // The current selection is read before the adapter's list is replaced. h7.c_2.a
                // then receives the new list and that selection, before notifyDataSetChanged.
                ArrayList selected = fragment.p();
                // An empty list leaves the adapter's old contents in place; only view visibility
                // changes.
                if (!list.isEmpty()) {
                    adapter.a.clear();
                    adapter.a.addAll(list);
                    h7.c_2.a(list, selected);
                    adapter.notifyDataSetChanged();
                }
                ((w0_2) ((BaseFragment) callback.u).binding).c.setVisibility(8);
                ((w0_2) ((BaseFragment) callback.u).binding).b.setVisibility(list.isEmpty() ? 0 : 8);
                return;
            }
            case 20: {
                DownloadFileDb downloadFileDb = (DownloadFileDb) target;
                List files = (List) argument;
                // The whole list goes to the DAO from b() in one call.
                downloadFileDb.b().b(files);
                return;
            }
            case 21: {
                MarkDb markDb = (MarkDb) target;
                BookmarkRecord mark = (BookmarkRecord) argument;
                // Writes the single record through the DAO returned by a().
                markDb.a().b(mark);
                return;
            }
            case 22: {
                String eventName = (String) target;
                Bundle parameters = (Bundle) argument;
                // If CrashGuard has disabled x7.a_2, the event is dropped. Otherwise any throwable
                // from getting the context or logging goes to CrashGuard.handle, so this branch
                // never throws out of run.
                if (CrashGuard.isDisabled(x7.a_2.class)) {
                    return;
                }
                try {
                    Context context = SdkCore.getContext();
                    // The parameters bundle is passed before the event name.
                    j.a_2.b(context).a.d(parameters, eventName);
                    return;
                } catch (Throwable th) {
                    CrashGuard.handle(x7.a_2.class, th);
                    return;
                }
            }
            case 23: {
                String name = (String) target;
                x7.f_2 registry = (x7.f_2) argument;
                if (CrashGuard.isDisabled(x7.f_2.class)) {
                    return;
                }
                try {
                    StringDecoder.o("", "");
                    // The value stored under name in h0.b is compared with registry.d. When
                    // nothing is stored or the two differ, registry.b receives a new x7.f_2.a_2
                    // built from the name, the current t7.a_2 and the application id, plus the old
                    // stored value, which may be null.
                    String cached = h0.u(h0.b, name);
                    t7.a_2 current = t7.a_2.c_2.b();
                    if (cached == null || !Checks.areEqual(cached, registry.d)) {
                        registry.b(x7.f_2.a_2.a(name, current, SdkCore.getApplicationId(), StringDecoder.o("", "")), cached);
                    }
                    return;
                } catch (Throwable th) {
                    // As in the previous branch, failures go to CrashGuard.handle and are not
                    // rethrown.
                    CrashGuard.handle(x7.f_2.class, th);
                    return;
                }
            }
            case 24:
                AudioRendererEventListener.EventDispatcher.b((AudioRendererEventListener.EventDispatcher) target,
                        (DecoderCounters) argument);
                return;
            case 25:
                Util.c((ib.h) target, (ib.g_2) argument);
                return;
            case 26:
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) target,
                        (String) argument);
                return;
            case 27:
                SphericalGLSurfaceView.a((SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                return;
            case 28: {
                Runnable runnable = (Runnable) target;
                tb.h.b_2 callback = (tb.h.b_2) argument;
                tb.h.a_2 future = (tb.h.a_2) callback;
                // Success completes future.outer with null, and an Exception from the runnable
                // completes it exceptionally. An Error is not caught and leaves run without
                // completing future.outer here.
                try {
                    runnable.run();
                    future.outer.set(null);
                    return;
                } catch (Exception e) {
                    future.outer.setException(e);
                    return;
                }
            }
            // Any opcode outside 0 to 28 lands here, with target cast to dd.f_2 and argument to
            // dd.e_2.
            default:
                ((dd.f_2) target).a((dd.e_2) argument);
                return;
        }
    }
}
