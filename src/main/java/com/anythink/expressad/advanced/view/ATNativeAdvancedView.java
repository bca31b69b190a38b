/*
 * Layout that owns one web view filling it, the JavaScript bridge registered on that web view, an
 * optional close button pinned top-right, and three readiness flags that other code sets and
 * reads. The flags are plain fields with no checks between them, and clearResState resets all
 * three at once. destroy removes the children and destroys the web view; after that, bridge
 * registration is skipped.
 */
package com.anythink.expressad.advanced.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.expressad.advanced.js.NativeAdvancedJSBridgeImpl;

/**
 * Container of an express native ad: its page's web view, a close button, and which parts of the ad
 * (page, video, end card) are ready.
 */
public class ATNativeAdvancedView extends RelativeLayout {
    /**
     * Name under which page script reaches the bridge, e.g. window.AdvancedNative.close().
     */
    public static final String JS_BRIDGE = "AdvancedNative";
    private final ATNativeAdvancedWebview webview;
    private NativeAdvancedJSBridgeImpl jsBridge;
    private View closeView;
    private boolean h5Ready;
    private boolean videoReady;
    private boolean endCardReady;

    public ATNativeAdvancedView(Context context) {
        super(context);
        webview = new ATNativeAdvancedWebview(context);
        // Added first, so views added later, such as the close button, draw on top of it.
        addView(webview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final ATNativeAdvancedWebview getAdvancedNativeWebview() {
        return webview;
    }

    @SuppressLint("AddJavascriptInterface")
    public final void setAdvancedNativeJSBridgeImpl(NativeAdvancedJSBridgeImpl bridge) {
        // Setting the same bridge again does nothing, so it is not registered twice.
        if (bridge == jsBridge) {
            return;
        }
        jsBridge = bridge;
        // After destroy the bridge is only stored, so the getter still returns it.
        if (!webview.isDestroyed()) {
            // Script sees the object only after the next page load, so the bridge has to be set
            // before the campaign page loads.
            webview.addJavascriptInterface(bridge, JS_BRIDGE);
        }
    }

    public final NativeAdvancedJSBridgeImpl getAdvancedNativeJSBridgeImpl() {
        return jsBridge;
    }

    public final boolean isH5Ready() {
        return h5Ready;
    }

    public final void setH5Ready(boolean h5Ready) {
        this.h5Ready = h5Ready;
    }

    public final boolean isVideoReady() {
        return videoReady;
    }

    public final void setVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }

    public final boolean isEndCardReady() {
        return endCardReady;
    }

    public final void setEndCardReady(boolean endCardReady) {
        this.endCardReady = endCardReady;
    }

    /** Forgets the readiness of the parts before a new campaign loads. */
    public final void clearResState() {
        h5Ready = false;
        videoReady = false;
        endCardReady = false;
    }

    public final void setCloseView(View view) {
        if (closeView == view) {
            return;
        }
        // The previous close view is removed before the new one takes its place.
        if (closeView != null) {
            removeView(closeView);
        }
        closeView = view;
        if (view != null) {
            // addView throws if the view already has a parent, so the view is detached from any
            // old parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Existing RelativeLayout params keep their size and margins and gain the two
            // alignment rules; otherwise the view is sized wrap_content.
            LayoutParams params = view.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) view.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
            addView(view, params);
        }
    }

    /** The page sets the close button: 1 shows it, anything else hides it. */
    public final void changeCloseBtnState(int state) {
        if (closeView != null) {
            // For example, state 0 or 2 gives GONE. With no close view set, the call does nothing.
            closeView.setVisibility(state == 1 ? VISIBLE : GONE);
        }
    }

    public final void show() {
        setVisibility(VISIBLE);
        webview.setVisibility(VISIBLE);
    }

    public final void destroy() {
        // Children are removed before the web view itself is destroyed.
        removeAllViews();
        webview.destroy();
    }
}
