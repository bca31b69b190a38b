/*
 * Names the layout attributes the dynamic views accept, each constant spelled exactly as the XML
 * attribute, underscores included.
 */
package com.mbridge.msdk.dycreator.parse;

/** The XML attributes a dynamic view understands (view attributes, then layout parameters). */
public enum AttributeType {
    /**
     * Ordinals follow declaration order, so inserting a constant shifts the ordinals of all later
     * ones.
     */
    id, background, visibility, add_statistics_code, paddingAll, paddingLeft, paddingTop, paddingRight,
    paddingBottom, paddingStart, paddingEnd, text, ellipsize, requiresFadingEdge, scrollHorizontally,
    textColor, textSize, textStyle, textAppearance, gravity, tag, singleLine, lines, drawableLeft,
    drawablePadding, src, scaleType, listSelector, scrollbarFadeDuration, divider, cacheColorHint,
    splitMotionEvents, numColumns, verticalSpacing, horizontalSpacing, orientation, layout_width,
    /**
     * alpha and clickable sit after layout_width and layout_height, so the split into view
     * attributes and layout parameters is not strict here.
     */
    layout_height, alpha, clickable, layout_margin, layout_marginLeft, layout_marginTop, layout_marginRight,
    layout_marginBottom, layout_marginStart, layout_marginEnd, layout_gravity, layout_weight,
    layout_alignParentLeft, layout_alignParentTop, layout_alignParentRight, layout_alignParentBottom,
    layout_centerInParent, layout_centerHorizontal, layout_centerVertical, layout_below, layout_above,
    layout_toLeftOf, layout_toRightOf, layout_alignLeft
}
