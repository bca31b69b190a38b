/*
 * Adds a skip button and a one-second countdown to the own-offer view. The count starts from the
 * parent unit's expire time and runs on a main-thread Handler from each attach. Either the button
 * or the count reaching zero calls close, which stops the ticks and reports onAdClosed once.
 */
package com.anythink.basead.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.basead.ad.AdListener;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

import java.util.Map;

/**
 * A splash of an own offer: a skip button that counts the seconds down; skipping or the end of the
 * count closes the splash (once) and tells the listener.
 */
public class BaseSplashATView extends BaseATView {
    public static final int MIN_SECONDS = 2;
    public static final int MAX_SECONDS = 10;

    protected final TextView skipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> adExtraInfoMap;
    private boolean dontCountDown;
    private boolean closed;
    /**
     * Seconds still shown on the skip button; tick decrements it and closes the splash at zero.
     */
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                close();
                return;
            }
            skipView.setText(String.valueOf(secondsLeft));
            // Starting from 5, the button reads 4, 3, 2, 1 at one-second steps, and close runs on
            // the fifth tick, five seconds after attach.
            handler.postDelayed(this, 1000L);
        }
    };

    public BaseSplashATView(Context context, AdCacheInfo cacheInfo, AdOffer<?> offer, AdListener listener) {
        super(context, cacheInfo, offer, listener);
        long expire = cacheInfo != null && cacheInfo.parentUnit != null ? cacheInfo.parentUnit.getExpireTime() : 0L;
        // getExpireTime() / 1000, clamped to 2..10: 5000 gives 5, 0 (no unit) gives 2, and 30000
        // gives 10.
        secondsLeft = (int) Math.max(MIN_SECONDS, Math.min(MAX_SECONDS, expire / 1000L));
        skipView = new TextView(context);
        skipView.setBackgroundColor(Color.DKGRAY);
        skipView.setTextColor(Color.WHITE);
        skipView.setPadding(24, 8, 24, 8);
        skipView.setText(String.valueOf(secondsLeft));
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The skip button is added after the content, so it is drawn above it in the top end
        // corner.
        addView(skipView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public final void setAdExtraInfoMap(Map<String, Object> map) {
        this.adExtraInfoMap = map;
    }

    /** Without the count down the splash stays until it is skipped. */
    public final void setDontCountDown(boolean dontCountDown) {
        this.dontCountDown = dontCountDown;
        if (dontCountDown) {
            // Setting the flag back to false does not restart the count until the next attach.
            handler.removeCallbacks(tick);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!dontCountDown && !closed) {
            // Removing the callback first keeps a reattach from running two ticks at once; the
            // count resumes from the seconds left.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000L);
        }
    }

    public final void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(tick);
        super.destroy();
    }
}
