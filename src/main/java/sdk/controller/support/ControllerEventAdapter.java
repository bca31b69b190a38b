/*
 * Adapts i2_2 callbacks into calls on a t_2 controller. Each event is forwarded only while the
 * controller's A flag is true; otherwise it is dropped without notice.
 */
package sdk.controller.support;

import android.content.Context;

import com.ironsource.i2_2;
import com.ironsource.sdk.controller.t_2;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Forwards events received through i2_2 to the controller.
 */
public final class ControllerEventAdapter extends i2_2 {
  public final t_2 controller;

  public ControllerEventAdapter(t_2 controller, JSONObject config, Context context) {
    super(context, config);
    this.controller = controller;
  }

  @Override
  public void a() {
    if (controller.A) {
      controller.m(StringDecoder.decode("", ""));
    }
  }

  @Override
  public void b(String error, JSONObject data) {
    // A null data object ends the call before the A check, so nothing is sent.
    if (data == null) {
      return;
    }

    if (controller.A) {
      try {
        // The error string is written into the caller's own data object under a fixed key, so that
        // object is modified before it is passed to e.
        data.put(StringDecoder.decode("", ""), error);
        controller.e(data);

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void a(String adId, JSONObject impressionData) {
    if (controller.A) {
      controller.m(adId);
    }
  }
}
