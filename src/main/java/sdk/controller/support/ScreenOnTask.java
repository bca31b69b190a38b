/*
 * Runnable that adds FLAG_KEEP_SCREEN_ON to the activity's window, so the display stays on while
 * that window is visible, until ScreenOffTask clears it.
 */
package sdk.controller.support;

import android.view.WindowManager;

import com.ironsource.sdk.controller.ControllerActivity;

/**
 * Keeps the screen on by manipulating window flags.
 */
public final class ScreenOnTask implements Runnable {
	public final ControllerActivity activity;

	public ScreenOnTask(ControllerActivity context) {
		activity = context;
	}

	@Override
	public void run() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
