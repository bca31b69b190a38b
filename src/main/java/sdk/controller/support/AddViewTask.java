/*
 * Runnable that attaches the view container to the parent ViewGroup returned by h.a. When h.a
 * gives null, it returns without adding anything.
 */
package sdk.controller.support;

import android.view.ViewGroup;

public final class AddViewTask implements Runnable {
	public final com.ironsource.sdk.controller.h view;

	public AddViewTask(com.ironsource.sdk.controller.h mWebViewContainer) {
		view = mWebViewContainer;
	}

	@Override
	public void run() {
		ViewGroup parent = com.ironsource.sdk.controller.h.a(view);
		if (parent == null) {
			return;
		}
		parent.addView(view);
	}
}
