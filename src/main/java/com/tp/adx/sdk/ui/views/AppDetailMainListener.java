package com.tp.adx.sdk.ui.views;

import android.view.View;

/** A click on the detail view's action button: an action click, as {@link AppDetailButtonListener} makes it. */
public final class AppDetailMainListener implements View.OnClickListener {
	private final AppDetailButtonListener action;

	public AppDetailMainListener(InnerAppDetailView innerAppDetailView) {
		this.action = new AppDetailButtonListener(innerAppDetailView);
	}

	@Override
	public final void onClick(View view) {
		action.onClick(view);
	}
}
