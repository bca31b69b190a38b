/*
 * Runnable that routes one h6_2.e_2 event. States e and c go, with the payload, to the w2 listener
 * the controller returns for that state, and are skipped if it returns null. State b calls
 * onOWAdClosed on controller.Q, and every other state does nothing.
 */
package sdk.controller.support;

import com.ironsource.h6_2;
import com.ironsource.sdk.controller.t_2;
import com.ironsource.w2;

public final class ControllerEventTask implements Runnable {
	public final t_2 controller;
	public final h6_2.e_2 state;
	public final String payload;

	public ControllerEventTask(t_2 sdkController,
						h6_2.e_2 mpEvent,
						String additionalData) {
		controller = sdkController;
		state = mpEvent;
		payload = additionalData;
	}

	@Override
	public void run() {
		h6_2.e_2 event = state;

		if (event == h6_2.e_2.e || event == h6_2.e_2.c) {
			w2 listener = controller.a(state);

			if (listener != null) {
				listener.a(state, payload);
			}
		} else if (event == h6_2.e_2.b) {
			controller.Q.onOWAdClosed();
		}
	}
}
