/*
 * Hosts one splash ad in a RelativeLayout and switches between a web page for html splashes and an
 * ImageView for native ones, each created on first use. Whichever is shown is inserted at index 0,
 * so children added later, such as the icon view, draw above it. It also keeps per-load readiness
 * flags for the page, video and image, which clearResState resets, plus references its owner sets.
 * resetLoadState and destroy tie the view to the shared SplashWebViewLoader and to the page's
 * request id.
 */
package com.mbridge.msdk.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mbridge.msdk.splash.loader.SplashWebViewLoader;
import com.mbridge.msdk.splash.signal.SplashSignalCommunicationImpl;

/**
 * The view a splash ad shows in: its page (html splash) or its image (native splash), an optional app icon
 * area, and which of its resources finished loading.
 */
public class MBSplashView extends RelativeLayout {
    private MBSplashWebview splashWebview;
    private ImageView imageView;
    private ViewGroup devContainer;
    private View iconView;
    private SplashSignalCommunicationImpl signalCommunication;
    private boolean h5Ready;
    private boolean videoReady;
    private boolean imageReady;
    private boolean dynamicView;
    private boolean allowClickSplash;

    public MBSplashView(Context context) {
        super(context);
    }

    /** Shows the page of an html splash (created once). */
    public void setSplashWebView() {
        // The image is only hidden, not removed, so setSplashWebView and setNativeImage can swap
        // the content back and forth.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (splashWebview == null) {
            splashWebview = new MBSplashWebview(getContext());
            // Index 0 places the page beneath every child already added, such as the icon view.
            addView(splashWebview, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        splashWebview.setVisibility(View.VISIBLE);
    }

    public MBSplashWebview getSplashWebview() {
        if (splashWebview == null) {
            // Creating the page here also makes it visible and hides the image, so this getter can
            // switch the view into html mode.
            setSplashWebView();
        }
        return splashWebview;
    }

    /** Shows the image of a native splash. */
    public void setNativeImage(Bitmap bitmap) {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Index 0 keeps the image beneath the icon view and the other children.
            addView(imageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        if (splashWebview != null) {
            splashWebview.setVisibility(View.GONE);
        }
    }

    public void setSplashSignalCommunicationImpl(SplashSignalCommunicationImpl communication) {
        this.signalCommunication = communication;
    }

    public void setDevContainer(ViewGroup container) {
        this.devContainer = container;
    }

    /** Puts the app's icon view below or beside the ad. */
    public void setIconVg(View icon, RelativeLayout.LayoutParams params) {
        // Only one icon view is kept: the previous one is removed before the new one is stored,
        // and passing null only clears it.
        if (iconView != null) {
            removeView(iconView);
        }
        iconView = icon;
        if (icon != null) {
            // A View can have just one parent, and addView throws IllegalStateException while it
            // still has one, so it is detached first.
            if (icon.getParent() instanceof ViewGroup) {
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
            addView(icon, params);
        }
    }

    public void setNotchPadding(int left, int right, int top, int bottom) {
        // Negative insets become 0. The arguments come as left, right, top, bottom, but setPadding
        // takes left, top, right, bottom, so they are reordered here.
        setPadding(Math.max(left, 0), Math.max(top, 0), Math.max(right, 0), Math.max(bottom, 0));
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

    public boolean isImageReady() {
        return imageReady;
    }

    public void setImageReady(boolean ready) {
        this.imageReady = ready;
    }

    public void setDynamicView(boolean dynamicView) {
        this.dynamicView = dynamicView;
    }

    public boolean isAllowClickSplash() {
        return allowClickSplash;
    }

    public void setAllowClickSplash(boolean allow) {
        this.allowClickSplash = allow;
    }

    /** A new load starts: none of its resources is ready. */
    public void clearResState() {
        h5Ready = false;
        videoReady = false;
        imageReady = false;
    }

    /** A new load starts: the page loaded before does not count. */
    public void resetLoadState() {
        // Clears the process-wide loader and blanks the page's request id, so the page kept from
        // an earlier load is no longer tied to the new request.
        SplashWebViewLoader.SingletonHolder.getInstance().reset();
        if (splashWebview != null) {
            splashWebview.setRequestId("");
        }
    }

    public void destroy() {
        // The page is detached and destroyed before the field is cleared. A later getSplashWebview
        // call then builds a fresh page.
        if (splashWebview != null) {
            removeView(splashWebview);
            splashWebview.destroy();
            splashWebview = null;
        }
        removeAllViews();
    }
}
