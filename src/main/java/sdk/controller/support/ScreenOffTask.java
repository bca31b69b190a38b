/*
 * Runnable that clears FLAG_KEEP_SCREEN_ON on the activity's window, so the display may turn off
 * again under the normal timeout; it undoes ScreenOnTask.
 */
package sdk.controller.support;

import android.view.WindowManager;

import com.ironsource.sdk.controller.ControllerActivity;

/**
 * Clears the flag to keep the screen on.
 */
public final class ScreenOffTask implements Runnable {
	public final ControllerActivity activity;

	public ScreenOffTask(ControllerActivity context) {
		activity = context;
	}

	@Override
	public void run() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
