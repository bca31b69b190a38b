/*
 * Base view for own offers. The constructor creates a vertical content layout, lets buildContent
 * fill it (subclasses override this for other layouts) and makes the whole view clickable. The
 * first attach to a window reports a show to the listener, and touches are recorded as they pass
 * through. A click builds tracking info from those touch points and from the view and screen
 * sizes, then hands it to a lazily created AdClickHandler; destroy releases the handler and drops
 * the listener.
 */
package com.anythink.basead.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.basead.ad.AdEvent;
import com.anythink.basead.ad.AdListener;
import com.anythink.basead.click.AdClickHandler;
import com.anythink.basead.model.AdParams;
import com.anythink.basead.model.TrackingInfo;
import com.anythink.core.api.IOfferClickHandler;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.nativead.render.NativeAdView;
import com.anythink.core.common.res.ImageLoader;
import com.anythink.core.common.res.ImageRequest;

/**
 * Common part of the views that show an own offer: its image, title and description; tells the
 * listener of the first show, and a click on it starts the offer's click (deep link, landing page, store).
 */
public class BaseATView extends NativeAdView {
    protected final AdCacheInfo cacheInfo;
    protected final AdOffer<?> offer;
    protected AdListener listener;
    protected AdClickHandler clickHandler;
    protected final LinearLayout content;
    /**
     * Down and up coordinates of the latest touch, both view-relative and raw screen positions,
     * sent with each click.
     */
    private final AdParams touch = new AdParams();
    /**
     * Set by the first notifyShown so that the show is reported only once per view.
     */
    private boolean shown;

    public BaseATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context);
        this.cacheInfo = cacheInfo;
        this.offer = offer;
        this.listener = listener;
        this.content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // content is added before buildContent runs so that overrides can add into it. Fields that
        // a subclass assigns in its own constructor are not yet set when buildContent is called.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        buildContent(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performAdClick();
            }
        });
    }

    /** Lays out the offer: image, title and description. */
    protected void buildContent(Context context) {
        // An image slot is added even with no offer or URL, and then shows only a light gray
        // placeholder.
        addImage(context, offer == null ? null : offer.getImageUrl());
        if (offer != null) {
            addText(context, offer.getName(), 18);
            addText(context, offer.getDescription(), 14);
        }
    }

    protected final void addImage(Context context, String url) {
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.LTGRAY);
        // Height 0 with weight 1 lets the image take whatever space the texts leave in the
        // vertical layout.
        content.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (!TextUtils.isEmpty(url)) {
            // The bitmap is set from the loader callback; a failure leaves the gray background.
            ImageLoader.getInstance(context).load(new ImageRequest(3, url), 0, 0, new ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(String u, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onFail(String u, String error) {
                }
            });
        }
    }

    protected final void addText(Context context, CharSequence text, int sp) {
        // Null or empty text adds no view, so a missing field leaves no gap.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(text);
        // setTextSize with a plain number uses scaled pixels.
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        content.addView(view);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    protected AdEvent newEvent() {
        AdEvent event = new AdEvent();
        // Without an offer, the event carries no offer fields.
        if (offer != null) {
            event.offerId = offer.getOfferId();
            event.offerName = offer.getName();
            event.networkName = offer.getNetworkName();
            event.mediaUrl = offer.getVideoUrl();
        }
        return event;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The show is tied to the first attach, so detaching and attaching again reports nothing
        // new. A listener set after the first attach misses the show.
        notifyShown();
    }

    /** Tells the listener of the show, once. */
    public final void notifyShown() {
        if (shown) {
            return;
        }
        shown = true;
        // With no listener the show is still marked, so it will not be reported later.
        if (listener != null) {
            listener.onAdShow(newEvent());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The points are recorded before dispatch, so they are kept even when a child consumes the
        // touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touch.x1 = (int) event.getX();
            touch.y1 = (int) event.getY();
            touch.screenX1 = (int) event.getRawX();
            touch.screenY1 = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touch.x2 = (int) event.getX();
            touch.y2 = (int) event.getY();
            touch.screenX2 = (int) event.getRawX();
            touch.screenY2 = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** Starts the offer's click and tells the listener. */
    public void performAdClick() {
        // Without an offer, cache info or parent unit, the click is dropped and no click event is
        // sent.
        if (offer == null || cacheInfo == null || cacheInfo.parentUnit == null) {
            return;
        }
        // The handler is built on the first click and reused; its callback only forwards onResult,
        // as the deep link result.
        if (clickHandler == null) {
            clickHandler = new AdClickHandler(getContext(), cacheInfo, offer);
            clickHandler.setListener(new AdClickHandler.ClickCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void onResult(boolean clickSuccess) {
                    if (listener != null) {
                        listener.onDeeplinkCallback(clickSuccess);
                    }
                }

                @Override
                public boolean onOpenUrl(String url, IOfferClickHandler handler) {
                    return false;
                }
            });
        }
        TrackingInfo trackingInfo = new TrackingInfo(cacheInfo.requestId, "");
        // The touch object itself is attached, not a copy, so later touches change what it holds.
        trackingInfo.params = touch;
        trackingInfo.viewWidth = getWidth();
        trackingInfo.viewHeight = getHeight();
        trackingInfo.screenWidth = getResources().getDisplayMetrics().widthPixels;
        trackingInfo.screenHeight = getResources().getDisplayMetrics().heightPixels;
        clickHandler.startClick(trackingInfo);
        if (listener != null) {
            // The listener hears of the click after startClick has been called.
            listener.onAdClick(newEvent());
        }
    }

    public void destroy() {
        if (clickHandler != null) {
            clickHandler.destroy();
        }
        // Clearing the listener keeps later callbacks, such as a late deep link result, from
        // reaching it.
        listener = null;
        removeAllViews();
    }
}
