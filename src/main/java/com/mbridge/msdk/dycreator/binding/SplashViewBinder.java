/*
 * Connects dynamically created splash views to observer subjects obtained from ServiceLocator and
 * turns their notifications into view updates. Each bind method registers an observer keyed by the
 * view's id. When notified with bound data, a static apply method reads the view's effect,
 * bind-data, report or action description and shows, hides, fills or wires the view. setViewModel
 * hands the same subject instances to a view model. The singleton caches one shake listener across
 * calls, and destroy clears the subjects and that listener and drops the instance, so the next
 * getInstance builds a fresh binder.
 */
package com.mbridge.msdk.dycreator.binding;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.attribute.ActionUtils;
import com.mbridge.msdk.dycreator.baseview.MBApkInfoView;
import com.mbridge.msdk.dycreator.baseview.MBFeedBack;
import com.mbridge.msdk.dycreator.baseview.MBLogoTextView;
import com.mbridge.msdk.dycreator.baseview.MBSplashClickView;
import com.mbridge.msdk.dycreator.baseview.MBSplashShakeView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.response.SplashResData;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.bus.EventBus;
import com.mbridge.msdk.dycreator.data.model.BindableData;
import com.mbridge.msdk.dycreator.listener.action.EAction;
import com.mbridge.msdk.dycreator.locator.ServiceLocator;
import com.mbridge.msdk.dycreator.observer.ClickObserver;
import com.mbridge.msdk.dycreator.observer.ClickSubject;
import com.mbridge.msdk.dycreator.observer.ConcreteObserver;
import com.mbridge.msdk.dycreator.observer.ConcreteSubject;
import com.mbridge.msdk.dycreator.observer.EffectObserver;
import com.mbridge.msdk.dycreator.observer.EffectSubject;
import com.mbridge.msdk.dycreator.observer.ReportObserver;
import com.mbridge.msdk.dycreator.observer.ReportSubject;
import com.mbridge.msdk.dycreator.viewmodel.BaseViewModel;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.display.FeedBackManager;
import com.mbridge.msdk.foundation.same.image.BitmapLoader;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.shake.ShakeListener;
import com.mbridge.msdk.shake.ShakeManager;

public final class SplashViewBinder {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built binder to
     * other threads.
     */
    private static volatile SplashViewBinder instance;
    /**
     * Field initializers fetch each subject from ServiceLocator when a binder is built; any of
     * them may be null, which is why every use below is guarded.
     */
    private ConcreteSubject concreteSubject = (ConcreteSubject) ServiceLocator.getInstance().getService(ServiceLocator.ServiceType.CONCRETE);
    private ClickSubject clickSubject = (ClickSubject) ServiceLocator.getInstance().getService(ServiceLocator.ServiceType.CLICK);
    private EffectSubject effectSubject = (EffectSubject) ServiceLocator.getInstance().getService(ServiceLocator.ServiceType.EFFECT);
    private ReportSubject reportSubject = (ReportSubject) ServiceLocator.getInstance().getService(ServiceLocator.ServiceType.REPORT);
    /**
     * Only stored by setViewModel and cleared by destroy; this class never reads it otherwise.
     */
    private BaseViewModel viewModel;
    /**
     * Created lazily by getOrCreateShakeListener and reused for later shake registrations until
     * destroy unregisters and clears it.
     */
    private ShakeListener shakeListener;

    private SplashViewBinder() {}

    /**
     * Registers an observer on the effect subject that runs applyEffect for this view whenever
     * that subject notifies; a view that is not an InterBase is still registered but ignored on
     * update.
     */
    public void bindEffect(View view) {
        ConcreteObserver observer = new ConcreteObserver() {
            @Override
            public void update(Object data) {
                try {
                    if (view instanceof InterBase) {
                        applyEffect(SplashViewBinder.this, (InterBase) view, data);
                    }
                } catch (Exception e) {
                    // Exceptions from applyEffect are logged and not rethrown to the notifying
                    // subject.
                    Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
                }
            }
        };
        int key = view.getId();
        if (effectSubject != null) {
            effectSubject.register(observer, key);
        }
    }

    /**
     * Mirror of bindEffect for content: the observer goes on the concrete subject and runs
     * applyData.
     */
    public void bindData(View view) {
        EffectObserver observer = new EffectObserver() {
            @Override
            public void update(Object data) {
                try {
                    if (view instanceof InterBase) {
                        applyData(SplashViewBinder.this, (InterBase) view, data);
                    }
                } catch (Exception e) {
                    Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
                }
            }
        };
        int key = view.getId();
        if (concreteSubject != null) {
            concreteSubject.register(observer, key);
        }
    }

    /**
     * Same pattern for reporting: the observer goes on the report subject and runs applyReport.
     */
    public void bindReport(View view) {
        ReportObserver observer = new ReportObserver() {
            @Override
            public void update(Object data) {
                try {
                    if (view instanceof InterBase) {
                        applyReport(SplashViewBinder.this, (InterBase) view, data);
                    }
                } catch (Exception e) {
                    Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
                }
            }
        };
        int key = view.getId();
        if (reportSubject != null) {
            reportSubject.register(observer, key);
        }
    }

    /**
     * Only views whose action description starts with a specific prefix get a click observer; the
     * three exact-match values below are recognised but left without handling, as are all other
     * actions.
     */
    public void bindClick(View view) {
        try {
            if (view != null && view instanceof InterBase) {
                String action = ((InterBase) view).getActionDes();
                if (!TextUtils.isEmpty(action)) {
                    if (action.startsWith(codec.StringDecoder.decode("", ""))) {
                        ClickObserver observer = new ClickObserver() {
                            @Override
                            public void update(Object data) {
                                if (data == null) {
                                    return;
                                }
                                try {
                                    // The listener is attached only when
                                    // ActionUtils.shouldClickScreen approves this view for the
                                    // notified data, so after a notification the view may have no
                                    // listener or still hold an earlier one.
                                    if (ActionUtils.shouldClickScreen(view, (BindableData) data)) {
                                        applyClickListener(SplashViewBinder.this, view, data);
                                    }
                                } catch (Exception e) {
                                    Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
                                }
                            }
                        };
                        // Registered under the view id on the click subject, like the other bind
                        // methods.
                        int id = view.getId();
                        if (clickSubject != null) {
                            clickSubject.register(observer, id);
                        }
                    } else if (action.equals(codec.StringDecoder.decode("", ""))) {
                        // 不处理
                    } else if (action.equals(codec.StringDecoder.decode("", ""))) {
                        // 不处理
                    } else if (action.equals(codec.StringDecoder.decode("", ""))) {
                        // 不处理
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * The unsynchronized check skips the lock once an instance exists, and the second check inside
     * the lock stops two racing threads from each building one.
     */
    public static SplashViewBinder getInstance() {
        if (instance == null) {
            synchronized (SplashViewBinder.class) {
                if (instance == null) {
                    instance = new SplashViewBinder();
                }
            }
        }
        return instance;
    }

    /**
     * Applies effect-driven visibility and behaviour; o must be a BindableData (and an
     * MBSplashData for the shake branch), otherwise the cast fails and the exception is printed at
     * the end.
     */
    public static void applyEffect(SplashViewBinder instance, InterBase interBase, Object o) {
        if (interBase == null || o == null) return;

        String effect = interBase.getEffectDes();
        // Views with no effect description are left untouched.
        if (TextUtils.isEmpty(effect)) return;

        try {
            if (interBase instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) interBase;
                BindableData data = (BindableData) o;
                if (effect != null) {
                    if (effect.equals(codec.StringDecoder.decode("", "")) && viewGroup instanceof MBSplashShakeView) {
                        if (data.getEffectData().isShakeVisible()) {
                            // getOrCreateShakeListener returns the cached listener when one
                            // exists, so unregistering first keeps the same listener from being
                            // registered twice.
                            if (instance.shakeListener != null) {
                                ShakeManager.getInstance().unregister(instance.shakeListener);
                            }
                            ShakeManager.getInstance().register(getOrCreateShakeListener(instance, viewGroup, (MBSplashData) data));
                        } else if (instance.shakeListener != null) {
                            ShakeManager.getInstance().unregister(instance.shakeListener);
                        }
                    }
                    if (effect.equals(codec.StringDecoder.decode("", "")) && viewGroup instanceof MBApkInfoView) {
                        // Apk info has three outcomes. If the option is on and app info is
                        // present, the view is shown. If the option is on and app info is missing,
                        // the view is hidden but keeps its space (INVISIBLE). If the option is
                        // off, the view is removed from layout (GONE).
                        if (data.getEffectData().isApkInfoVisible()) {
                            if (data instanceof MBSplashData && !TextUtils.isEmpty(((MBSplashData) data).getAppInfo())) {
                                viewGroup.setVisibility(View.VISIBLE);
                            } else {
                                viewGroup.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            viewGroup.setVisibility(View.GONE);
                        }
                    }
                    if (effect.equals(codec.StringDecoder.decode("", ""))) {
                        // 不处理
                    }
                }
            } else if (interBase instanceof View) {
                View view = (View) interBase;
                if (effect != null) {
                    BindableData data = (BindableData) o;
                    if (effect.equals(codec.StringDecoder.decode("", ""))) {
                        // The countdown label is built from the view's current text, the Android
                        // id, the skip flag and the countdown value. A CountDownListener holding
                        // the same values is then attached to the effect data.
                        if (view instanceof TextView) {
                            String orig = (String) ((TextView) view).getText();
                            String android_id = DeviceUtils.getAndroidId(view.getContext());
                            DyOption dyOption = data.getEffectData();
                            // Defaults of 5 and no skip are used when the data has no effect
                            // option.
                            int countDown = 5;
                            boolean canSkip = false;
                            if (dyOption != null) {
                                canSkip = dyOption.isCanSkip();;
                                countDown = dyOption.getCountDownTime();
                            }
                            String labelText = ActionUtils.buildSubscribeLabel(canSkip, countDown, orig, android_id);
                            ((TextView) view).setText(labelText);

                            ((BindableData) o).getEffectData().setDyCountDownListenerWrapper(new CountDownListener(instance, canSkip, orig, android_id, view));
                        }
                    }
                    if (effect.equals(codec.StringDecoder.decode("", ""))) {
                        // 不处理
                    }
                    if (effect.equals(codec.StringDecoder.decode("", ""))) {
                        if (view instanceof MBFeedBack) {
                            // The feedback view is shown only when FeedBackManager.initBridge
                            // reports success; otherwise it is removed from layout.
                            if (FeedBackManager.getInstance().initBridge()) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                        if (view instanceof MBLogoTextView && data.getEffectData() != null) {
                            // Hiding the logo strips all four compound drawables; the text itself
                            // stays.
                            if (!data.getEffectData().isLogoVisible()) {
                                ((MBLogoTextView) view).setCompoundDrawables(null, null, null, null);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures in any branch, including wrong-typed data, are printed and swallowed,
            // leaving earlier changes in place.
            e.printStackTrace();
        }
    }

    // Creates the shake listener once; on a shake while the view is visible it posts a download action.
    private static ShakeListener getOrCreateShakeListener(SplashViewBinder instance, ViewGroup viewGroup, MBSplashData mbSplashData) {
        // Without splash data, nothing new is created and the current cached listener, possibly
        // null, is returned.
        if (mbSplashData == null) {
            return instance.shakeListener;
        }

        try {
            DyOption dyOption = mbSplashData.getDyOption();
            if (dyOption != null && dyOption.isShakeVisible()) {
                if (instance.shakeListener == null) {
                    // The option's shake time is multiplied by 1000 before construction, so 2
                    // becomes 2000; the listener is only built when none is cached.
                    instance.shakeListener = new ShakeListener(dyOption.getShakeStrenght(), dyOption.getShakeTime() * 1000) {
                        @Override
                        public void onShake() {
                            try {
                                // A shake counts only while the shake view has some visible area
                                // on screen, so a shake while it is off screen or hidden is
                                // ignored.
                                if (viewGroup != null && viewGroup.getGlobalVisibleRect(new Rect())) {
                                    SplashResData splashResData = new SplashResData();
                                    // Sets click type 4 on the data, wraps it with a DOWNLOAD
                                    // action and posts it on the default EventBus.
                                    mbSplashData.setClickType(4);
                                    splashResData.setBaseViewData(mbSplashData);
                                    splashResData.seteAction(EAction.DOWNLOAD);
                                    EventBus.getDefault().post(splashResData);
                                    // The listener unregisters itself after the first accepted
                                    // shake; it stays cached, so applyEffect can register it
                                    // again.
                                    ShakeManager.getInstance().unregister(instance.shakeListener);
                                }
                            } catch (Exception e) {
                                Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
                            }
                        }
                    };
                }
            }
        } catch (Exception e) {
            Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
        }

        return instance.shakeListener;
    }

    /**
     * Fills a view with the value read from the data through its bind-data description; a null
     * value or an empty description leaves the view unchanged.
     */
    public static void applyData(SplashViewBinder splashViewBinder, InterBase interBase, Object o) {
        if (interBase == null || o == null) return;

        String bind = interBase.getBindDataDes();
        if (TextUtils.isEmpty(bind)) {
            return;
        }

        try {
            // ActionUtils.invokeGetter resolves the description against o to obtain the value to
            // display.
            Object value = ActionUtils.invokeGetter(o, bind);
            if (value == null) return;

            if (interBase instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) interBase;
                BindableData data = (BindableData) o;
                if (viewGroup instanceof MBSplashClickView) {
                    // The click button is used only when it is enabled and shake is disabled, so
                    // this method never makes both the click and shake views visible for the same
                    // data.
                    if (data.getEffectData() != null && data.getEffectData().isClickButtonVisible() && !data.getEffectData().isShakeVisible()) {
                        // An empty value keeps the view's current visibility and skips initView.
                        if (!TextUtils.isEmpty(value.toString())) {
                            viewGroup.setVisibility(View.VISIBLE);
                            ((MBSplashClickView) viewGroup).initView(value.toString());
                        }
                    } else {
                        viewGroup.setVisibility(View.GONE);
                    }
                }
                if (viewGroup instanceof MBSplashShakeView) {
                    if (data.getEffectData() != null && data.getEffectData().isShakeVisible()) {
                        if (!TextUtils.isEmpty(value.toString())) {
                            viewGroup.setVisibility(View.VISIBLE);
                            ((MBSplashShakeView) viewGroup).initView(value.toString());
                        }
                    } else {
                        viewGroup.setVisibility(View.GONE);
                    }
                }
            } else if (interBase instanceof View) {
                View view = (View) interBase;
                BindableData data = (BindableData) o;
                try {
                    // Occurrences of a marker string in the value are replaced with real line
                    // breaks before the text is set.
                    if (view instanceof TextView) {
                        try {
                            ((TextView) view).setText(String.valueOf(value).replace(codec.StringDecoder.decode("", ""), "\n"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (view instanceof ImageView) {
                        // An Integer value is treated as a drawable resource id; a String is
                        // loaded asynchronously and handed to BitmapLoadCallback, which decides
                        // visibility and scaling.
                        if (value instanceof Integer) {
                            ((ImageView) view).setImageResource((Integer) value);
                        }
                        if (value instanceof String) {
                            BitmapLoader.getInstance(SdkController.getInstance().getContext()).loadBitmap(value.toString(), new BitmapLoadCallback(splashViewBinder, data, view));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the view's report description and the data's bind data to setDynamicReport; data that
     * is not a BindableData, or has no bind data, is skipped.
     */
    public static void applyReport(SplashViewBinder splashViewBinder, InterBase interBase, Object o) {
        if (interBase == null || o == null) return;

        String bind = interBase.getReportDes();
        if (TextUtils.isEmpty(bind)) {
            return;
        }

        try {
            if (o instanceof BindableData
                    && ((BindableData) o).getBindData() != null) {
                interBase.setDynamicReport(bind, ((BindableData) o).getBindData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-BindableData payloads are ignored; otherwise a new SplashClickListener replaces whatever
     * click listener the view had.
     */
    public static void applyClickListener(SplashViewBinder splashViewBinder, View view, Object data) {
        if (view == null || data == null) return;

        if (!(data instanceof BindableData)) return;

        view.setOnClickListener(new SplashClickListener((BindableData) data));
    }

    /**
     * Tears down the singleton. It clears the click, concrete and effect subjects, drops the view
     * model, unregisters the cached shake listener and clears the instance. A later getInstance
     * then builds a new binder that fetches its subjects from ServiceLocator again.
     */
    public synchronized void destroy() {
        if (clickSubject != null) {
            clickSubject.clear();
        }

        if (concreteSubject != null) {
            concreteSubject.clear();
        }

        if (effectSubject != null) {
            effectSubject.clear();
        }

        if (viewModel != null) {
            viewModel = null;
        }

        if (shakeListener != null) {
            ShakeManager.getInstance().unregister(shakeListener);
            shakeListener = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Shares this binder's subject instances with the view model so both sides use the same
     * subjects; a null view model is only stored.
     */
    public void setViewModel(BaseViewModel viewModel) {
        this.viewModel = viewModel;

        if (viewModel != null) {
            viewModel.setClickSubject(clickSubject);
            viewModel.setConcreteSubject(concreteSubject);
            viewModel.setEffectSubject(effectSubject);
            viewModel.setReportSubject(reportSubject);
        }
    }
}
