/*
 * Passes a click to the end card's current SecondEndCardListener as onCloseClick. The field is
 * read at click time, and the click is dropped while it is null.
 */
package com.tp.adx.sdk.ui.views;

import android.view.View;

public final class EndCardCloseListener implements View.OnClickListener {
	public final InnerSecondEndCardView endCardView;

	public EndCardCloseListener(InnerSecondEndCardView innerSecondEndCardView) {
		this.endCardView = innerSecondEndCardView;
	}

	@Override
	public final void onClick(View view) {
		InnerSecondEndCardView.SecondEndCardListener secondEndCardListener = endCardView.secondEndCardListener;
		if (secondEndCardListener != null) {
			secondEndCardListener.onCloseClick();
		}
	}
}
