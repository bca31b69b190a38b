/*
 * Base layout for the small view a splash shrinks into after its show, built with a PopViewConfig.
 * Subclasses supply the countdown control (start, pause, restart) and release. PopViewConfig is
 * immutable and holds the unit, placement, type and campaign.
 */
package com.mbridge.msdk.splash.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** Base of the small view a splash shrinks into after its show. */
public abstract class BaseSplashPopView extends RelativeLayout {
    /**
     * The config is fixed at construction and can be read by subclasses.
     */
    protected final PopViewConfig config;

    public BaseSplashPopView(Context context, PopViewConfig config) {
        super(context);
        this.config = config;
    }

    public abstract void startCountDown();

    public abstract void pauseCountDown();

    /**
     * A restart follows an earlier pause. The base class does not enforce this order; it is up to
     * each subclass.
     */
    public abstract void reStartCountDown();

    public abstract void release();

    /** What the pop view shows: the splash's unit, its shape and its campaign. */
    public static final class PopViewConfig {
        private final String unitId;
        private final String placementId;
        private final int type;
        private final CampaignEx campaign;

        public PopViewConfig(String unitId, String placementId, int type, CampaignEx campaign) {
            this.unitId = unitId;
            this.placementId = placementId;
            this.type = type;
            this.campaign = campaign;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getType() {
            return type;
        }
    }
}
