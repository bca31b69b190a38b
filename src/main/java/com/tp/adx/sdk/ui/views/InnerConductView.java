/*
 * Frame layout that inflates its own layout and wires a button and an image to click listeners,
 * each of which receives this view. The constructor does not assign conductHandler, so it stays
 * null until something outside sets it.
 */
package com.tp.adx.sdk.ui.views;

import codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tp.adx.sdk.ui.EndCardClickHandler;
import com.tp.adx.sdk.util.ResourceUtils;

import listeners.ConductButtonListener;
import listeners.ConductImageListener;

public class InnerConductView extends FrameLayout {
    public EndCardClickHandler conductHandler;
    public ImageView conductImage;

    public InnerConductView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int layoutIdByName = ResourceUtils.getLayoutIdByName(context,
                StringDecoder.decode("", ""));
        inflate(context, layoutIdByName, this);
        // Both ids must exist in the inflated layout. If either lookup returns null, the
        // setOnClickListener calls below throw.
        conductImage = (ImageView) findViewById(ResourceUtils.getViewIdByName(context,
                StringDecoder.decode("", "")));
        Button viewIdByName = findViewById(ResourceUtils.getViewIdByName(context,
                StringDecoder.decode("", "")));
        viewIdByName.setOnClickListener(new ConductButtonListener(this));
        conductImage.setOnClickListener(new ConductImageListener(this));
    }
}
