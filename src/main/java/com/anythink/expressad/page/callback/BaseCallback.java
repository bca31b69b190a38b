/*
 * Base for express page request answers; both hooks do nothing, so a subclass overrides only the
 * outcome it needs.
 */
package com.anythink.expressad.page.callback;

import com.anythink.expressad.foundation.net.http.Response;
import com.anythink.expressad.foundation.net.http.error.LoadError;

import org.json.JSONObject;

/** Answer of an express page request. */
public abstract class BaseCallback {
    public void onSuccess(Response<JSONObject> response) {
    }

    public void onFailure(LoadError error) {
    }
}
