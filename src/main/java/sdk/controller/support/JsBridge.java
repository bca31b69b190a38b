/*
 * Exposes messageHandler to JavaScript and routes each call. The TokenHasher checks the signature
 * over action, data and token. A matching call invokes the same-named method of t_2.u on
 * controller.a; a non-matching call is sent back as an encoded response instead. Reflection is
 * limited to methods declared on t_2.u that take one String and carry @JavascriptInterface, and
 * the lookup and call run while holding the controller's monitor.
 */
package sdk.controller.support;

import android.webkit.JavascriptInterface;

import com.ironsource.sdk.controller.t_2;
import com.ironsource.sdk.utils.Logger;
import com.ironsource.sdk.utils.SDKUtils;

import java.lang.reflect.Method;
import java.security.AccessControlException;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Delegates JavaScript calls.
 */
public final class JsBridge {
    /**
     * These start empty and are filled by the static block when the class loads.
     */
    public static String logTag = "";
    public static String callbackKey = "";
    public static String dataKey = "";
    public static String errorKey = "";

    static {
        logTag = StringDecoder.decode("", "");
        callbackKey = StringDecoder.decode("", "");
        dataKey = StringDecoder.decode("", "");
        errorKey = StringDecoder.decode("", "");
    }

    public final com.ironsource.sdk.controller.b_2 controller;
    public final TokenHasher permissions;

    public JsBridge(com.ironsource.sdk.controller.b_2 controller, TokenHasher permissions) {
        this.controller = controller;
        this.permissions = permissions;
    }

    /**
     * Looks up the named {@link JavascriptInterface} method and invokes it.
     */
    public final void invokeControllerMethod(String method, String param) throws Exception {
        // Holding the controller's monitor serialises this lookup and call with any other code
        // that synchronizes on the same controller.
        synchronized (controller) {
            if (controller.a == null) {
                Logger.e(com.ironsource.sdk.controller.b_2.b, StringDecoder.decode("", ""));
            } else {
                // An unknown name makes getDeclaredMethod throw NoSuchMethodException, which
                // messageHandler catches and logs.
                Method declaredMethod = t_2.u.class.getDeclaredMethod(method, String.class);
                if (!declaredMethod.isAnnotationPresent(JavascriptInterface.class)) {
                    throw new AccessControlException(StringDecoder.decode("", "") + method);
                }
                declaredMethod.invoke(controller.a, param);
            }
        }
    }

    /**
     * Passes the encoded call back to the controller.
     */
    public final void sendResponse(String callId, String value, String error) {
        // Each value is encoded with SDKUtils.encodeString before it is put. A JSONException
        // leaves the object partly filled, but it is still sent.
        JSONObject response = new JSONObject();
        try {
            response.put(callbackKey, SDKUtils.encodeString(callId));
            response.put(dataKey, SDKUtils.encodeString(value));
            response.put(errorKey, SDKUtils.encodeString(error));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payload = response.toString();
        t_2.u bridge = controller.a;
        // With no bridge, the response is dropped without any log.
        if (bridge != null) {
            String message = t_2.d(StringDecoder.decode("", ""), payload, null, null);
            bridge.this$0.q(message);
        }
    }

    @JavascriptInterface
    public void messageHandler(String action, String data, String signature) {
        try {
            Logger.i(logTag, StringDecoder.decode("", "") + action + " " + signature + StringDecoder.decode("", ""));
            if (permissions.verify(action, data, signature)) {
                invokeControllerMethod(action, data);
            } else {
                sendResponse(action, data, signature);
            }
        } catch (Exception error) {
            error.printStackTrace();
            Logger.i(logTag, StringDecoder.decode("", "") + error.getMessage());
        }
    }
}
