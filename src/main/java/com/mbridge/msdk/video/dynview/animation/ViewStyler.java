/*
 * Styles and animates the child views of dynamically built ad templates. playIconAnimations,
 * styleStarLevel, styleTitleAndDesc and styleEndCard each look up child views by name, then set
 * colors, text sizes, gradient backgrounds, layout params and animators on them. The names and
 * colors are held in fields that the constructor fills from StringDecoder. Child views are found
 * either by the hash code of a name (getViewId) or by an Android resource identifier
 * (getResourceId), and the isAlternate flag picks between the two. The first three public methods
 * may update that flag from the passed map, and it keeps its value on the instance for later
 * calls. Most animators are only stored on custom views here, while styleStarLevel also calls
 * startEnterAnimation on the root view.
 */
package com.mbridge.msdk.video.dynview.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.MBFrameLayout;
import com.mbridge.msdk.dycreator.baseview.MBStarLevelLayoutView;
import com.mbridge.msdk.dycreator.baseview.MBTextView;
import com.mbridge.msdk.dycreator.baseview.cusview.MBridgeFramLayout;
import com.mbridge.msdk.dycreator.baseview.cusview.MBridgeTextView;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.ResourceHelper;
import com.mbridge.msdk.video.dynview.DynamicViewParams;
import com.mbridge.msdk.video.dynview.animator.ViewAnimatorFactory;
import com.mbridge.msdk.video.dynview.background.gradient.GradientDrawableHelper;
import com.mbridge.msdk.video.dynview.config.MarginConfig;
import com.mbridge.msdk.video.dynview.widget.MBridgeLevelLayoutView;
import com.mbridge.msdk.video.dynview.widget.MBridgeRelativeLayout;
import com.mbridge.msdk.video.module.MBridgeClickCTAView;

import java.util.Map;

import decoder.StringDecoder;

public final class ViewStyler {
    /**
     * Chooses hash-code lookup (true) over resource-identifier lookup (false). It starts false and
     * keeps whatever value the last map entry set, so one call that passes true also affects later
     * calls whose map has no such entry.
     */
    private boolean isAlternate;
    private String backgroundDrawableName;
    private String bottomLayoutId;
    private String ctaButtonId;
    private String descId;
    private String gradientColor1;
    private String gradientColor2;
    private String gradientEndColor;
    private String gradientEndColor2;
    private String gradientMidColor;
    private String gradientMidColor2;
    private String gradientStartColor;
    private String gradientStartColor2;
    private String leftBottomIconId;
    private String leftTopIconId;
    private String levelTextId1;
    private String levelTextId2;
    private String rightBottomIconId;
    private String rightTopIconId;
    private String shapeLayoutId;
    private String starIconId;
    private String starLayoutId;
    private String starTextId;
    private String textColor;
    private String textColorAccent;
    private String titleId;

    /**
     * Every name and color field is filled from StringDecoder here. The color fields are later
     * passed to Color.parseColor, which throws IllegalArgumentException on a string it cannot
     * parse.
     */
    public ViewStyler() {
        this.leftTopIconId = StringDecoder.decode("", "");
        this.rightTopIconId = StringDecoder.decode("", "");
        this.leftBottomIconId = StringDecoder.decode("", "");
        this.rightBottomIconId = StringDecoder.decode("", "");
        this.titleId = StringDecoder.decode("", "");
        this.descId = StringDecoder.decode("", "");
        this.bottomLayoutId = StringDecoder.decode("", "");
        this.levelTextId1 = StringDecoder.decode("", "");
        this.levelTextId2 = StringDecoder.decode("", "");
        this.ctaButtonId = StringDecoder.decode("", "");
        this.starLayoutId = StringDecoder.decode("", "");
        this.starIconId = StringDecoder.decode("", "");
        this.starTextId = StringDecoder.decode("", "");
        this.shapeLayoutId = StringDecoder.decode("", "");
        this.backgroundDrawableName = StringDecoder.decode("", "");
        this.textColor = StringDecoder.decode("", "");
        this.textColorAccent = StringDecoder.decode("", "");
        this.gradientStartColor = StringDecoder.decode("", "");
        this.gradientStartColor2 = StringDecoder.decode("", "");
        this.gradientMidColor = StringDecoder.decode("", "");
        this.gradientMidColor2 = StringDecoder.decode("", "");
        this.gradientEndColor = StringDecoder.decode("", "");
        this.gradientEndColor2 = StringDecoder.decode("", "");
        this.gradientColor1 = StringDecoder.decode("", "");
        this.gradientColor2 = StringDecoder.decode("", "");
        this.isAlternate = false;
    }

    /**
     * Builds one AnimatorSet from left-moving animators for the two left icons and right-moving
     * animators for the two right icons, then stores it on the MBridgeFramLayout. Nothing is
     * started here, and only a root of that type gets the set.
     */
    public final void playIconAnimations(View view, Map<String, Object> map) {
        if (view != null && (view instanceof MBridgeFramLayout)) {
            MBridgeFramLayout mBridgeFramLayout = (MBridgeFramLayout) view;
            AnimatorSet animatorSet = new AnimatorSet();
            if (view.getContext() != null) {
                // A map entry under the decoded key overrides isAlternate. The value is cast to
                // Boolean, so a non-Boolean value throws ClassCastException and a null value
                // throws NullPointerException on unboxing.
                if (map != null && map.containsKey(StringDecoder.decode("", ""))) {
                    this.isAlternate = (Boolean) map.get(StringDecoder.decode("", ""));
                }
                ImageView imageView4;
                ImageView imageView3;
                ImageView imageView2;
                ImageView imageView;
                if (this.isAlternate) {
                    imageView4 = (ImageView) view.findViewById(getViewId(this.leftTopIconId));
                    imageView3 = (ImageView) view.findViewById(getViewId(this.rightTopIconId));
                    imageView2 = (ImageView) view.findViewById(getViewId(this.leftBottomIconId));
                    imageView = (ImageView) view.findViewById(getViewId(this.rightBottomIconId));
                } else {
                    imageView4 = (ImageView) view.findViewById(getResourceId(this.leftTopIconId));
                    imageView3 = (ImageView) view.findViewById(getResourceId(this.rightTopIconId));
                    imageView2 = (ImageView) view.findViewById(getResourceId(this.leftBottomIconId));
                    imageView = (ImageView) view.findViewById(getResourceId(this.rightBottomIconId));
                }
                ObjectAnimator objectAnimator = null;
                ObjectAnimator animator4;
                if (imageView4 != null) {
                    animator4 = new ViewAnimatorFactory().createLeftAnimator(imageView4);
                } else {
                    animator4 = null;
                }
                ObjectAnimator animator3;
                if (imageView3 != null) {
                    animator3 = new ViewAnimatorFactory().createRightAnimator(imageView3);
                } else {
                    animator3 = null;
                }
                ObjectAnimator animator2;
                if (imageView2 != null) {
                    animator2 = new ViewAnimatorFactory().createLeftAnimator(imageView2);
                } else {
                    animator2 = null;
                }
                if (imageView != null) {
                    objectAnimator = new ViewAnimatorFactory().createRightAnimator(imageView);
                }
                // The set is attached only when all four icons were found. If any one is missing,
                // no animator is stored at all, so a layout with three icons gets no icon
                // animation.
                if (!(animator4 == null || animator2 == null || animator3 == null || objectAnimator == null)) {
                    animatorSet.playTogether(animator4, animator2, animator3, objectAnimator);
                    mBridgeFramLayout.setAnimatorSet(animatorSet);
                }
            }
        }
    }

    /**
     * Arranges the star/level layout by orientation, stretches the shape layout with the global
     * MarginConfig margins, and colors the star text with a gradient. For some templates it also
     * attaches a highlight animator to the root container.
     */
    public final void styleStarLevel(View view, DynamicViewParams dynamicViewParamsRequest, Map<String, Object> map) {
        if (view != null && dynamicViewParamsRequest != null) {
            if (view.getContext() != null) {
                if (map != null && map.containsKey(StringDecoder.decode("", ""))) {
                    this.isAlternate = (Boolean) map.get(StringDecoder.decode("", ""));
                }
                LinearLayout linearLayout;
                View starText;
                if (this.isAlternate) {
                    linearLayout = (LinearLayout) view.findViewById(getViewId(this.starLayoutId));
                    starText = view.findViewById(getViewId(this.starTextId));
                } else {
                    linearLayout = (LinearLayout) view.findViewById(getResourceId(this.starLayoutId));
                    starText = view.findViewById(getResourceId(this.starTextId));
                }
                if (linearLayout != null && (linearLayout instanceof MBridgeLevelLayoutView)) {
                    // Orientation 1 maps to LinearLayout vertical (1), and any other value maps to
                    // horizontal (0).
                    if (dynamicViewParamsRequest.getOrientation() == 1) {
                        linearLayout.setOrientation(1);
                    } else {
                        linearLayout.setOrientation(0);
                    }
                }
                // An MBStarLevelLayoutView is always made horizontal. This check runs after the
                // previous one, so it wins for a view that matches both.
                if (linearLayout != null && (linearLayout instanceof MBStarLevelLayoutView)) {
                    linearLayout.setOrientation(0);
                }
                // The shape layout is always found by resource identifier, whatever isAlternate
                // holds.
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(getResourceId(this.shapeLayoutId));
                if (relativeLayout != null) {
                    // Both branches fill the parent (-1 is MATCH_PARENT) with margins equal to
                    // MarginConfig, because new params start at zero margins; for example, a left
                    // value of 12 gives leftMargin 12. Only the params class differs: FrameLayout
                    // params for orientation 1, RelativeLayout params otherwise.
                    if (dynamicViewParamsRequest.getOrientation() == 1) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                        layoutParams.setMargins(layoutParams.leftMargin + MarginConfig.left, layoutParams.topMargin + MarginConfig.top, layoutParams.rightMargin + MarginConfig.right, layoutParams.bottomMargin + MarginConfig.bottom);
                        relativeLayout.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                        layoutParams2.setMargins(layoutParams2.leftMargin + MarginConfig.left, layoutParams2.topMargin + MarginConfig.top, layoutParams2.rightMargin + MarginConfig.right, layoutParams2.bottomMargin + MarginConfig.bottom);
                        relativeLayout.setLayoutParams(layoutParams2);
                    }
                }
                if (starText != null) {
                    if (starText instanceof TextView) {
                        TextView textView = (TextView) starText;
                        textView.setTextColor(Color.parseColor(this.textColor));
                        textView.setTextSize(22.0f);
                        String[] strArr = {this.gradientColor1, this.gradientColor2};
                        int cornerRadius;
                        // Template 1302 gets corner radius 25 and every other template gets radius
                        // 5. The gradient runs left to right from gradientColor1 to
                        // gradientColor2, with a stroke of width 1 in gradientStartColor2.
                        if (dynamicViewParamsRequest.getTemplateType() == 1302) {
                            cornerRadius = 25;
                        } else {
                            cornerRadius = 5;
                        }
                        GradientDrawableHelper.setGradientBackground(starText, 1.0f, (float) cornerRadius, this.gradientStartColor2, strArr, GradientDrawable.Orientation.LEFT_RIGHT);
                    }
                    // Templates 404, 704 and 1402 get a highlight animator on the star text. It is
                    // wrapped in an AnimatorSet and handed to whichever of the three container
                    // types the root view is, without being started here.
                    int i = dynamicViewParamsRequest.getTemplateType();
                    if (i == 404 || i == 704 || i == 1402) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(new ViewAnimatorFactory().createHighlightAnimator(starText));
                        // All callbacks of this listener are empty, so it has no effect on the
                        // animation.
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            public final void onAnimationRepeat(Animator animator) {
                            }

                            public final void onAnimationEnd(Animator animator) {
                            }

                            public final void onAnimationCancel(Animator animator) {
                            }

                            public final void onAnimationStart(Animator animator) {
                            }
                        });
                        if (view instanceof MBFrameLayout) {
                            ((MBFrameLayout) view).setAnimator(animatorSet);
                        }
                        if (view instanceof MBridgeFramLayout) {
                            ((MBridgeFramLayout) view).setAnimatorSet(animatorSet);
                        }
                        if (view instanceof MBridgeRelativeLayout) {
                            ((MBridgeRelativeLayout) view).setAnimatorSet(animatorSet);
                        }
                    }
                }
            }
            // Runs for any non-null view and params, even when the context was null, with 500
            // passed as the duration argument.
            new ViewAnimatorFactory().startEnterAnimation(view, 500);
        }
    }

    /**
     * Styles the title and a second text view, found by a name decoded inline, according to the
     * template. It also clears the CTA view's margins and fades in the bottom layout when any
     * global margin is set.
     */
    public final void styleTitleAndDesc(View view, DynamicViewParams dynamicViewParamsRequest, Map<String, Object> map) {
        View view2;
        Context context;
        if (view != null) {
            context = view.getContext();
        } else {
            context = null;
        }
        if (context != null && dynamicViewParamsRequest != null) {
            TextView textView;
            TextView textView2;
            // Hash-code lookup can be used for these two views only when the map holds the key.
            // Without the key they always use resource identifiers, while the bottom layout below
            // still follows the stored isAlternate.
            if (map != null && map.containsKey(StringDecoder.decode("", ""))) {
                boolean booleanValue = ((Boolean) map.get(StringDecoder.decode("", ""))).booleanValue();
                this.isAlternate = booleanValue;
                if (booleanValue) {
                    textView = (TextView) view.findViewById(getViewId(this.titleId));
                    textView2 = (TextView) view.findViewById(getViewId(StringDecoder.decode("", "")));
                } else {
                    textView = (TextView) view.findViewById(getResourceId(this.titleId));
                    textView2 = (TextView) view.findViewById(getResourceId(StringDecoder.decode("", "")));
                }
            } else {
                textView = (TextView) view.findViewById(getResourceId(this.titleId));
                textView2 = (TextView) view.findViewById(getResourceId(StringDecoder.decode("", "")));
            }
            if (textView != null) {
                // The title gets a background drawable looked up by a decoded name and type, the
                // main text color and an 11sp text size.
                textView.setBackgroundResource(ResourceHelper.getIdentifier(context, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                textView.setTextColor(Color.parseColor(this.textColor));
                textView.setTextSize(11.0f);
            }
            if (textView2 != null) {
                textView2.setTextSize(20.0f);
                // The highlight animator is stored on the text view for either custom class, and
                // neither animator is started here.
                if (textView2 instanceof MBridgeTextView) {
                    ObjectAnimator objectAnimator = new ViewAnimatorFactory().createHighlightAnimator(textView2);
                    ((MBridgeTextView) textView2).setObjectAnimator(objectAnimator);
                }
                if (textView2 instanceof MBTextView) {
                    ObjectAnimator objectAnimator2 = new ViewAnimatorFactory().createHighlightAnimator(textView2);
                    ((MBTextView) textView2).setAnimator(objectAnimator2);
                }
            }
            // Colors and shape of the second text view depend on the template type
            String textColorValue = this.textColorAccent;
            String strokeColor = this.gradientStartColor2;
            float strokeWidth = 1.0f;
            float cornerRadius = 5.0f;
            // Template 302 gets a gradientMidColor to gradientEndColor2 fill, textColor text, a
            // gradientMidColor2 stroke and radius 10. Template 802 gets a solid textColor fill, a
            // 0.5-wide gradientStartColor stroke and radius 25. Template 5002010 gets a solid
            // gradientEndColor fill and stroke, textColor text and radius 10. Any other template
            // gets a gradientEndColor to gradientStartColor2 fill, textColorAccent text, a 1-wide
            // gradientStartColor2 stroke and radius 5.
            int i = dynamicViewParamsRequest.getTemplateType();
            String startColor;
            String endColor;
            if (i != 302) {
                if (i == 802) {
                    startColor = this.textColor;
                    textColorValue = this.textColorAccent;
                    strokeColor = this.gradientStartColor;
                    strokeWidth = 0.5f;
                    cornerRadius = 25.0f;
                    endColor = startColor;
                } else if (i != 5002010) {
                    startColor = this.gradientEndColor;
                    endColor = this.gradientStartColor2;
                } else {
                    startColor = this.gradientEndColor;
                    textColorValue = this.textColor;
                    endColor = startColor;
                    strokeColor = endColor;
                    cornerRadius = 10.0f;
                }
            } else {
                startColor = this.gradientMidColor;
                endColor = this.gradientEndColor2;
                textColorValue = this.textColor;
                strokeColor = this.gradientMidColor2;
                cornerRadius = 10.0f;
            }
            if (textView2 != null) {
                textView2.setTextColor(Color.parseColor(textColorValue));
                GradientDrawableHelper.setGradientBackground(textView2, strokeWidth, cornerRadius, strokeColor, new String[]{startColor, endColor}, GradientDrawable.Orientation.LEFT_RIGHT);
            }
            if (dynamicViewParamsRequest.getCtaView() != null) {
                // The CTA view's layout params are cast to RelativeLayout.LayoutParams, so that
                // view must sit in a RelativeLayout, and null params would throw on setMargins.
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) dynamicViewParamsRequest.getCtaView().getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                dynamicViewParamsRequest.getCtaView().setLayoutParams(layoutParams2);
            }
            if (this.isAlternate) {
                view2 = (RelativeLayout) view.findViewById(getViewId(this.bottomLayoutId));
            } else {
                view2 = (RelativeLayout) view.findViewById(getResourceId(this.bottomLayoutId));
            }
            // The fade runs only when at least one MarginConfig value is non-zero. The layout is
            // made INVISIBLE (4), an AlphaAnimation from 0 to 100 lasting 200 ms is started, and
            // then the layout is set VISIBLE (0).
            if (view2 != null && (MarginConfig.left != 0 || MarginConfig.right != 0 || MarginConfig.top != 0 || MarginConfig.bottom != 0)) {
                view2.setVisibility(4);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 100.0f);
                alphaAnimation.setDuration(200);
                view2.startAnimation(alphaAnimation);
                view2.setVisibility(0);
            }
        }
    }

    // Views created dynamically use the hash code of their name as id
    private int getViewId(String str) {
        // Returns the name's String.hashCode, which matches the id of a view created at runtime
        // with that name; for example, the name "a" gives 97. An empty or null name gives -1
        // (View.NO_ID), for which findViewById returns null.
        if (!TextUtils.isEmpty(str)) {
            return str.hashCode();
        }
        return -1;
    }

    /**
     * Styles an end card differently by orientation, sets up the CTA button, and gives the view
     * default layout params only when it has none.
     */
    public final void styleEndCard(View view, DynamicViewParams dynamicViewParamsRequest) {
        if (view != null && dynamicViewParamsRequest != null) {
            Context context = view.getContext();
            if (context != null) {
                int i;
                int i3;
                // In orientation 1 the view gets a drawable background and accent-colored level
                // texts, with 2 dp side margins. Otherwise the side margins are 10 dp and the
                // existing background's alpha drops to 100 of 255, which requires the view to
                // already have a background.
                if (dynamicViewParamsRequest.getOrientation() == 1) {
                    view.setBackground(context.getResources().getDrawable(ResourceHelper.getIdentifier(context, this.backgroundDrawableName, StringDecoder.decode("", ""))));
                    TextView textView = (TextView) view.findViewById(getResourceId(this.levelTextId1));
                    if (textView != null) {
                        textView.setTextColor(Color.parseColor(this.textColorAccent));
                    }
                    TextView textView2 = (TextView) view.findViewById(getResourceId(this.levelTextId2));
                    if (textView2 != null) {
                        textView2.setTextColor(Color.parseColor(this.textColorAccent));
                    }
                    i3 = DensityUtils.dpToPx(context, 2.0f);
                } else {
                    i3 = DensityUtils.dpToPx(context, 10.0f);
                    view.getBackground().setAlpha(100);
                }
                i = DensityUtils.dpToPx(context, 8.0f);
                View ctaView = view.findViewById(getResourceId(this.ctaButtonId));
                if (ctaView != null) {
                    // The highlight animator targets the CTA button found here, but it is stored
                    // on the params' CTA view, and only when that view is an MBridgeClickCTAView.
                    if (dynamicViewParamsRequest.getCtaView() != null && dynamicViewParamsRequest.getCtaView() instanceof MBridgeClickCTAView) {
                        ObjectAnimator objectAnimator = new ViewAnimatorFactory().createHighlightAnimator(ctaView);
                        ((MBridgeClickCTAView) dynamicViewParamsRequest.getCtaView()).setObjectAnimator(objectAnimator);
                    }
                    if (ctaView instanceof TextView) {
                        TextView textView3 = (TextView) ctaView;
                        textView3.setTextColor(Color.parseColor(this.textColor));
                        textView3.setTextSize(15.0f);
                        // Uses the same colors, stroke and radius 5 as the default branch of
                        // styleTitleAndDesc, with a 15sp text size.
                        GradientDrawableHelper.setGradientBackground(textView3, 1.0f, 5.0f, this.gradientStartColor2, new String[]{this.gradientEndColor, this.gradientStartColor2}, GradientDrawable.Orientation.LEFT_RIGHT);
                    }
                }
                // Existing layout params are left untouched. New ones use wrap-content width, a
                // height of 60 dp, the orientation's side and top margin, and an 8 dp bottom
                // margin; for example, orientation 1 gives margins of 2, 2, 2 and 8 dp.
                if (view.getLayoutParams() == null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(i3, i3, i3, i);
                    layoutParams.height = DensityUtils.dpToPx(context, 60.0f);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Resolves a name to a resource identifier of a decoded type through the SDK controller's
     * global context, not the view's own context.
     */
    private int getResourceId(String str) {
        return ResourceHelper.getIdentifier(SdkController.getInstance().getContext(), str, StringDecoder.decode("", ""));
    }
}
