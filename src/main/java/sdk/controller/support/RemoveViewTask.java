package sdk.controller.support;

import android.view.ViewGroup;

public final class RemoveViewTask implements Runnable {
	public final com.ironsource.sdk.controller.h view;

	public RemoveViewTask(com.ironsource.sdk.controller.h mWebViewContainer) {
		view = mWebViewContainer;
	}

	@Override
	public void run() {
		ViewGroup parent = com.ironsource.sdk.controller.h.a(view);
		if (parent == null) {
			return;
		}

		parent.removeView(view);
	}
}
