/*
 * Runs one of many small deferred actions through a single Runnable class. The constructor stores
 * a target object and an integer kind, and run switches on that kind, casts the target to the type
 * that case expects and calls into it. Most cases forward to one method. A few carry their own
 * bodies: adding a picked media entry, revealing a content screen, showing the soft keyboard,
 * fetching a remote feature switch over the network, and deciding whether messaging auto-init
 * runs. Kind and target must match, since a mismatched pair fails with ClassCastException inside
 * run.
 */
package androidx.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.QueryInterceptorStatement;
import androidx.room.RoomTrackingLiveData;
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

import base.BaseCallback;
import base.MediaDialog;

import base.BindingActivity;
import base.BindingFragment;

import checks.Checks;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.impl.mediation.debugger.b_2;
import com.applovin.impl.sdk.d.d_2;
import com.applovin.impl.sdk.j;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.appevents.h;
import com.facebook.appevents.n;
import com.facebook.internal.h0;
import com.facebook.internal.o;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.environment.thread.IronSourceThreadManager;

import databinding.ContentBinding;
import databinding.InputBinding;

import entries.MediaEntry;

import env.Environment;

import features.FeatureListener;
import features.FeatureManager;

import input.InputDialog;

import items.MediaPickerDialog;
import items.PickerViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import media.MediaItem;

import model.States;

import org.json.JSONArray;
import org.json.JSONObject;

import safety.CrashGuard;

import screens.ContentCallback;
import screens.ContentScreen;

import sdk.Request;
import sdk.SdkCore;

import strings.StringDecoder;

import tasks.TaskQueue;

/**
 * Runnable that dispatches to one of several task bodies selected by {@link #n}, applied to {@link #t}.
 */
public final class a_2 implements Runnable {
    /**
     * Chooses the branch in run: values 0 to 28 have their own cases, and every other value falls
     * to the default CountDownLatch branch.
     */
    public final int n;
    /**
     * Object the action works on; its runtime type must be the one the case for n casts it to.
     */
    public final Object t;

    public a_2(Object target, int kind) {
        this.n = kind;
        this.t = target;
    }

    @Override
    public final void run() {
        switch (this.n) {
            case 0:
                ((ComponentActivity) this.t).invalidateMenu();
                return;
            case 1:
                ComponentDialog.a((ComponentDialog) this.t);
                return;
            case 2:
                Carousel.a((Carousel) this.t);
                return;
            case 3:
                ContentLoadingProgressBar.c((ContentLoadingProgressBar) this.t);
                return;
            case 4:
                ComputableLiveData.a((ComputableLiveData) this.t);
                return;
            case 5:
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) this.t);
                return;
            case 6:
                MultiInstanceInvalidationClient.a((MultiInstanceInvalidationClient) this.t);
                return;
            case 7:
                QueryInterceptorStatement.c((QueryInterceptorStatement) this.t);
                return;
            case 8:
                RoomTrackingLiveData.a((RoomTrackingLiveData) this.t);
                return;
            case 9:
                DelayMetCommandHandler.b((DelayMetCommandHandler) this.t);
                return;
            case 10:
                com.applovin.exoplayer2.a.a_2.o((com.applovin.exoplayer2.a.a_2) this.t);
                return;
            case 11:
                ((com.applovin.exoplayer2.ui.f_2) this.t).nt();
                return;
            case 12:
                MessagingServiceImpl.b((AppLovinCommunicatorMessage) this.t);
                return;
            case 13:
                ((b_2) this.t).showMediationDebugger();
                return;
            case 14:
                ((com.applovin.impl.mediation.debugger.ui.b.b_2) this.t).notifyDataSetChanged();
                return;
            case 15:
                d_2.a((d_2) this.t);
                return;
            case 16:
                com.applovin.impl.sdk.e.f_2.c((com.applovin.impl.sdk.e.f_2) this.t);
                return;
            case 17:
                j.h((j) this.t);
                return;
            case 18:
                MaxNativeAdView.c((MaxNativeAdView) this.t);
                return;
            case 19: {
                MediaDialog that = (MediaDialog) this.t;
                MediaItem video = that.media;
                // Resets the item's state to the DEFAULT state value before it is added back to
                // the picker list.
                video.state = States.DEFAULT.value;
                MediaPickerDialog picker = (MediaPickerDialog) (Object) that;
                List current = (List) picker.viewModel.items.getValue();
                // If the LiveData holds no list yet, no entry is added, but onAdded still fires
                // below.
                if (current != null) {
                    PickerViewModel model = picker.viewModel;
                    // The list returned by getValue is changed in place and posted back, so
                    // observers receive the same list object with one more MediaEntry built with
                    // 0, 0.
                    current.add(new MediaEntry(video, 0, 0));
                    model.items.postValue(current);
                }
                // Runs whether or not an entry was added.
                picker.onAdded.invoke();
                return;
            }
            case 20: {
                ContentCallback callback = (ContentCallback) (Object) (BaseCallback) this.t;
                ContentScreen screen = callback.screen;
                int mode = ContentScreen.mode;
                ((ContentBinding) ((BindingActivity) (Object) screen).binding).content.setVisibility(0);
                ((ContentBinding) ((BindingActivity) (Object) callback.screen).binding).loading.setVisibility(8);
                return;
            }
            case 21: {
                InputDialog dialog = (InputDialog) this.t;
                int mode = InputDialog.mode;
                ((InputBinding) ((BindingFragment) (Object) dialog).binding).input.requestFocus();
                InputMethodManager imm = (InputMethodManager) dialog.requireContext().getSystemService(StringDecoder.decode("", ""));
                // getSystemService can return null; in that case only the focus changes.
                if (imm != null) {
                    imm.showSoftInput(((InputBinding) ((BindingFragment) (Object) dialog).binding).input, 0);
                }
                return;
            }
            case 22: {
                n event = (n) this.t;
                String str3 = h.a;
                // Once CrashGuard has disabled h, the call is skipped entirely; any throwable from
                // the check or from h.d goes to CrashGuard.handle instead of leaving run.
                if (!CrashGuard.isDisabled(h.class)) {
                    try {
                        Checks.checkParameter(event, StringDecoder.decode("", ""));
                        h.d(event);
                    } catch (Throwable th) {
                        CrashGuard.handle(h.class, th);
                    }
                }
                return;
            }
            case 23: {
                String applicationId = (String) this.t;
                FeatureManager manager = FeatureManager.INSTANCE;
                String fallback = "";
                if (!CrashGuard.isDisabled(FeatureManager.class)) {
                    try {
                        Bundle featureSettingsData = new Bundle();
                        Context applicationContext = SdkCore.getContext();
                        com.facebook.internal.a_2.f.getClass();
                        com.facebook.internal.a_2 ids = com.facebook.internal.a_2.a_3.a(applicationContext);
                        JSONArray deviceInfo = new JSONArray();
                        String deviceModel = Build.MODEL;
                        // Build.MODEL can be null, and the empty string keeps every later entry at
                        // its fixed position in the array.
                        deviceInfo.put(deviceModel == null ? "" : deviceModel);
                        // The array is filled in this order: model, the value of ids.a() or an
                        // empty string, two decoded entries, then the locale as language_country.
                        if ((ids == null ? null : ids.a()) != null) {
                            deviceInfo.put(ids.a());
                        } else {
                            deviceInfo.put("");
                        }
                        deviceInfo.put(StringDecoder.decode("", ""));
                        deviceInfo.put(StringDecoder.decode(Environment.isEnabled() ? "" : fallback, ""));
                        h0 utility = h0.a;
                        Locale currentLocale = null;
                        try {
                            // Any exception while reading the resources' locale is swallowed, and
                            // a null result falls back to Locale.getDefault below.
                            currentLocale = SdkCore.getContext().getResources().getConfiguration().locale;
                        } catch (Exception ignored) {
                        }
                        if (currentLocale == null) {
                            currentLocale = Locale.getDefault();
                            Checks.checkValue(currentLocale, StringDecoder.decode("", ""));
                        }
                        // Joins language and country with an underscore; English in the United
                        // States gives en_US.
                        deviceInfo.put(currentLocale.getLanguage() + "_" + currentLocale.getCountry());
                        String infoString = deviceInfo.toString();
                        Checks.checkValue(infoString, StringDecoder.decode("", ""));
                        featureSettingsData.putString(StringDecoder.decode("", ""), FeatureManager.getId());
                        featureSettingsData.putString(StringDecoder.decode("", ""), infoString);
                        Request.Factory factory = Request.COMPANION;
                        // applicationId is placed into a decoded format string using Locale.US, so
                        // the formatting does not depend on the device locale.
                        String urlFormat = String.format(Locale.US, StringDecoder.decode("", ""), Arrays.copyOf(new Object[]{applicationId}, 1));
                        Checks.checkValue(urlFormat, StringDecoder.decode("", ""));
                        ((Object) factory).getClass();
                        // The request runs synchronously on the current thread, and its JSON
                        // result can be null.
                        JSONObject jSONObject = Request.Factory.create(urlFormat, featureSettingsData, null).execute().json;
                        AtomicBoolean atomicBoolean = FeatureManager.enabled;
                        // Enabled only when a response exists and its decoded boolean field is
                        // true; a missing field counts as false.
                        atomicBoolean.set(jSONObject != null && jSONObject.optBoolean(StringDecoder.decode("", ""), false));
                        // When the switch is off, the session is cleared; when it is on, the
                        // listener is notified if one is set.
                        if (!atomicBoolean.get()) {
                            FeatureManager.session = null;
                        } else {
                            FeatureListener listener = FeatureManager.listener;
                            if (listener != null) {
                                listener.onEnabled();
                            }
                        }
                        // This line is reached only when no exception occurred; if anything above
                        // throws, checking keeps its previous value.
                        FeatureManager.checking = false;
                    } catch (Throwable th2) {
                        CrashGuard.handle(FeatureManager.class, th2);
                    }
                }
                return;
            }
            case 24: {
                o.a_2 config = (o.a_2) this.t;
                o instance = o.a;
                config.a();
                return;
            }
            case 25:
                DashMediaSource.b((DashMediaSource) this.t);
                return;
            case 26:
                SsMediaSource.a((SsMediaSource) this.t);
                return;
            case 27: {
                TaskQueue queue = (TaskQueue) this.t;
                Object lock = TaskQueue.LOCK;
                queue.process(false);
                return;
            }
            case 28: {
                FirebaseMessaging messaging = (FirebaseMessaging) this.t;
                com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
                FirebaseMessaging.a_2 autoInit = messaging.f;
                boolean z;
                // autoInit.a() and the read of its explicit setting run under autoInit's monitor;
                // a null setting falls back to the result of the owning instance's a.h().
                synchronized (autoInit) {
                    autoInit.a();
                    Boolean enabled = autoInit.c;
                    z = enabled != null ? enabled.booleanValue() : autoInit.this$0.a.h();
                }
                // messaging.e() runs only when auto-init resolved to true.
                if (z) {
                    messaging.e();
                }
                return;
            }
            default: {
                CountDownLatch latch = (CountDownLatch) this.t;
                IronSourceThreadManager ironSourceThreadManager = IronSourceThreadManager.INSTANCE;
                Checks.checkParameter(latch, StringDecoder.decode("", ""));
                // The check requires a non-null latch; countDown removes one count, and waiting
                // threads are released when the count reaches zero.
                latch.countDown();
                return;
            }
        }
    }
}
