package com.anythink.basead.mixad.shake;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.BaseAd;
import com.anythink.core.common.nativead.AdSettings;
import com.anythink.core.common.nativead.OnShakeCallback;

/** Turns a shake on a mediated ad's view into a click on that view. */
public class ShakeAdHandler {
    private final Context context;
    private final BaseAd baseAd;
    private final AdSettings settings;

    public ShakeAdHandler(Context context, BaseAd baseAd, AdSettings settings) {
        this.context = context;
        this.baseAd = baseAd;
        this.settings = settings;
    }

    /**
     * A callback that clicks {@code target} (when given) on a shake; the size is the shake hint's, in pixels.
     */
    public final OnShakeCallback createShakeCallback(final int width, final int height, final View target) {
        return new OnShakeCallback() {
            @Override
            public void onShake() {
                if (target != null) {
                    target.performClick();
                }
            }
        };
    }
}
