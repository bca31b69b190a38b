package com.tp.adx.sdk.ui.views;

import android.view.View;

/** A click on the detail view's title: an action click, as {@link AppDetailButtonListener} makes it. */
public final class AppDetailTitleListener implements View.OnClickListener {
	private final AppDetailButtonListener action;

	public AppDetailTitleListener(InnerAppDetailView innerAppDetailView) {
		this.action = new AppDetailButtonListener(innerAppDetailView);
	}

	@Override
	public final void onClick(View view) {
		action.onClick(view);
	}
}
