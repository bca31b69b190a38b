/*
 * A RelativeLayout that holds the ad's WebView, which fills the whole view, plus an optional close
 * button. It also keeps three ready flags (page, video and end card) that loaders set and read.
 * clearResState resets the flags before a new load. destroy tears down the WebView and empties the
 * layout, after which getAdvancedNativeWebview returns null.
 */
package com.mbridge.msdk.advanced.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.advanced.signal.AdvancedSignalCommunication;

/**
 * The app-placed view of a "native advanced" ad: its page, its close button and which of the ad's resources
 * (page, video, end card) finished loading.
 */
public class MBNativeAdvancedView extends RelativeLayout {
    private MBNativeAdvancedWebview webview;
    private View closeView;
    private AdvancedSignalCommunication signalCommunication;
    private boolean h5Ready;
    private boolean videoReady;
    private boolean endCardReady;

    public MBNativeAdvancedView(Context context) {
        super(context);
        // The WebView is created here, so it exists from construction until destroy.
        webview = new MBNativeAdvancedWebview(context);
        addView(webview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MBNativeAdvancedWebview getAdvancedNativeWebview() {
        return webview;
    }

    public AdvancedSignalCommunication getAdvancedNativeSignalCommunicationImpl() {
        return signalCommunication;
    }

    public void setAdvancedNativeSignalCommunicationImpl(AdvancedSignalCommunication signalCommunication) {
        this.signalCommunication = signalCommunication;
    }

    public boolean isH5Ready() {
        return h5Ready;
    }

    public void setH5Ready(boolean ready) {
        this.h5Ready = ready;
    }

    public boolean isVideoReady() {
        return videoReady;
    }

    public void setVideoReady(boolean ready) {
        this.videoReady = ready;
    }

    public boolean isEndCardReady() {
        return endCardReady;
    }

    public void setEndCardReady(boolean ready) {
        this.endCardReady = ready;
    }

    /** A new load starts: nothing of it is ready yet. */
    public void clearResState() {
        h5Ready = false;
        videoReady = false;
        endCardReady = false;
    }

    /** Places the close button at the top right corner of the ad. */
    public void setCloseView(View view) {
        // Any earlier close button is removed first, so this method keeps at most one attached.
        if (closeView != null) {
            removeView(closeView);
        }
        closeView = view;
        if (view != null) {
            // A view can have only one parent, so it is detached from its current parent before
            // being added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Existing RelativeLayout params are reused with the two rules added; otherwise, new
            // wrap-content params are created.
            LayoutParams params = view.getLayoutParams() instanceof LayoutParams ? (LayoutParams) view.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
            addView(view, params);
        }
    }

    /** 0 shows the close button, 1 hides it (as the page asks). */
    public void changeCloseBtnState(int state) {
        if (closeView != null) {
            // For example, state 1 gives GONE, while 0 or any other value gives VISIBLE. If there
            // is no close button, nothing happens.
            closeView.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (webview != null) {
            webview.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        if (webview != null) {
            // The WebView is removed and destroyed before the other children. The field is then
            // cleared, so show and a second destroy skip it.
            removeView(webview);
            webview.destroy();
            webview = null;
        }
        removeAllViews();
    }
}
