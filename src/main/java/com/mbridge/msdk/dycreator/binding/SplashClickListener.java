/*
 * Routes taps on splash-ad views to a binding strategy chosen from the tapped view's strategy
 * description, after first updating the shared splash data. A countdown view can veto the click
 * when the effect data forbids skipping. A qualifying tap on a relative or linear layout records
 * its screen coordinates and a click type into the data. The matched strategy then receives the
 * view and the same data object through bindClickData.
 */
package com.mbridge.msdk.dycreator.binding;

import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.dycreator.baseview.MBCountDownView;
import com.mbridge.msdk.dycreator.baseview.MBLinearLayout;
import com.mbridge.msdk.dycreator.baseview.MBRelativeLayout;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.base.BaseStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.ClickBindingStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.CloseBindingStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.JumpBindingStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.LogoBindingStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.NoticeBindingStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.SkipBindingStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.TouchBindingStrategy;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.data.model.BindableData;
import com.mbridge.msdk.dycreator.attribute.ActionUtils;

import strings.StringSource;

public final class SplashClickListener implements View.OnClickListener {
    /**
     * Shared by every click on views using this listener and mutated in place. It may be null, so
     * each use checks it first.
     */
    private BindableData splashData;

    public SplashClickListener(BindableData data) {
        this.splashData = data;
    }

    @Override
    public final void onClick(View view) {
        // Only InterBase views expose a strategy description, so other views and null are ignored
        // entirely.
        if (view != null && (view instanceof InterBase)) {
            BindableData data, bindableData;
            // A countdown view blocks the click only when effect data exists and reports isCanSkip
            // false. Null data or null effect data lets the click continue.
            if (view instanceof MBCountDownView) {
                data = splashData;
                if (data != null && data.getEffectData() != null && !splashData.getEffectData().isCanSkip()) {
                    return;
                }
            }
            data = splashData;
            // When shouldClickScreen accepts a relative layout, its screen coordinates and click
            // type 1 are stored, but only if the data is an MBSplashData.
            if (data != null && (view instanceof MBRelativeLayout) && ActionUtils.shouldClickScreen(view, data)) {
                bindableData = splashData;
                if (bindableData instanceof MBSplashData) {
                    ((MBSplashData) bindableData).setxInScreen(((MBRelativeLayout) view).getxInScreen());
                    ((MBSplashData) splashData).setyInScreen(((MBRelativeLayout) view).getyInScreen());
                    ((MBSplashData) splashData).setClickType(1);
                }
            }
            data = splashData;
            // The linear-layout case mirrors the one above but stores click type 0.
            if (data != null && (view instanceof MBLinearLayout) && ActionUtils.shouldClickScreen(view, data)) {
                bindableData = splashData;
                if (bindableData instanceof MBSplashData) {
                    ((MBSplashData) bindableData).setxInScreen(((MBLinearLayout) view).getxInScreen());
                    ((MBSplashData) splashData).setyInScreen(((MBLinearLayout) view).getyInScreen());
                    ((MBSplashData) splashData).setClickType(0);
                }
            }
            // An empty description ends handling here, so the click only updates coordinates.
            String strategyDes = ((InterBase) view).getStrategyDes();
            if (!TextUtils.isEmpty(strategyDes)) {
                BindingStrategyFactory.getInstance();
                BaseStrategy bscalling;
                if (!TextUtils.isEmpty(strategyDes)) {
                    // The nested conditional tries click, then touch, then jump, where jump also
                    // requires a failed inequality check. If none match, the result is null.
                    bscalling = strategyDes.equals(StringSource.resolve("", "")) ? new ClickBindingStrategy() :
                            (strategyDes.equals(StringSource.resolve("", "")) ? new TouchBindingStrategy() :
                                    (!strategyDes.equals(StringSource.resolve("", "")) && strategyDes.equals(StringSource.resolve("", "")) ?
                                            new JumpBindingStrategy() : null));
                    // each later match replaces any strategy chosen above
                    if (strategyDes.equals(StringSource.resolve("", ""))) {
                        bscalling = new CloseBindingStrategy();
                    }
                    if (strategyDes.equals(StringSource.resolve("", ""))) {
                        bscalling = new SkipBindingStrategy();
                    }
                    if (strategyDes.equals(StringSource.resolve("", ""))) {
                        bscalling = new NoticeBindingStrategy();
                    }
                    if (strategyDes.equals(StringSource.resolve("", ""))) {
                        bscalling = new LogoBindingStrategy();
                    }
                } else {
                    bscalling = null;
                }
                // A description matching no candidate leaves this null, and no strategy is bound.
                if (bscalling != null) {
                    bscalling.bindClickData(view, splashData);
                }
            }
        }
    }
}
