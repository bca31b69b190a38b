/*
 * Forwards a click on InnerProgressView as onActionClick to the view's progressHandler, a
 * SecondEndCardListener read at click time; while the handler is null the click is dropped.
 */
package com.tp.adx.sdk.ui.views;

import android.view.View;

import codec.StringDecoder;

public final class ProgressClickListener implements View.OnClickListener {
	public final InnerProgressView progressView;

	public ProgressClickListener(InnerProgressView innerProgressView) {
		this.progressView = innerProgressView;
	}

	@Override
	public final void onClick(View view) {
		InnerSecondEndCardView.SecondEndCardListener secondEndCardListener = progressView.progressHandler;
		if (secondEndCardListener != null) {
			secondEndCardListener.onActionClick(StringDecoder.decode("", ""));
		}
	}
}
