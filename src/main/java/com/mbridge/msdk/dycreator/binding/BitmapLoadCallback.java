/*
 * Decides how a freshly loaded splash bitmap is shown in one target view. The bitmap's shape
 * (landscape or upright) and the screen orientation select one of four branches. The orientation
 * comes from the device or from the bound data's effect options. In each branch, a foreground
 * portrait view or a background view is shown, hidden or given a scale type, and other InterBase
 * views may hide their parent. Views not handled by an early return end up with the raw bitmap. A
 * null or recycled bitmap, or a failed load, leaves the view with a gray background.
 */
package com.mbridge.msdk.dycreator.binding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.baseview.MBSplashImageBgView;
import com.mbridge.msdk.dycreator.baseview.MBSplashPortView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.attribute.ActionUtils;
import com.mbridge.msdk.dycreator.data.model.BindableData;
import com.mbridge.msdk.foundation.same.image.ImageLoadListener;
import com.mbridge.msdk.foundation.tools.BitmapUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

/**
 * One instance is created per loadBitmap call in SplashViewBinder.applyData, tying the load to the
 * view and data it was requested for.
 */
final class BitmapLoadCallback implements ImageLoadListener {
    public final View view;
    public final BindableData data;
    public final SplashViewBinder binder;

    public BitmapLoadCallback(SplashViewBinder binder, BindableData data, View view) {
        this.binder = binder;
        this.data = data;
        this.view = view;
    }

    @Override
    public void onSuccessLoad(Bitmap bitmap, String s) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                // Only a width strictly greater than the height counts as landscape, so a square
                // 500x500 bitmap takes the upright branches.
                boolean isBitmapHorizontal = bitmap.getWidth() > bitmap.getHeight();
                int currentOrientation;
                // An effect orientation of 1 means follow the device configuration; any other
                // value is used directly as the orientation to lay out for.
                if (data.getEffectData().getOrientation() == 1) {
                    currentOrientation = view.getResources().getConfiguration().orientation;
                } else {
                    currentOrientation = data.getEffectData().getOrientation();
                }
                // 1 is the Android portrait constant; any other value, such as landscape 2, goes
                // to the landscape branch.
                if (currentOrientation == 1) {
                    // 竖屏
                    if (isBitmapHorizontal) {
                        // 横向图片
                        if (view instanceof MBSplashPortView) {
                            // A landscape picture in the portrait foreground slot hides the whole
                            // parent container, not only this view, and nothing is drawn into it.
                            if (view.getParent() != null) {
                                ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                                parentViewGroup.setVisibility(View.GONE);
                            }
                            return;
                        }

                        if (view instanceof MBSplashImageBgView) {
                            view.setVisibility(View.VISIBLE);
                            // The background view gets a bitmap derived by BitmapUtils, not the
                            // original, cropped to fill its bounds.
                            Bitmap newBitmap = BitmapUtils.createBackgroundBitmap(bitmap);
                            ((MBSplashImageBgView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ((MBSplashImageBgView) view).setImageBitmap(newBitmap);
                            return;
                        }
                    } else {
                        // 正向图片
                        if (view instanceof MBSplashPortView) {
                            view.setVisibility(View.VISIBLE);
                            ((MBSplashPortView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ((MBSplashPortView) view).setImageBitmap(bitmap);
                            return;
                        }

                        // For an upright picture on a portrait screen, the background view is
                        // removed from layout, leaving the foreground view to show the image.
                        if (view instanceof MBSplashImageBgView) {
                            view.setVisibility(View.GONE);
                            return;
                        }

                        // For any other bound view, ActionUtils.hideIfMatched may hide its parent
                        // based on the effect description; control then falls through to the final
                        // setImageBitmap with the raw bitmap.
                        if (view instanceof InterBase) {
                            String effect = ((InterBase) view).getEffectDes();
                            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                            if (parentViewGroup != null) {
                                ActionUtils.hideIfMatched(effect, parentViewGroup, true);
                            }
                        }
                    }
                } else {
                    // 横屏
                    if (isBitmapHorizontal) {
                        // 横向图片
                        if (view instanceof MBSplashPortView) {
                            // FIT_XY stretches the landscape bitmap to the view on both axes,
                            // ignoring its aspect ratio.
                            view.setVisibility(View.VISIBLE);
                            ((MBSplashPortView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                            ((ImageView) view).setImageBitmap(bitmap);
                            return;
                        }

                        if (view instanceof MBSplashImageBgView) {
                            // Here the background view is hidden, yet it still receives the
                            // derived bitmap.
                            view.setVisibility(View.GONE);
                            Bitmap newBitmap = BitmapUtils.createBackgroundBitmap(bitmap);
                            ((MBSplashImageBgView) view).setImageBitmap(newBitmap);
                            return;
                        }

                        if (view instanceof InterBase) {
                            String effect = ((InterBase) view).getEffectDes();
                            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                            if (parentViewGroup != null) {
                                ActionUtils.hideIfMatched(effect, parentViewGroup, true);
                            }
                        }
                    } else {
                        // 正向图片
                        if (view instanceof MBSplashPortView) {
                            // No scale type is set in this case, so the view keeps the one it
                            // already had.
                            view.setVisibility(View.VISIBLE);
                            ((MBSplashPortView) view).setImageBitmap(bitmap);
                            return;
                        }

                        if (view instanceof MBSplashImageBgView) {
                            view.setVisibility(View.VISIBLE);
                            Bitmap newBitmap = BitmapUtils.createBackgroundBitmap(bitmap);
                            ((MBSplashImageBgView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ((MBSplashImageBgView) view).setImageBitmap(newBitmap);
                            return;
                        }

                        if (view instanceof InterBase) {
                            String effect = ((InterBase) view).getEffectDes();
                            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                            if (parentViewGroup != null) {
                                ActionUtils.hideIfMatched(effect, parentViewGroup, true);
                            }
                        }
                    }
                }

                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setBackgroundColor(Color.GRAY);
            }
        } catch (Exception e) {
            // Any exception, such as a ClassCastException when the target is not an ImageView, is
            // only logged; changes made before it stay in place.
            Logger2.error(codec.StringDecoder.decode("", ""), e.getMessage());
        }
    }

    @Override
    public void onFailedLoad(String s, String s1) {
        // The failure path only sets a gray background; any image content already in the view is
        // not cleared.
        if (view != null) {
            ((ImageView) view).setBackgroundColor(Color.GRAY);
        }
    }
}
