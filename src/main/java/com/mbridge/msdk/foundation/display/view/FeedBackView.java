/*
 * Holds the feedback state of one keyed ad unit: its campaign, a lazily built button, the text the
 * dialog shows and whether the dialog is open. A ViewListener on the button opens the dialog
 * through FeedBackManager on a click and pauses the ad through its callback. On dismiss it sets
 * the state back to idle and resumes the ad. The ad page drives the button through show, hide,
 * setLayout and handleState, and destroy detaches it and clears the references.
 */
package com.mbridge.msdk.foundation.display.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.display.CampaignCacheCallback;
import com.mbridge.msdk.foundation.display.FeedBackManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.widget.FeedBackButton;
import com.mbridge.msdk.widget.dialog.MBFeedBackDialog;

import org.json.JSONArray;

/**
 * The feedback state of one ad unit: its campaign, its button (shown, hidden, placed and styled
 * as the ad page asks) and the dialog the button opens. States: 0 idle, 1 dialog open.
 */
public final class FeedBackView {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DIALOG = 1;
    private final String key;
    private CampaignEx campaign;
    private FeedBackButton button;
    private String content = "";
    private int state = STATE_IDLE;
    private int position;
    private ViewListener listener;

    public FeedBackView(String key) {
        this.key = key;
    }

    public FeedBackButton getFeedBackButton() {
        // The button is built on first use. When SdkController has no context yet, null is
        // returned and nothing is cached, so a later call tries again.
        if (button == null) {
            Context c = SdkController.getInstance().getContext();
            if (c == null) return null;
            button = new FeedBackButton(c);
            if (listener != null) button.setOnClickListener(listener);
        }
        return button;
    }

    public void setButton(FeedBackButton button) {
        this.button = button;
        // setButton and setListener each attach the listener when the other half is already set,
        // so the order in which they are called does not matter.
        if (button != null && listener != null) button.setOnClickListener(listener);
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
        if (button != null) button.setOnClickListener(listener);
    }

    public CampaignEx getCampaign() { return campaign; }
    public void setCampaign(CampaignEx campaign) { this.campaign = campaign; }
    /**
     * Without a campaign, both ids read as an empty string.
     */
    public String getRequestId() { return campaign == null ? "" : campaign.getRequestId(); }
    public String getLocalRequestId() { return campaign == null ? "" : campaign.getLocalRequestId(); }
    /**
     * null is stored as "", so getContent never returns null.
     */
    public void setContent(String content) { this.content = content == null ? "" : content; }
    public String getContent() { return content; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public void setPosition(int position) { this.position = position; }

    /** The ad page reports a state: entering state 1 opens the dialog, 0 closes the flow. */
    public void handleState(int newState) {
        // A click is simulated, so the state becomes 1 only if the dialog actually opens. Without
        // a listener or a button, or for any other value, the number is stored as given and no
        // dialog opens.
        if (newState == STATE_DIALOG && listener != null && button != null) listener.onClick(button);
        else state = newState;
    }

    public void show() {
        // show may build the button first, while hide never builds one.
        if (getFeedBackButton() != null) button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (button != null) button.setVisibility(View.GONE);
    }

    /** Places and styles the button (sizes in px; colours as #RRGGBB; padding as [l, t, r, b]). */
    public void setLayout(int left, int top, int width, int height, int radius, float alpha, String textColor,
                          String bgColor, float fontSize, JSONArray padding) {
        FeedBackButton b = getFeedBackButton();
        if (b == null) return;
        // A width or height of 0 or less falls back to WRAP_CONTENT: width 0 and height 40 give a
        // wrapping width and a 40 px height. left and top become margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = left;
        lp.topMargin = top;
        b.setLayoutParams(lp);
        b.setCornerRadius(radius);
        b.setAlpha(alpha);
        // A size of 0 or less keeps the button's current text size.
        if (fontSize > 0) b.setTextSize(fontSize);
        // Color.parseColor throws IllegalArgumentException on an unknown colour. Both colours
        // share this try, so a bad text colour also skips the background.
        try {
            if (!TextUtils.isEmpty(textColor)) b.setTextColor(Color.parseColor(textColor));
            if (!TextUtils.isEmpty(bgColor)) b.setBackgroundFill(Color.parseColor(bgColor));
        } catch (IllegalArgumentException ignored) {
        }
        // With fewer than four entries the padding stays unchanged. optInt reads a missing or
        // non-numeric entry as 0.
        if (padding != null && padding.length() >= 4) {
            b.setPadding(padding.optInt(0), padding.optInt(1), padding.optInt(2), padding.optInt(3));
        }
    }

    public void destroy() {
        // The button is taken out of its parent before the reference is dropped. content and key
        // are kept.
        if (button != null && button.getParent() instanceof ViewGroup) ((ViewGroup) button.getParent()).removeView(button);
        button = null;
        listener = null;
        campaign = null;
        state = STATE_IDLE;
    }

    /** Opens the feedback dialog on a click; the ad pauses while it is open and resumes when it closes. */
    public static final class ViewListener implements View.OnClickListener {
        private final String key;
        private final CampaignCacheCallback callback;

        public ViewListener(String key, CampaignCacheCallback callback) {
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // The view comes from FeedBackManager by key rather than from a reference held here.
            FeedBackView view = FeedBackManager.getInstance().getOrCreateView(key);
            MBFeedBackDialog dialog = new MBFeedBackDialog(v.getContext(), view.getContent());
            // The dismiss listener is set before the dialog is shown, so every close sets the
            // state to idle and resumes the ad.
            dialog.setOnDismissListener(d -> {
                view.setState(STATE_IDLE);
                if (callback != null) callback.onResume();
            });
            // If showDialog returns false, the state stays as it was and the ad is not paused.
            if (FeedBackManager.getInstance().showDialog(key, v.getContext(), dialog)) {
                view.setState(STATE_DIALOG);
                if (callback != null) callback.onPause();
            }
        }
    }
}
