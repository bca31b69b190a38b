/*
 * Runnable that builds the controller's t field by passing all ten captured values to e_2.a, then
 * calls f on the result. Any Throwable from creation or from f is turned into a stack-trace string
 * and reported through controller.e, so the failure reaches the controller instead of the
 * executing thread.
 */
package sdk.controller.support;

import android.content.Context;
import android.util.Log;

import com.ironsource.k3;
import com.ironsource.q2;
import com.ironsource.s3_2;
import com.ironsource.uc_2;

public final class ControllerInitTask implements Runnable {
  public final com.ironsource.sdk.controller.e_2 controller;
  public final Context context;
  public final q2 config;
  public final uc_2 connectivity;
  public final k3 deviceInfo;
  public final int timeout;
  public final s3_2 loader;
  public final String url;
  public final String script;
  public final String token;

  public ControllerInitTask(com.ironsource.sdk.controller.e_2 controller,
      Context context,
      q2 config,
      uc_2 connectivity,
      k3 deviceInfo,
      int timeout,
      s3_2 loader,
      String url,
      String script,
      String token) {
    this.controller = controller;
    this.context = context;
    this.config = config;
    this.connectivity = connectivity;
    this.deviceInfo = deviceInfo;
    this.timeout = timeout;
    this.loader = loader;
    this.url = url;
    this.script = script;
    this.token = token;
  }

  @Override
  public void run() {
    try {
      controller.t = com.ironsource.sdk.controller.e_2.a(controller, context,
          config,
          connectivity,
          deviceInfo,
          timeout,
          loader,
          url,
          script,
          token);
      // If e_2.a throws, t keeps its previous value and f is not reached; f runs on the newly
      // assigned object only.
      controller.t.f();
    } catch (Throwable e) {
      controller.e(Log.getStackTraceString(e));
    }
  }
}
