package com.tp.adx.sdk.ui.views;

import android.view.View;

import codec.StringDecoder;

public final class AppDetailMainListener implements View.OnClickListener {
	public final InnerAppDetailView detailView;

	public AppDetailMainListener(InnerAppDetailView innerAppDetailView) {
		this.detailView = innerAppDetailView;
	}

	@Override
	public final void onClick(View view) {
		InnerSecondEndCardView.SecondEndCardListener secondEndCardListener = detailView.secondEndCardListener;
		if (secondEndCardListener != null) {
			secondEndCardListener.onActionClick(StringDecoder.decode("", ""));
		}
	}
}
