/*
 * Frame layout for a second end card. It inflates its layout and then attaches click listeners to
 * a close image, an icon, a description text, a banner area and an install button.
 * SecondEndCardListener is the callback contract these views share, with separate close and action
 * callbacks. AutoCloseRunnable makes the close image visible and can be run from any thread
 * because it posts the change to the view.
 */
package com.tp.adx.sdk.ui.views;

import codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.adx.sdk.util.ResourceUtils;

import listeners.BlankClickListener;

public class InnerSecondEndCardView extends FrameLayout {
	public ImageView iconImage;
	/**
	 * The constructor does not assign this field, so it stays null until something outside sets
	 * it.
	 */
	public SecondEndCardListener secondEndCardListener;
	public TextView descText;
	public ImageView closeImage;

	public InnerSecondEndCardView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		int layoutIdByName = ResourceUtils.getLayoutIdByName(context,
				StringDecoder.decode("", ""));
		inflate(context, layoutIdByName, this);
		this.closeImage = this.findViewById(ResourceUtils.getViewIdByName(context,
				StringDecoder.decode("", "")));
		this.closeImage.setOnClickListener(new EndCardCloseListener(this));
		this.iconImage = this.findViewById(
				ResourceUtils.getViewIdByName(context, StringDecoder.decode("", "")));
		this.iconImage.setOnClickListener(new EndCardImageListener(this));
		this.descText = this.findViewById(
				ResourceUtils.getViewIdByName(context, StringDecoder.decode("", "")));
		this.descText.setOnClickListener(new EndCardTitleListener(this));
		View bannerView = this.findViewById(ResourceUtils.getViewIdByName(context,
				StringDecoder.decode("", "")));
		bannerView.setOnClickListener(new BlankClickListener());
		Button installBtnText = this.findViewById(ResourceUtils.getViewIdByName(context,
				StringDecoder.decode("", "")));
		installBtnText.setOnClickListener(new EndCardButtonListener(this));
	}

	/** Shows the end card's close button once its close time has passed. */
	public static final class AutoCloseRunnable implements Runnable {
		public final InnerSecondEndCardView view;

		public AutoCloseRunnable(InnerSecondEndCardView view) {
			this.view = view;
		}

		@Override
		public void run() {
			// View.post moves the visibility change onto the UI thread, which is why run() can be
			// called from a background timer.
			view.post(() -> view.closeImage.setVisibility(View.VISIBLE));
		}
	}

	public interface SecondEndCardListener {
		void onCloseClick();

		void onActionClick(String str);
	}
}
