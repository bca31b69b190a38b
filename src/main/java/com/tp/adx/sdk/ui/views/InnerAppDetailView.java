/*
 * Frame layout showing an app detail panel, inflated from one of two layouts chosen by the screen
 * orientation at construction. The constructor finds the action and close buttons, a rating row, a
 * second button, the icon and the title, and gives each of them its own click listener. The
 * button, image and layout listeners read secondEndCardListener when clicked, so a listener set
 * through setOnSecondEndCardClickListener after construction still applies. The scroll detail view
 * is only looked up and kept.
 */
package com.tp.adx.sdk.ui.views;

import codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tp.adx.sdk.util.ResourceUtils;

public class InnerAppDetailView extends FrameLayout {

    public Context context;
    public TextView titleText;
    public Button actionButton;
    public ImageView iconImage;
    public Button closeButton;
    public InnerScrollDetailView scrollDetailView;
    /**
     * Null until setOnSecondEndCardClickListener is called. The button, image and layout listeners
     * ignore clicks while it is null.
     */
    public InnerSecondEndCardView.SecondEndCardListener secondEndCardListener;

    public InnerAppDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Layout name depends on whether the screen is in landscape
        int layoutId = ResourceUtils.getLayoutIdByName(context,
                StringDecoder.decode(context.getResources().getConfiguration().orientation == 2 ? "" : "", ""));
        // The layout is chosen once here. A later orientation change does not re-inflate this
        // view.
        inflate(context, layoutId, this);
        this.actionButton = (Button) this.findViewById(ResourceUtils.getViewIdByName(context,
                StringDecoder.decode("", "")));
        this.actionButton.setOnClickListener(new AppDetailMainListener(this));
        Button closeButton = this.findViewById(ResourceUtils.getViewIdByName(context,
                StringDecoder.decode("", "")));
        closeButton.setOnClickListener(new AppDetailButtonListener(this));
        this.closeButton = closeButton;
        LinearLayout ratingLayout = this.findViewById(ResourceUtils.getViewIdByName(context,
                StringDecoder.decode("", "")));
        ratingLayout.setOnClickListener(new AppDetailLayoutListener(this));
        // This local has the same name as the actionButton field but refers to a different view.
        // It shadows the field only inside the constructor.
        Button actionButton = this.findViewById(ResourceUtils.getViewIdByName(context,
                StringDecoder.decode("", "")));
        actionButton.setOnClickListener(new AppDetailSecondButtonListener(this));
        this.iconImage = this.findViewById(
                ResourceUtils.getViewIdByName(context, StringDecoder.decode("", "")));
        this.iconImage.setOnClickListener(new AppDetailImageListener(this));
        this.titleText = this.findViewById(
                ResourceUtils.getViewIdByName(context, StringDecoder.decode("", "")));
        this.titleText.setOnClickListener(new AppDetailTitleListener(this));
        // This view is found and stored but is given no click listener here.
        this.scrollDetailView = this.findViewById(ResourceUtils.getViewIdByName(context,
                StringDecoder.decode("", "")));
    }

    public void setOnSecondEndCardClickListener(InnerSecondEndCardView.SecondEndCardListener secondEndCardListener) {
        this.secondEndCardListener = secondEndCardListener;
    }
}
