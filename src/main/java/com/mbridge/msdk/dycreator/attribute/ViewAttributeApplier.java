/*
 * Applies the attributes of a parsed AttributeSet to an Android View that has already been built.
 * applyAttributes looks up each attribute name in the type map held by the ViewResolver singleton
 * and skips names it does not know. Each known attribute then passes through two switches in turn:
 * a common one for id, background, visibility, statistics description and padding, then one chosen
 * by the view's runtime class. Value parsing (colors, dimensions, strings, gravity fields, images,
 * gradients) goes to ViewResolver, and resource lookups use the context held by SdkController.
 * Most handlers log a failure and skip only that attribute; processGradient serves the gradient
 * form of background.
 */
package com.mbridge.msdk.dycreator.attribute;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.MBHorizontalScrollView;
import com.mbridge.msdk.dycreator.parse.AttributeType;
import com.mbridge.msdk.dycreator.parse.ViewResolver;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ResourceHelper;
import com.mbridge.msdk.playercommon.PlayerView;

import java.util.HashMap;

/**
 * Holder for static methods only; all state for one pass lives in the locals of applyAttributes,
 * so concurrent calls on different views share nothing here beyond the ViewResolver singleton.
 */
public final class ViewAttributeApplier {

    /**
     * Returns silently when either argument is null. Attributes are applied in the order the
     * AttributeSet lists them, so a later attribute of the same kind overrides an earlier one. The
     * instanceof chain takes the first branch that matches, and EditText and Button are tested
     * before TextView because both are TextView subclasses; moving TextView earlier would route
     * them into the TextView handlers.
     */
    public static void applyAttributes(View view, AttributeSet attrs) {
        if (view == null || attrs == null) return;
        
        try {
            // The type map turns attribute names into AttributeType constants; a null or empty map
            // means no name can resolve, so the pass ends before any attribute is read.
            HashMap<String, AttributeType> typeMap = ViewResolver.getInstance().getTypeMap();
            if (typeMap == null || typeMap.isEmpty()) return;
            
            int count = attrs.getAttributeCount();
            // Padding is accumulated in these locals so that each setPadding call keeps the sides
            // already set earlier in the same pass. They start at 0 rather than at the view's
            // current padding, so the first padding attribute resets every side not yet named. For
            // example, paddingAll 8 followed by paddingLeft 4 ends at (4, 8, 8, 8), while a lone
            // paddingTop 6 gives (0, 6, 0, 0).
            int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
            
            // an exception outside the per-attribute handlers ends the whole pass
            for (int i = 0; i < count; i++) {
                // Attribute names are matched exactly against the map keys, and a name with no
                // entry yields null and is skipped before either switch runs.
                AttributeType type = typeMap.get(attrs.getAttributeName(i));
                if (type == null) continue;
                
                // The common switch runs for every view type, and the same attribute then reaches
                // the type-specific switch below, so one attribute can be handled twice; id on a
                // GridView is handled in both places.
                switch (type) {
                    case id: {
                        String id = attrs.getAttributeValue(i);
                        try {
                            String name = "";
                            // Two prefix forms are accepted and the first that matches wins; if
                            // neither matches, name stays empty and the view keeps its current id.
                            if (id.startsWith(a3.a_2.o("", ""))) {
                                name = id.substring(a3.a_2.o("", "").length());
                            } else if (id.startsWith(a3.a_2.o("", ""))) {
                                name = id.substring(a3.a_2.o("", "").length());
                            }
                            if (!TextUtils.isEmpty(name)) {
                                // The numeric id is the String.hashCode of the name after the
                                // prefix, so equal names always produce equal ids across views and
                                // across passes; finding the view again by name means hashing the
                                // same stripped name.
                                view.setId(name.hashCode());
                            }
                        } catch (Exception e) {
                            // A null attribute value fails at startsWith and ends up here, leaving
                            // the id unchanged while the loop continues.
                            Logger2.e(a3.a_2.o("", ""), e.getMessage());
                        }
                        break;
                    }
                    case background: {
                        String value = attrs.getAttributeValue(i);
                        try {
                            String resName;
                            // The three background forms are told apart by prefix, tested in order
                            // with the first match winning; a value matching none leaves the
                            // background as it was.
                            if (value.startsWith(a3.a_2.o("", ""))) {
                                String[] gradientParts = null;
                                try {
                                    // If splitting throws, gradientParts stays null, and
                                    // processGradient treats null as nothing to apply.
                                    gradientParts = value.split(a3.a_2.o("", ""));
                                } catch (Exception ignored) {}
                                processGradient(view, value, gradientParts);
                            } else if (value.startsWith(a3.a_2.o("", ""))) {
                                view.setBackgroundColor(ViewResolver.getInstance().parseColorValue(value));
                            } else if (value.startsWith(a3.a_2.o("", ""))) {
                                // The first 10 characters are dropped and the remainder is used as
                                // the resource name; a value shorter than that throws and is
                                // logged below.
                                resName = value.substring(10);
                                // getIdentifier returns 0 when no resource of that name and type
                                // exists, and setBackgroundResource(0) then removes the background
                                // instead of failing.
                                int branch = SdkController.getInstance().getContext().getResources()
                                    .getIdentifier(resName, a3.a_2.o("", ""),
                                            SdkController.getInstance().getContext().getPackageName());
                                view.setBackgroundResource(branch);
                            }
                        } catch (Exception e) {
                            Logger2.e(a3.a_2.o("", ""), e.getMessage());
                        }
                        break;
                    }
                    case visibility: {
                        String visibility = attrs.getAttributeValue(i);
                        try {
                            if (!TextUtils.isEmpty(visibility)) {
                                // Only the two matched strings change visibility, and the first
                                // match uses exact case while the second ignores case. Any other
                                // value leaves the view's current visibility, so this never makes
                                // a view VISIBLE.
                                if (visibility.equals(a3.a_2.o("", "")))
                                    view.setVisibility(View.INVISIBLE);
                                else if (visibility.equalsIgnoreCase(a3.a_2.o("", "")))
                                    view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Logger2.e(a3.a_2.o("", ""), e.getMessage());
                        }
                        break;
                    }
                    case add_statistics_code: {
                        String val = attrs.getAttributeValue(i);
                        try {
                            if (!TextUtils.isEmpty(val)) {
                                // The prefix length is cut from the front without checking that
                                // the value starts with it, and the remainder is looked up in
                                // AttributeAliases.aliases. A value shorter than the prefix throws
                                // and is logged, and a missing alias leaves the content
                                // description unchanged.
                                String position = AttributeAliases.aliases.get(
                                        val.substring(a3.a_2.o("", "").length()));
                                if (!TextUtils.isEmpty(position)) view.setContentDescription(position);
                            }
                        } catch (Exception e) {
                            Logger2.e(a3.a_2.o("", ""), e.getMessage());
                        }
                        break;
                    }
                    // Setting all four locals lets later side-specific attributes in the same set
                    // change one side while keeping the others at this value.
                    case paddingAll: {
                        int padding = ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i));
                        paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
                        view.setPadding(padding, padding, padding, padding);
                        break;
                    }
                    case paddingLeft: {
                        // Only the left side changes here. The other three keep whatever this pass
                        // set before, or 0 if this pass has not set them yet.
                        paddingLeft = ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i));
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        break;
                    }
                    case paddingTop: {
                        paddingTop = ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i));
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        break;
                    }
                    case paddingRight: {
                        paddingRight = ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i));
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        break;
                    }
                    case paddingBottom: {
                        paddingBottom = ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i));
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        break;
                    }
                    case paddingStart: {
                        // paddingStart writes the left slot and paddingEnd the right slot whatever
                        // the layout direction. When both paddingStart and paddingLeft appear,
                        // whichever comes later in the set wins.
                        paddingLeft = ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i));
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        break;
                    }
                    case paddingEnd: {
                        paddingRight = ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i));
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        break;
                    }
                    default: break;
                }
                
                // handle attributes specific to the view type
                if (view instanceof EditText) {
                    // EditText attributes are not applied
                } else if (view instanceof Button) {
                    // The Button branch handles its own text, marquee, color, size, style and tag
                    // attributes; attributes it does not list fall to default and change nothing
                    // beyond the common switch.
                    Button button = (Button) view;
                    switch (type) {
                        case text: {
                            try {
                                String text = attrs.getAttributeValue(i);
                                // Button text always goes through resolveString, while the
                                // TextView branch resolves only prefixed values and sets other
                                // text as written.
                                button.setText(ViewResolver.getInstance().resolveString(text));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case ellipsize: {
                            try {
                                // For a Button, ellipsize is read as a boolean, and a value that
                                // is not a boolean counts as false. True turns on a marquee, which
                                // Android animates only on a focused, single-line, horizontally
                                // scrolling view; this is why focus is requested and single-line
                                // is set. The repeat limit of 1000 keeps the marquee cycling.
                                if (attrs.getAttributeBooleanValue(i, false)) {
                                    button.setFocusable(true);
                                    button.setFocusableInTouchMode(true);
                                    button.setSingleLine(true);
                                    button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                    button.setMarqueeRepeatLimit(1000);
                                    button.setSingleLine();
                                    button.setHorizontallyScrolling(true);
                                    button.requestFocus();
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case requiresFadingEdge: {
                            try {
                                boolean requiresFadingEdge = attrs.getAttributeBooleanValue(i, false);
                                // A value that is not a boolean reads as false and turns the
                                // horizontal fading edge off.
                                button.setHorizontalFadingEdgeEnabled(requiresFadingEdge);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case scrollHorizontally: {
                            try {
                                button.setHorizontallyScrolling(attrs.getAttributeBooleanValue(i, false));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textColor: {
                            try {
                                button.setTextColor(ViewResolver.getInstance().parseColorValue(attrs.getAttributeValue(i)));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textSize: {
                            try {
                                String value = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(value)) {
                                    // TextView.setTextSize(float) interprets its argument in
                                    // scaled pixels, so the int from parseDimension is taken as an
                                    // sp value here.
                                    button.setTextSize(ViewResolver.getInstance().parseDimension(value));
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textStyle: {
                            try {
                                // Only a case-insensitive match sets the default bold typeface;
                                // any other style value, null included, leaves the typeface
                                // unchanged.
                                if (a3.a_2.o("", "").equalsIgnoreCase(attrs.getAttributeValue(i))) {
                                    button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textAppearance: {
                            try {
                                String value = attrs.getAttributeValue(i);
                                // The style name is whatever follows the first separator. If the
                                // separator is absent, indexOf returns -1 and the substring starts
                                // at 0, so the whole value is used; for a value of x/y with / as
                                // separator, the name would be y.
                                String textAppearance = value.substring(value.indexOf(a3.a_2.o("", "")) + 1);
                                // The fixed prefix joined to the style name is passed to
                                // readStaticInt, and the int it returns is used as the style id
                                // for setTextAppearance.
                                int intStyle = ViewResolver.getInstance().readStaticInt(a3.a_2.o("", "") + textAppearance);
                                button.setTextAppearance(SdkController.getInstance().getContext(), intStyle);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case gravity: {
                            try {
                                // Button gravity ignores the attribute value and always sets
                                // CENTER_HORIZONTAL.
                                int grav = Gravity.CENTER_HORIZONTAL;
                                button.setGravity(grav);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case tag: {
                            try {
                                String val = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(val)) {
                                    // The tag is looked up in the same alias table as
                                    // add_statistics_code, with the same prefix-length cut. A
                                    // missing alias leaves the current tag.
                                    String position = AttributeAliases.aliases.get(
                                            val.substring(a3.a_2.o("", "").length()));
                                    if (!TextUtils.isEmpty(position)) button.setTag(position);
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        default: break;
                    }
                } else if (view instanceof TextView) {
                    // Only TextViews that are neither EditText nor Button reach this branch,
                    // because those two are caught earlier in the chain.
                    TextView textView = (TextView) view;
                    switch (type) {
                        case text: {
                            try {
                                String text = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(text)) {
                                    // Text that starts with the prefix is resolved through
                                    // ViewResolver, and any other text is set as written. Empty or
                                    // null text skips both and keeps the existing text.
                                    if (text.startsWith(a3.a_2.o("", ""))) {
                                        textView.setText(ViewResolver.getInstance().
                                                resolveString(attrs.getAttributeValue(i)));
                                    } else {
                                        textView.setText(text);
                                    }
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case ellipsize: {
                            try {
                                String ellipsize = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(ellipsize)) {
                                    // The four checks run independently, and a value that matches
                                    // none of them leaves the current ellipsize setting unchanged.
                                    if (ellipsize.equals(a3.a_2.o("", ""))) {
                                        textView.setEllipsize(TextUtils.TruncateAt.END);
                                    }
                                    if (ellipsize.equals(a3.a_2.o("", ""))) {
                                        textView.setEllipsize(TextUtils.TruncateAt.START);
                                    }
                                    if (ellipsize.equals(a3.a_2.o("", ""))) {
                                        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                                    }
                                    if (ellipsize.equals(a3.a_2.o("", ""))) {
                                        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                    }
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case singleLine: {
                            try {
                                // A value that is not a boolean reads as false and turns
                                // single-line mode off.
                                textView.setSingleLine(attrs.getAttributeBooleanValue(i, false));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case lines: {
                            try {
                                // Falls back to 1 line when the value cannot be read as an int.
                                textView.setLines(attrs.getAttributeIntValue(i, 1));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case requiresFadingEdge: {
                            try {
                                boolean requiresFadingEdge = attrs.getAttributeBooleanValue(i, false);
                                textView.setHorizontalFadingEdgeEnabled(requiresFadingEdge);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case scrollHorizontally: {
                            try {
                                textView.setHorizontallyScrolling(attrs.getAttributeBooleanValue(i, false));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textColor: {
                            try {
                                textView.setTextColor(ViewResolver.getInstance().parseColorValue(attrs.getAttributeValue(i)));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textSize: {
                            try {
                                String textSize = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(textSize)) {
                                    // As in the Button branch, the parsed dimension is given to
                                    // setTextSize, which treats it as scaled pixels.
                                    textView.setTextSize(ViewResolver.getInstance().parseDimension(textSize));
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textStyle: {
                            try {
                                if (a3.a_2.o("", "").equalsIgnoreCase(attrs.getAttributeValue(i))) {
                                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case textAppearance: {
                            try {
                                String value = attrs.getAttributeValue(i);
                                String textAppearance = value.substring(
                                        value.indexOf(a3.a_2.o("", "")) + 1);
                                ViewResolver.getInstance().readStaticInt(
                                        a3.a_2.o("", "") + textAppearance);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case gravity:
                            try {
                                // getFieldValue turns the attribute string into the int gravity
                                // given to setGravity; a value it cannot handle throws and is
                                // logged here.
                                textView.setGravity(ViewResolver.getInstance().getFieldValue(attrs.getAttributeValue(i)));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        case drawableLeft: {
                            try {
                                String des = attrs.getAttributeValue(i);
                                String resName = "";
                                // Only prefixed values are used, with the first 10 characters
                                // dropped. Anything else leaves resName empty and skips the
                                // drawable.
                                if (des.startsWith(a3.a_2.o("", ""))) {
                                    resName = des.substring(10);
                                }
                                if (!TextUtils.isEmpty(resName)) {
                                    // An identifier of 0 makes getDrawable throw
                                    // Resources.NotFoundException, which is caught below, so an
                                    // unknown name leaves the compound drawables unchanged.
                                    int drawableId = ResourceHelper.getIdentifier(SdkController.getInstance().getContext(),
                                            resName, a3.a_2.o("", ""));
                                    Drawable drawable =  textView.getResources().getDrawable(drawableId);
                                    // Intrinsic bounds size the drawable by its own dimensions,
                                    // and passing null for top, right and bottom clears any
                                    // drawables already in those slots.
                                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case drawablePadding: {
                            try {
                                // The parsed dimension becomes the gap between the text and its
                                // compound drawables.
                                textView.setCompoundDrawablePadding(ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i)));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case tag: {
                            try {
                                String val = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(val)) {
                                    String position = AttributeAliases.aliases.get(
                                            val.substring(a3.a_2.o("", "").length()));
                                    if (!TextUtils.isEmpty(position)) textView.setTag(position);
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        default: break;
                    }
                } else if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    switch (type) {
                        case src: {
                            try {
                                String mSrc = attrs.getAttributeValue(i);
                                // The raw src string goes unchanged to ViewResolver.loadImage,
                                // which decides how to load it into this ImageView.
                                ViewResolver.getInstance().loadImage(mSrc, imageView);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case scaleType: {
                            try {
                                String scaleType = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(scaleType)) {
                                    // Four scale types are recognised; any other value keeps the
                                    // ImageView's existing scale type.
                                    if (scaleType.equals(a3.a_2.o("", "")))
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    else if (scaleType.equals(a3.a_2.o("", "")))
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    else if (scaleType.equals(a3.a_2.o("", "")))
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    else if (scaleType.equals(a3.a_2.o("", "")))
                                        imageView.setScaleType(ImageView.ScaleType.FIT_START);
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        default: break;
                    }
                } else if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    switch (type) {
                        case listSelector: {
                            try {
                                String listSelector = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(listSelector)) {
                                    listView.setSelector(ViewResolver.getInstance().parseColorValue(listSelector));
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case scrollbarFadeDuration: {
                            try {
                                String scrollbarFadeDuration = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(scrollbarFadeDuration)) {
                                    // The two checks are independent. One matching value turns off
                                    // the vertical scrollbar and the other turns off scrollbar
                                    // fading, while any other value changes nothing.
                                    if (scrollbarFadeDuration.equals(a3.a_2.o("", "")))
                                        listView.setVerticalScrollBarEnabled(false);
                                    if (scrollbarFadeDuration.equals(a3.a_2.o("", "")))
                                        listView.setScrollbarFadingEnabled(false);
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case divider: {
                            try {
                                String divider = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(divider)) {
                                    // A prefixed value removes the divider entirely, and any other
                                    // value keeps the list's default divider.
                                    if (divider.startsWith(a3.a_2.o("", ""))) {
                                        listView.setDivider(null);
                                    }
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case cacheColorHint: {
                            try {
                                String cacheColorHint = attrs.getAttributeValue(i);
                                listView.setCacheColorHint(ViewResolver.getInstance().parseColorValue(cacheColorHint));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case splitMotionEvents: {
                            try {
                                String splitMotionEvents = attrs.getAttributeValue(i);
                                // Motion-event splitting stays on unless the value equals the
                                // given string exactly. A null value throws NullPointerException,
                                // which is logged and leaves the setting unchanged.
                                listView.setMotionEventSplittingEnabled(
                                        !splitMotionEvents.equals(a3.a_2.o("", "")));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        default: break;
                    }
                } else if (view instanceof GridView) {
                    GridView grid = (GridView) view;
                    switch (type) {
                        // The common switch has already set this GridView's id. This repeats the
                        // work only for the first prefix form and produces the same hash, so the
                        // result does not change.
                        case id: {
                            try {
                                String id = attrs.getAttributeValue(i);
                                if (id.startsWith(a3.a_2.o("", ""))) {
                                    id = id.substring(a3.a_2.o("", "").length());
                                    grid.setId(id.hashCode());
                                }
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case numColumns: {
                            try {
                                // Falls back to 2 columns when the value cannot be read as an int.
                                grid.setNumColumns(attrs.getAttributeIntValue(i, 2));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case cacheColorHint: {
                            try {
                                grid.setCacheColorHint(ViewResolver.getInstance().parseColorValue(attrs.getAttributeValue(i)));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case splitMotionEvents: {
                            try {
                                // As with ListView, splitting stays on unless the value equals the
                                // given string, and a null value throws and is logged.
                                grid.setMotionEventSplittingEnabled(
                                        !attrs.getAttributeValue(i).equals(a3.a_2.o("", "")));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case verticalSpacing: {
                            try {
                                grid.setVerticalSpacing(ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i)));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        case horizontalSpacing: {
                            try {
                                grid.setHorizontalSpacing(ViewResolver.getInstance().parseDimension(attrs.getAttributeValue(i)));
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        default: break;
                    }
                } else if (view instanceof ScrollView) {
                    ScrollView scrollView = (ScrollView) view;

                } else if (view instanceof PlayerView) {
                    PlayerView playerView = (PlayerView) view;
                    switch (type) {
                        case orientation: {
                            try {
                                String orientation = attrs.getAttributeValue(i);
                                // A case-insensitive match selects horizontal; every other value,
                                // null included, selects vertical because equalsIgnoreCase(null)
                                // returns false.
                                if (a3.a_2.o("", "").equalsIgnoreCase(orientation))
                                    playerView.setOrientation(LinearLayout.HORIZONTAL);
                                else
                                    playerView.setOrientation(LinearLayout.VERTICAL);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        default: break;
                    }
                } else if (view instanceof MBHorizontalScrollView) {
                    MBHorizontalScrollView horizontalScrollView = (MBHorizontalScrollView) view;
                } else if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    switch (type) {
                        case orientation: {
                            try {
                                String orientation = attrs.getAttributeValue(i);
                                // A case-insensitive match selects horizontal; every other value,
                                // null included, falls to vertical, so an unrecognised orientation
                                // never leaves the layout's current orientation.
                                if (a3.a_2.o("", "").equalsIgnoreCase(orientation))
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                else
                                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                            } catch (Exception ex) {
                                Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                            }
                            break;
                        }
                        default: break;
                    }
                } else if (view instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    try {
                        // Gravity is the only type-specific attribute handled for a
                        // RelativeLayout, and it is converted through getFieldValue as in the
                        // TextView branch.
                        if (type == AttributeType.gravity) {
                            int gravity = ViewResolver.getInstance().getFieldValue(attrs.getAttributeValue(i));
                            relativeLayout.setGravity(gravity);
                        }
                    } catch (Exception ex) {
                        Logger2.e(a3.a_2.o("", ""), ex.getMessage());
                    }
                } else if (view instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view;
                }
            }
        } catch (Exception e) {
            // Reached from failures outside the per-attribute try blocks, such as a padding value
            // parseDimension rejects. Attributes already applied stay, and the rest of the set is
            // skipped.
            Logger2.e(a3.a_2.o("", ""), e.getMessage());
        }
    }

    /**
     * Chooses between a gradient and a flat color from the split parts. With exactly three parts
     * it asks ViewResolver for a GradientDrawable. If that returns null, or there are one or two
     * parts, the whole original value is parsed as a color instead. A null array or more than
     * three parts leaves the background untouched.
     */
    private static void processGradient(View view, String value, String[] bits) {
        try {
            if (bits == null || bits.length > 3) return;
            // For example, a value that splits into three pieces is passed to createGradient as
            // those three pieces. A value that splits into one piece skips this block and goes
            // straight to the color parse below.
            if (bits.length == 3) {
                GradientDrawable gradient = ViewResolver.getInstance().createGradient(bits);
                if (gradient != null) { view.setBackground(gradient); return; }
            }
            // The color is parsed from the full unsplit value, not from the parts, so a two-part
            // value must still be a color that parseColorValue accepts; otherwise it throws and is
            // logged below.
            view.setBackgroundColor(ViewResolver.getInstance().parseColorValue(value));
        } catch (Exception ex) {
            Logger2.e(a3.a_2.o("", ""), ex.getMessage());
        }
    }

}
