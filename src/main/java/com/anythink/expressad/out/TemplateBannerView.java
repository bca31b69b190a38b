/*
 * A banner view that takes the first campaign of a unit and draws it through CampaignViewBuilder.
 * Callers init it with sizes and ids, set the listeners, then call load. When the creative is
 * ready it adds an optional close button and tells both listeners. Attaching to a window reports
 * the show once; a tap sends the click with the last touch point, and release clears the listeners
 * and campaign. Each event goes to both listener kinds when they are set.
 */
package com.anythink.expressad.out;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.common.cache.LoadedAd;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.foundation.entity.ClickInfo;

/** An express banner: loads the first campaign of a unit, shows it, reports show, click and close. */
public class TemplateBannerView extends FrameLayout implements LoadedAd {
    private BannerSize size;
    private String placementId;
    private String unitId;
    private boolean allowClose;
    private BannerAdListener loadListener;
    private TemplateBannerListener showListener;
    /**
     * Set when load starts, before the creative is ready, and cleared by release; clicks and show
     * reports need it.
     */
    private CampaignInfo campaign;
    /**
     * Never reset, so only the first show of this view is reported, even after a second load.
     */
    private boolean shown;
    /**
     * Last touch point, relative to this view, read when a click is reported.
     */
    private int touchX;
    private int touchY;

    public TemplateBannerView(Context context) {
        super(context);
        // The whole banner is one click target.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick();
            }
        });
    }

    public final void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public final void setAllowShowCloseBtn(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public final void setBannerAdListener(BannerAdListener listener) {
        this.loadListener = listener;
    }

    public final void setBannerAdListener(TemplateBannerListener listener) {
        this.showListener = listener;
    }

    public final void load(CampaignUnit unit) {
        // A null or empty unit fails through both listeners, and the current content is kept.
        if (unit == null || unit.campaigns.isEmpty()) {
            failed("no campaign");
            return;
        }
        // Only the first campaign is used; the rest of the unit is ignored.
        campaign = unit.campaigns.get(0);
        campaign.setUnitId(unitId);
        // Clears any earlier creative and close button before the new one is drawn.
        removeAllViews();
        CampaignViewBuilder.build(getContext(), this, campaign, new CampaignViewBuilder.Listener() {
            @Override
            public void onReady() {
                // The close button goes on after the creative so it sits on top of it.
                addCloseButton();
                if (loadListener != null) {
                    loadListener.onLoadSuccess();
                }
                if (showListener != null) {
                    showListener.onAdLoaded();
                }
            }

            @Override
            public void onFailed(String message) {
                failed(message);
            }
        });
    }

    private void failed(String message) {
        if (loadListener != null) {
            loadListener.onLoadFailed(message);
        }
        if (showListener != null) {
            showListener.onAdLoadFailed(message);
        }
    }

    private void addCloseButton() {
        // Without permission to show a close button the banner can only be removed by its owner.
        if (!allowClose) {
            return;
        }
        TextView close = new TextView(getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the view; the campaign and listeners stay until release.
                setVisibility(GONE);
                if (loadListener != null) {
                    loadListener.onClose();
                }
                if (showListener != null) {
                    showListener.onAdClosed();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the view is attached before load, nothing is reported, and a later load does not
        // report either, since this hook does not run again. An attach during an image load is
        // reported before the creative is ready.
        if (campaign == null || shown) {
            return;
        }
        shown = true;
        CampaignViewBuilder.reportShow(getContext(), unitId, campaign);
        if (loadListener != null) {
            loadListener.onShow();
        }
        if (showListener != null) {
            showListener.onAdShown();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded on every touch event, so the up event just before the click gives the position
        // sent with it.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }

    private void onBannerClick() {
        if (campaign == null) {
            return;
        }
        // Sends the click url and opens the landing url before the listeners hear of it.
        CampaignViewBuilder.click(getContext(), unitId, campaign);
        if (loadListener != null) {
            loadListener.onClick(campaign);
            // The load listener hears the click first, then the leave-app.
            loadListener.onLeaveApp();
        }
        if (showListener != null) {
            showListener.onAdClicked(new ClickInfo(touchX, touchY));
            showListener.onLeaveApp();
        }
    }

    /**
     * Afterwards clicks do nothing because the campaign is null; the shown flag is not reset.
     */
    public final void release() {
        loadListener = null;
        showListener = null;
        campaign = null;
        removeAllViews();
    }
}
