/*
 * Runnable that shows a long toast built from the title and message, but only when controller.k()
 * equals h6_2.d_2.e.a(); otherwise it does nothing. The text is built by passing the title and two
 * empty strings to j.l, then appending the message.
 */
package sdk.controller.support;

import android.content.Context;
import android.widget.Toast;

import com.ironsource.h6_2;
import com.ironsource.sdk.controller.t_2;

public final class ToastTask implements Runnable {
	public final t_2 controller;
	public final String title;
	public final String message;

	public ToastTask(t_2 sdkController,
			  String text, String msg) {
		controller = sdkController;
		title = text;
		message = msg;
	}

	@Override
	public void run() {
		if (controller.k() == h6_2.d_2.e.a()) {
			Context context = controller.j();
			StringBuilder sb = new StringBuilder();

			android.support.v4.media.j.l(sb, title, "", "");

			sb.append(message);

			Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
