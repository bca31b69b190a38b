/*
 * Binds one ad offer and its cache info onto an inflated native layout. bindView first runs
 * setupMedia, which either puts a caller-supplied ad view into the media container or fills the
 * image view. It then looks up the root, text views and layout groups, and shows or hides them
 * depending on whether the offer has its required info. setAdView must be called before bindView,
 * because setupMedia reads the adView field when it runs. ImageSizeRunnable later reads imageView
 * and the private fields through this class to resize the image once a bitmap arrives.
 */
package com.anythink.basead.ui.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.g_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.device.LandingPageLauncher;
import com.anythink.core.common.res.ImageLoader;
import com.anythink.core.common.res.ImageRequest;

import decode.StringUtil;

public final class AdViewBinder {

    private final AdOffer<?> adObject;
    private final AdCacheInfo adParams;
    /**
     * Stays null when the constructor receives a null offer; the hidden-state branch of bindView
     * reads it.
     */
    private AdConfig mediaConfig;
    /**
     * Optional caller-supplied view; while it is null, setupMedia falls back to filling the image
     * view.
     */
    private View adView;

    public View rootView;
    public ImageView imageView;
    public TextView ctaView;
    public TextView sponsorView;
    public TextView titleView;
    public TextView descView;
    public TextView appNameView;
    private FrameLayout mediaContainer;

    /**
     * mediaConfig is read from adParams only when adObject is non-null, so adParams must be
     * non-null whenever an offer is passed.
     */
    public AdViewBinder(AdOffer<?> adObject, AdCacheInfo adParams) {
        this.adObject = adObject;
        this.adParams = adParams;
        if (adObject != null) {
            this.mediaConfig = adParams.parentUnit;
        }
    }

    /**
     * Static accessors give other classes in this package read access to the private final fields;
     * ImageSizeRunnable uses both.
     */
    public static AdOffer getAdObject(AdViewBinder binder) {
        return binder.adObject;
    }

    public static AdCacheInfo getAdParams(AdViewBinder binder) {
        return binder.adParams;
    }

    /**
     * Returns true only when both the ad view and the media container exist. The view is first
     * detached from any earlier parent, because a View can have only one parent and addView would
     * otherwise throw IllegalStateException.
     */
    private boolean attachAdView(View adView) {
        if (adView != null && mediaContainer != null) {
            if (adView.getParent() != null && (adView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // remove all views
            mediaContainer.removeAllViews();
            // After the clear, the container holds exactly this one child, even when binding is
            // repeated.
            mediaContainer.addView(adView);
            ViewTreeObserver viewTreeObserver = adView.getViewTreeObserver();
            // The listener receives this binder and the view, and is registered after addView so
            // it sees layout passes made inside the container.
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this, adView));
            return true;
        }

        return false;
    }

    /**
     * Assigns mediaContainer and imageView, then decides whether the custom ad view or the image
     * view shows the media.
     */
    private void setupMedia(View nativeView) {
        Context context = nativeView.getContext();

        mediaContainer = (FrameLayout) g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                nativeView);

        imageView = (ImageView) g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                nativeView);
        // When the first lookup yields null, a second lookup is tried before the image view is
        // treated as absent.
        if (imageView == null) {
            imageView = (ImageView) g_2.d("",
                    "",
                    context,
                    StringUtil.getStringValueInDecodeMode("", ""),
                    nativeView);
        }

        // A successfully attached custom view takes precedence, and the image view is then left
        // untouched.
        boolean adViewHandle = this.attachAdView(adView);

        if (adViewHandle) {
            return;
        }

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new ImageClickListener(this));
            // A resource image is set before any loaded or cached bitmap, so the view has content
            // while an asynchronous load is pending.
            imageView.setImageResource(AndroidUtils.getResourceId(context,
                    StringUtil.getStringValueInDecodeMode("", ""),
                    StringUtil.getStringValueInDecodeMode("", "")));

            // Source precedence: a non-empty download URL starts an asynchronous load; otherwise a
            // cached icon bitmap is shown at once; otherwise skip-cache offers hide the view.
            if (!TextUtils.isEmpty(adObject.getDownloadUrl())) {

                int iconSize = AndroidUtils.dip2px(context, 100.0f);

                ImageRequest imageRequest = new ImageRequest(3, adObject.getDownloadUrl());

                // The load completes later through ImageLoadListener, which holds this binder;
                // iconSize is passed as both the width and the height bound.
                ImageLoader.getInstance(context).load(imageRequest, iconSize, iconSize, new ImageLoadListener(this));

            } else if (adObject.getIcon() != null) {

                Bitmap iconBitmap = adObject.getIcon();

                // The 1f factor forces float division: a 100x200 bitmap gives 0.5, where integer
                // division would give 0.
                float aspectRatio = iconBitmap.getWidth() * 1f / iconBitmap.getHeight();


                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int height = layoutParams.height;
                // The height is kept and the width follows the ratio: a height of 150 with a ratio
                // of 2.0 gives a width of 300.
                int width = (int) (height * aspectRatio);
                layoutParams.width = width;
                layoutParams.height = height;

                imageView.setLayoutParams(layoutParams);
                // FIT_XY does not distort here because the view's box was just set to the bitmap's
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(iconBitmap);
                imageView.setImageBitmap(adObject.getIcon());
                imageView.setVisibility(View.VISIBLE);

            } else {
                if (adObject.isSkipCache()) {
                    // INVISIBLE keeps the view's space in the layout, unlike GONE.
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Must be called before bindView for the custom view to be attached.
     */
    public final void setAdView(View v) {
        this.adView = v;
    }

    /**
     * A null view returns before any field is touched. Media setup runs before the root lookup, so
     * the image handling happens even if the root is missing.
     */
    public final void bindView(View nativeView) {
        if (nativeView == null) {
            return;
        }

        Context context = nativeView.getContext();

        setupMedia(nativeView);

        rootView = (ViewGroup) g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                nativeView);

        // Without a root the method stops, and the text view fields keep their earlier values,
        // which are null on a first bind.
        if (rootView == null) {
            return;
        }
        // The title is found by a resource id lookup inside the root, unlike the other views.
        titleView = (TextView) rootView.findViewById(AndroidUtils
                .getResourceId(context, StringUtil.getStringValueInDecodeMode("", ""),
                        StringUtil.getStringValueInDecodeMode("", "")));

        ctaView = (TextView) g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                rootView);

        appNameView = (TextView) g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                rootView);

        descView = (TextView) g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                rootView);

        sponsorView = (TextView) g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                rootView);

        /**
         * Background
         */
        View rootBackground = g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                nativeView);

        /**
         * Layout
         */
        View appNameLayout = g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                rootView);
        // Fallback lookup when the first yields null; the same pattern is used for bottomLayout.
        if (appNameLayout == null) {
            appNameLayout = g_2.d("",
                    "",
                    context,
                    StringUtil.getStringValueInDecodeMode("", ""),
                    rootView);
        }

        View bottomLayout = g_2.d("",
                "",
                context,
                StringUtil.getStringValueInDecodeMode("", ""),
                rootView);
        if (bottomLayout == null) {
            bottomLayout = g_2.d("",
                    "",
                    context,
                    StringUtil.getStringValueInDecodeMode("", ""),
                    rootView);
        }

        // The whole block is shown or hidden depending on whether the offer reports it has its
        // required info.
        if (adObject.hasRequiredInfo()) {

            rootView.setVisibility(View.VISIBLE);

            if (rootBackground != null) {
                rootBackground.setVisibility(View.VISIBLE);
            }

            /**
             * Title
             */
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(adObject.getPlacementId());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            /**
             * Desc
             */
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                // The click track URL is passed as the format argument to a string resource.
                descView.setText(context.getResources()
                        .getString(AndroidUtils.getResourceId(context,
                                StringUtil.getStringValueInDecodeMode("", ""),
                                StringUtil.getStringValueInDecodeMode("", "")), adObject.getClickTrackUrl()));
                descView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }


            /**
             * CTA
             */
            if (ctaView != null) {
                // The CTA is shown only when the impression track URL is non-empty, and the same
                // URL is opened on click using the application context rather than the view's
                // context.
                if (!TextUtils.isEmpty(adObject.getImpressionTrackUrl())) {
                    ctaView.setVisibility(View.VISIBLE);
                    ctaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LandingPageLauncher.openLandingPage(SdkManager.getInstance().getAppContext(),
                                    adObject.getImpressionTrackUrl());
                        }
                    });
                } else {
                    ctaView.setVisibility(View.GONE);
                }
            }

            /**
             * AppName
             */
            if (appNameView != null) {
                // The app name view and its enclosing layout share one visibility decision, so an
                // empty URL hides the whole row.
                if (!TextUtils.isEmpty(adObject.getNotifyUrl())) {
                    if (appNameLayout != null) {
                        appNameLayout.setVisibility(View.VISIBLE);
                    }

                    appNameView.setVisibility(View.VISIBLE);
                    appNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LandingPageLauncher.openLandingPage(SdkManager.getInstance().getAppContext(),
                                    adObject.getNotifyUrl());
                        }
                    });
                } else {

                    if (appNameLayout != null) {
                        appNameLayout.setVisibility(View.GONE);
                    }

                    appNameView.setVisibility(View.GONE);
                }
            }


            /**
             * Sponsor
             */
            if (sponsorView != null) {
                // The sponsor view and bottomLayout are toggled together from the ad id, which is
                // also the URL opened on click.
                if (!TextUtils.isEmpty(adObject.getAdId())) {

                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }

                    sponsorView.setVisibility(View.VISIBLE);
                    sponsorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LandingPageLauncher.openLandingPage(SdkManager.getInstance().getAppContext(),
                                    adObject.getAdId());
                        }
                    });
                } else {

                    if (bottomLayout != null) {
                        bottomLayout.setVisibility(View.GONE);
                    }

                    sponsorView.setVisibility(View.GONE);
                }
            }

        } else {

            // The root stays visible only when the config's tag id, turned into a string, equals a
            // fixed value; otherwise it collapses.
            if (rootView != null && !TextUtils.equals(String.valueOf(mediaConfig.getTagId()),
                    StringUtil.getStringValueInDecodeMode("", ""))) {
                rootView.setVisibility(View.GONE);
            }
            if (descView != null) {
                descView.setVisibility(View.GONE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            if (ctaView != null) {
                ctaView.setVisibility(View.GONE);
            }
            if (appNameView != null) {
                appNameView.setVisibility(View.GONE);
            }
            if (sponsorView != null) {
                sponsorView.setVisibility(View.GONE);
            }
            if (appNameLayout != null) {
                appNameLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }

            if (rootBackground != null) {
                // Any error from clearing the background is caught and ignored, so the rest of the
                // hide path has already completed.
                try {
                    rootBackground.setBackground(null);
                } catch (Throwable e) {
                }
            }
        }

    }

    /**
     * Collapses only the image view and the root; the other fields keep their state.
     */
    public final void hideViews() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }

    }

}
