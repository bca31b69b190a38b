/*
 * Keeps one shared instance that blurs the images of the first two campaigns and sets them as a
 * view's background, drawn as a slanted two-part drawable. applyBlurredBackground finds the two
 * source bitmaps in a map keyed by the MD5 of each image URL, stores the target view, and hands
 * the bitmaps to blurAndSetBackground. That method blurs them on the IO pool and posts the built
 * drawable back to the stored view. clear drops the stored view, so a drawable posted after clear
 * is not applied, and it recycles whichever stored bitmaps are still live.
 */
package com.mbridge.msdk.video.dynview.blur;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.tools.BitmapUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.video.dynview.DynamicViewParams;
import com.mbridge.msdk.video.dynview.drawable.SlantedBitmapDrawable;

import java.util.List;
import java.util.Map;

import decoder.StringDecoder;

public class BlurBackground {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile BlurBackground instance;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private View view;

    private BlurBackground() {
    }

    /**
     * A bitmap that is already recycled stays in its field; only live bitmaps are recycled and
     * then set to null.
     */
    public final void clear() {
        if (this.view != null) {
            this.view = null;
        }
        Bitmap bitmap = this.firstBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.firstBitmap.recycle();
            this.firstBitmap = null;
        }
        Bitmap bitmap2 = this.secondBitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            this.secondBitmap.recycle();
            this.secondBitmap = null;
        }
    }

    public static BlurBackground getInstance() {
        if (instance == null) {
            synchronized (BlurBackground.class) {
                if (instance == null) {
                    instance = new BlurBackground();
                }
            }
        }
        return instance;
    }

    public final void applyBlurredBackground(Map<String, Bitmap> bitmapMap, final DynamicViewParams dynamicViewParamsRequest, View view) {
        Bitmap bitmap;
        Bitmap bitmap2;
        // Requires at least two bitmaps in the map and at least two campaigns. Any extra entries
        // are ignored, since only campaigns 0 and 1 are used.
        if (view != null && dynamicViewParamsRequest != null && bitmapMap != null && bitmapMap.size() != 0 && bitmapMap.size() >= 2 && dynamicViewParamsRequest.getCampaigns() != null && dynamicViewParamsRequest.getCampaigns().size() >= 2) {
            // The view is stored on the shared instance, so a later call replaces the target of
            // any blur that is still running.
            this.view = view;
            int orientation = dynamicViewParamsRequest.getOrientation();
            float width = dynamicViewParamsRequest.getWidth();
            float height = dynamicViewParamsRequest.getHeight();
            try {
                List<CampaignEx> campaigns = dynamicViewParamsRequest.getCampaigns();
                // Cached bitmaps are keyed by the MD5 of the campaign image URL
                String firstKey = "";
                if (campaigns.get(0) != null) {
                    firstKey = SameMD5.getMD5(campaigns.get(0).getImageUrl());
                }
                String secondKey = "";
                if (campaigns.get(1) != null) {
                    secondKey = SameMD5.getMD5(campaigns.get(1).getImageUrl());
                }
                if (!TextUtils.isEmpty(firstKey) && bitmapMap.containsKey(firstKey)) {
                    bitmap = bitmapMap.get(firstKey);
                } else {
                    bitmap = null;
                }
                if (!TextUtils.isEmpty(secondKey) && bitmapMap.containsKey(secondKey)) {
                    bitmap2 = bitmapMap.get(secondKey);
                } else {
                    bitmap2 = null;
                }
                // Both images must be present and not recycled; otherwise nothing is blurred and
                // the background is left unchanged.
                if (bitmap != null && !bitmap.isRecycled() && bitmap2 != null && !bitmap2.isRecycled()) {
                    blurAndSetBackground(orientation, width, height, bitmap, bitmap2);
                }
            } catch (Exception e3) {
                Logger2.error(StringDecoder.decode("", ""), e3.getMessage());
            }
        }
    }

    /**
     * The lock covers only submitting the task. Blurring with radius 10 runs on the IO pool after
     * this method returns.
     */
    private synchronized void blurAndSetBackground(final int orientation, final float width, final float height, final Bitmap bitmap, final Bitmap bitmap2) {
        try {
            final Runnable task = new Runnable() {
                public final void run() {
                    try {
                        Bitmap blurredTop = BitmapUtils.blur(bitmap, 10);
                        Bitmap blurredBottom = BitmapUtils.blur(bitmap2, 10);
                        final SlantedBitmapDrawable.Builder builder = SlantedBitmapDrawable.newBuilder();
                        builder.setOrientation(orientation).setTopBitmap(blurredTop).setBottomBitmap(blurredBottom);
                        if (orientation == 2) {
                            // In landscape the larger dimension is always used as the width
                            if (width > height) {
                                builder.setWidth(width).setHeight(height);
                            } else {
                                // For example, a width of 1080 and height of 1920 are swapped to
                                // width 1920 and height 1080, while other orientations pass the
                                // sizes as given.
                                builder.setWidth(height).setHeight(width);
                            }
                        } else {
                            builder.setWidth(width).setHeight(height);
                        }
                        if (view != null) {
                            // The drawable is applied on the view's own thread through post, and
                            // the view field is read again there, so a clear in between skips it.
                            // build is called once for the null check and again for the drawable
                            // that is set.
                            view.post(new Runnable() {
                                public final void run() {
                                    if (view != null && builder.build() != null) {
                                        view.setBackground(builder.build());
                                    }
                                }
                            });
                        }
                    } catch (Exception e3) {
                        Logger2.error(StringDecoder.decode("", ""), e3.getMessage());
                    }
                }
            };
            ExecutorPools.getIoPool().execute(task);
        } catch (Exception e2) {
            Logger2.debug(StringDecoder.decode("", ""), e2.getMessage());
        }
    }
}
