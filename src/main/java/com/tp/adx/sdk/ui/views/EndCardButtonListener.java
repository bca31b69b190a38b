/*
 * Turns a click on InnerSecondEndCardView's install button into onActionClick on the view's
 * listener; EndCardImageListener and EndCardTitleListener reuse it for the icon and description.
 */
package com.tp.adx.sdk.ui.views;

import android.view.View;

import codec.StringDecoder;

public class EndCardButtonListener implements View.OnClickListener {
	public final InnerSecondEndCardView endCardView;

	public EndCardButtonListener(InnerSecondEndCardView innerSecondEndCardView) {
		this.endCardView = innerSecondEndCardView;
	}

	@Override
	public final void onClick(View view) {
		// The listener is read at click time, so one set later still gets the click; while it is
		// null the click is dropped.
		InnerSecondEndCardView.SecondEndCardListener secondEndCardListener = endCardView.secondEndCardListener;
		if (secondEndCardListener != null) {
			secondEndCardListener.onActionClick(StringDecoder.decode("", ""));
		}
	}
}
