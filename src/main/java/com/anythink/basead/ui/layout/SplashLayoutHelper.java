/*
 * Adjusts the padding, margins, sizes and click handling of a splash ad's child views once they
 * exist, choosing the changes from the ad config, the device orientation and a layout type. A
 * caller sets the layout type and listener through the chained setters, then calls applyLayout
 * with the root view. applyLayout stores the root, fills the view fields through bindViews,
 * changes those views and binds one click listener. show and hide later toggle the action view
 * stored by that call, posting the change to the main thread, so applyLayout must run first for
 * them or for any click to have an effect.
 */
package com.anythink.basead.ui.layout;

import android.content.Context;
import android.support.v4.media.g_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.basead.ui.BaseSdkSplashATView;
import com.anythink.basead.ui.listener.AdActionListener;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.device.DeviceInfo;

public final class SplashLayoutHelper {
    // Special layout types accepted by setLayoutType
    public static final int MODE_A = -100;
    /**
     * MODE_B shares its switch branch with type 8 and adds a right-aligned, wrap-content action
     * view in landscape and a 35dp bottom margin in portrait.
     */
    public static final int MODE_B = -101;
    public static final int MODE_C = -102;

    /**
     * Both final references may be null; applyLayout then returns before touching any view.
     */
    private final AdOffer<?> offer;
    private final AdConfig config;

    /**
     * The view fields start null and are filled only by bindViews, which applyLayout calls; every
     * later use checks or relies on that.
     */
    private View rootView;
    private View logoView;
    private View imageView;
    private View titleView;
    private View descView;
    private View actionView;
    private View skipView;
    private View tagView;

    /**
     * Stays 0 unless setLayoutType is called, and 0 matches no listed case, so it takes the
     * default branch of applyLayout's switch.
     */
    private int layoutType;
    /**
     * Read when a click happens, not when the listener is bound, so it may be set or replaced
     * after applyLayout.
     */
    private AdActionListener listener;

    public SplashLayoutHelper(AdOffer<?> adOffer, AdConfig adConfig) {
        this.offer = adOffer;
        this.config = adConfig;
    }

    /**
     * Looks up each child view from rootView through g_2.d; any result may be null, and each use
     * below tolerates that except where noted by the null checks.
     */
    private void bindViews(Context context) {
        actionView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        // A second lookup runs only when the first returns null, so actionView stays null only if
        // both fail.
        if (actionView == null) {
            actionView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        }
        logoView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        imageView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        titleView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        descView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        tagView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        // skipView is searched inside actionView rather than rootView, so it can only be found
        // when actionView was found.
        if (actionView != null) {
            skipView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), actionView);
        }
    }

    /**
     * Only applyLayout reads this value, so it must be set before that call; returns this for
     * chaining.
     */
    public final SplashLayoutHelper setLayoutType(int layout_type) {
        this.layoutType = layout_type;
        return this;
    }

    /**
     * Returns this so it can be chained with setLayoutType before applyLayout.
     */
    public final SplashLayoutHelper setActionListener(AdActionListener adActionListener) {
        this.listener = adActionListener;
        return this;
    }

    /**
     * Runs on the calling thread and changes views directly, unlike show and hide, which post to
     * the main thread.
     */
    public final void applyLayout(Context context, View view) {
        // rootView is stored even when the method returns early on the next check.
        this.rootView = view;
        // Nothing is changed unless the root, offer and config are present and the config reports
        // single play.
        if (view == null || offer == null || config == null || !config.isSinglePlay()) {
            return;
        }
        bindViews(context);
        // Every branch below dereferences actionView, so without it no layout or click binding
        // happens.
        if (actionView == null) {
            return;
        }
        // When the config's tag id, as a string, equals the decoded value, a separate layout is
        // applied and the layout type is ignored.
        if (TextUtils.equals(String.valueOf(config.getTagId()), codec.StringDecoder.decode("", ""))) {
            // Title and description are looked up again against the given view only if bindViews
            // left them null.
            if (titleView == null) {
                titleView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), view);
            }
            if (descView == null) {
                descView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), view);
            }
            // Single-picture ads get 26dp top padding on the action view and 100dp bottom margins
            // on title and description.
            if (BaseSdkSplashATView.isSinglePicture(offer, config)) {
                actionView.setPadding(0, dpToPx(context, 26.0f), 0, 0);
                dpToBottom(context, titleView, 100.0f);
                dpToBottom(context, descView, 100.0f);
            } else if (config.getUserScore() == 2) {
                actionView.setPadding(0, 0, 0, 0);
                if (skipView != null && skipView.getLayoutParams() != null) {
                    ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams();
                    layoutParams.height = dpToPx(context, 46.0f);
                    skipView.setLayoutParams(layoutParams);
                    skipView.setPadding(dpToPx(context, 31.0f), dpToPx(context, 13.0f), dpToPx(context, 33.0f), dpToPx(context, 13.0f));
                    skipView.setBackgroundResource(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                }
                if (tagView != null && tagView.getLayoutParams() != null) {
                    ViewGroup.LayoutParams layoutParams2 = tagView.getLayoutParams();
                    if (layoutParams2 instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) layoutParams2;
                        layoutParams3.addRule(RelativeLayout.LEFT_OF, AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                        layoutParams3.rightMargin = dpToPx(context, 10.0f);
                        tagView.setLayoutParams(layoutParams3);
                    }
                    // The tag view padding is cleared even when its params are not RelativeLayout
                    // params.
                    tagView.setPadding(0, 0, 0, 0);
                }
            } else {
                // Any other case gets 26dp top padding on the action view and 25dp top padding on
                // the logo.
                actionView.setPadding(0, dpToPx(context, 26.0f), 0, 0);
                if (logoView != null) {
                    logoView.setPadding(0, dpToPx(context, 25.0f), 0, 0);
                }
            }
            actionView.setVisibility(View.VISIBLE);
            // This path always binds the click to actionView, since false is passed.
            bindClick(false);
            return;
        }
        // Set only in landscape for types 3, 4 and 7; bindClick then moves the click to skipView
        // if it was found.
        boolean flag = false;
        // Example: type 2 with a video URL gives the action view 10dp top padding and bottom
        // margins of 144dp, 54dp and 108dp on image, title and description; without a video URL
        // only the padding changes.
        switch (layoutType) {
            case 2:
            case 6:
                actionView.setPadding(0, dpToPx(context, 10.0f), 0, 0);
                if (!TextUtils.isEmpty(offer.getVideoUrl())) {
                    dpToBottom(context, imageView, 144.0f);
                    dpToBottom(context, titleView, 54f);
                    dpToBottom(context, descView, 108.0f);
                }
                break;
            // Types 1 and 5 use 26dp top padding and, with a video URL, bottom margins of 84dp on
            // the title and 138dp on the description.
            case 1:
            case 5:
                actionView.setPadding(0, dpToPx(context, 26.0f), 0, 0);
                if (!TextUtils.isEmpty(offer.getVideoUrl())) {
                    dpToBottom(context, titleView, 84.0f);
                    dpToBottom(context, descView, 138.0f);
                }
                break;
            case MODE_B:
            case 8:
                // In landscape the action view loses its padding and the skip view grows to 48dp
                // tall with 34/14dp padding and a resource background; here skipView's params are
                // used without a null check.
                if (DeviceInfo.isLandscape(context)) {
                    actionView.setPadding(0, 0, 0, 0);
                    if (skipView != null) {
                        ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams();
                        layoutParams.height = dpToPx(context, 48.0f);
                        skipView.setLayoutParams(layoutParams);
                        skipView.setPadding(dpToPx(context, 34.0f), dpToPx(context, 14.0f), dpToPx(context, 34.0f), dpToPx(context, 14.0f));
                        skipView.setBackgroundResource(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                    }
                    // Only MODE_B, not type 8, also makes the action view wrap its content and
                    // align to the parent's right with 20dp right and 30dp bottom margins.
                    if (layoutType == MODE_B) {
                        ViewGroup.LayoutParams params = actionView.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams.rightMargin = dpToPx(context, 20.0f);
                            layoutParams.bottomMargin = dpToPx(context, 30.0f);
                        }
                        actionView.setLayoutParams(params);
                    }
                } else {
                    // Portrait sets 26dp top padding and bottom margins of 100dp on the title and
                    // 152dp on the description.
                    actionView.setPadding(0, dpToPx(context, 26.0f), 0, 0);
                    dpToBottom(context, titleView, 100.0f);
                    dpToBottom(context, descView, 152.0f);
                    if (layoutType == MODE_B) {
                        dpToBottom(context, actionView, 35.0f);
                    }
                }
                break;
            // In landscape these types give the skip view a fixed 80 by 48dp size; in portrait
            // only a 10dp top padding is set on the action view.
            case 3:
            case 4:
            case 7:
                if (DeviceInfo.isLandscape(context)) {
                    if (skipView != null && skipView.getLayoutParams() != null) {
                        ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams();
                        layoutParams.width = dpToPx(context, 80.0f);
                        layoutParams.height = dpToPx(context, 48.0f);
                        skipView.setLayoutParams(layoutParams);
                        skipView.setPadding(dpToPx(context, 34.0f), dpToPx(context, 14.0f), dpToPx(context, 34.0f), dpToPx(context, 14.0f));
                        skipView.setBackgroundResource(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                    }
                    // Routes the click to the skip view in bindClick.
                    flag = true;
                } else {
                    actionView.setPadding(0, dpToPx(context, 10.0f), 0, 0);
                }
                break;
            // Any layout type not listed, including MODE_A, MODE_C and the unset 0, lands here.
            default:
                // Landscape repeats the MODE_B skip-view sizing, and also places the tag view left
                // of a resource-id view when it has RelativeLayout params.
                if (DeviceInfo.isLandscape(context)) {
                    actionView.setPadding(0, 0, 0, 0);
                    if (skipView != null) {
                        ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams();
                        layoutParams.height = dpToPx(context, 48.0f);
                        skipView.setLayoutParams(layoutParams);
                        skipView.setPadding(dpToPx(context, 34.0f), dpToPx(context, 14.0f), dpToPx(context, 34.0f), dpToPx(context, 14.0f));
                        skipView.setBackgroundResource(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                    }
                    if (tagView != null && tagView.getLayoutParams() != null) {
                        ViewGroup.LayoutParams layoutParams4 = tagView.getLayoutParams();
                        if (layoutParams4 instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams4;
                            params.addRule(RelativeLayout.LEFT_OF, AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                            tagView.setLayoutParams(params);
                        }
                    }
                    // The break leaves the switch, so visibility and click binding below still run
                    // for non-MODE_A types.
                    if (layoutType != MODE_A) {
                        break;
                    }
                    // MODE_A alone gets the wrap-content, right-aligned action view with 20dp
                    // right and 30dp bottom margins.
                    ViewGroup.LayoutParams params = actionView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = dpToPx(context, 20.0f);
                        layoutParams.bottomMargin = dpToPx(context, 30.0f);
                    }
                    actionView.setLayoutParams(params);
                    break;
                } else {
                    // Portrait sets 26dp top padding, clears the logo padding, and sets top
                    // margins of 14dp on the image and 92dp on the title; MODE_A also gets a 44dp
                    // bottom margin on the action view.
                    actionView.setPadding(0, dpToPx(context, 26.0f), 0, 0);
                    if (logoView != null) {
                        logoView.setPadding(0, 0, 0, 0);
                    }
                    setTopMargin(context, imageView, 14.0f);
                    setTopMargin(context, titleView, 92.0f);
                    if (layoutType == MODE_A) {
                        dpToBottom(context, actionView, 44.0f);
                    }
                    break;
                }
        }
        // Reached after every switch branch; the action view is shown and the click is bound
        // according to flag.
        actionView.setVisibility(View.VISIBLE);
        bindClick(flag);
    }

    /**
     * Posts to the main thread, and actionView is read when the task runs, so before applyLayout
     * has found it the call does nothing.
     */
    public final void show() {
        SdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                if (actionView != null) {
                    actionView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Uses GONE, so the hidden action view takes no layout space; like show, it does nothing while
     * actionView is null.
     */
    public final void hide() {
        SdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                if (actionView != null) {
                    actionView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Applies the same changes as applyLayout's tag-id branch, looking up missing title and
     * description views against rootView; actionView must be non-null before this is called.
     */
    private void applySplashLayout(Context context) {
        if (titleView == null) {
            titleView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        }
        if (descView == null) {
            descView = g_2.d("", "", context, codec.StringDecoder.decode("", ""), rootView);
        }
        // Single-picture ads take 26dp top padding and 100dp bottom margins on title and
        // description.
        if (BaseSdkSplashATView.isSinglePicture(offer, config)) {
            actionView.setPadding(0, dpToPx(context, 26.0f), 0, 0);
            dpToBottom(context, titleView, 100.0f);
            dpToBottom(context, descView, 100.0f);
        } else if (config.getUserScore() == 2) {
            actionView.setPadding(0, 0, 0, 0);
            if (skipView != null && skipView.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams();
                layoutParams.height = dpToPx(context, 46.0f);
                skipView.setLayoutParams(layoutParams);
                skipView.setPadding(dpToPx(context, 31.0f), dpToPx(context, 13.0f), dpToPx(context, 33.0f), dpToPx(context, 13.0f));
                skipView.setBackgroundResource(AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
            }
            if (tagView != null && tagView.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams3 = tagView.getLayoutParams();
                if (layoutParams3 instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams3;
                    layoutParams2.addRule(RelativeLayout.LEFT_OF, AndroidUtils.getResourceId(context, codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", "")));
                    layoutParams2.rightMargin = dpToPx(context, 10.0f);
                    tagView.setLayoutParams(layoutParams2);
                }
                tagView.setPadding(0, 0, 0, 0);
            }
        } else {
            actionView.setPadding(0, dpToPx(context, 26.0f), 0, 0);
            if (logoView != null) {
                logoView.setPadding(0, dpToPx(context, 25.0f), 0, 0);
            }
        }
        // Always binds the click to actionView, as false is passed.
        actionView.setVisibility(View.VISIBLE);
        bindClick(false);
    }

    // The click goes to skipView when isCardMode is set and it exists, otherwise to actionView
    private void bindClick(boolean isCardMode) {
        // Both listeners report the same fixed arguments to onAdClick; only the view that receives
        // the click differs.
        if (isCardMode && skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onAdClick(10, 14);
                    }
                }
            });
        } else {
            // With no action view there is nowhere to bind, so no click listener is set.
            if (actionView == null) {
                return;
            }
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onAdClick(10, 14);
                    }
                }
            });
        }
    }

    /**
     * Sets the bottom margin in dp only for RelativeLayout or LinearLayout params; other params
     * types and null views are left unchanged.
     */
    private static void dpToBottom(Context context, View view, float f) {
        if (view == null) {
            return;
        }
        // The margin is written into the view's existing params object, and setLayoutParams is not
        // called here.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = dpToPx(context, f);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = dpToPx(context, f);
        }
    }

    /**
     * Same rule as dpToBottom but for the top margin: null views and other params types are
     * skipped.
     */
    private static void setTopMargin(Context context, View view, float f) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = dpToPx(context, f);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = dpToPx(context, f);
        }
    }

    /**
     * All dp values in this class pass through here, so every size follows AndroidUtils.dip2px for
     * the given context.
     */
    private static int dpToPx(Context context, float f) {
        return AndroidUtils.dip2px(context, f);
    }

}
