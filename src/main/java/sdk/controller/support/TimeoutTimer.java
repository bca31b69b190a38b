/*
 * Countdown timer that logs the milliseconds left under the controller's tag n on each tick. When
 * it finishes, it reports an error to the controller through e.
 */
package sdk.controller.support;

import android.os.CountDownTimer;

import com.ironsource.sdk.utils.Logger;

import strings.StringDecoder;

/**
 * Handles countdown events.
 */
public final class TimeoutTimer extends CountDownTimer {
	public final com.ironsource.sdk.controller.e_2 controller;

	public TimeoutTimer(com.ironsource.sdk.controller.e_2 mProductController) {
		// A total of 200000 ms with a 1000 ms interval gives about 200 ticks, one per second,
		// before onFinish.
		super(200000L, 1000L);
		controller = mProductController;
	}

	@Override
	public void onFinish() {
		Logger.i(controller.n, StringDecoder.decode("", ""));
		controller.e(StringDecoder.decode("", ""));
	}

	@Override
	public void onTick(long length) {
		Logger.i(controller.n, StringDecoder.decode("", "") + length);
	}
}
