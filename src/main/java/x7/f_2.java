package x7;

import android.os.Bundle;

import core.HttpVerb;
import sdk.Request;
import sdk.Response;

/** Sends a screen's view tree to the SDK's server when it changed since the last one sent. */
public final class f_2 {
    /** Hash of the tree sent last. */
    public volatile String d;

    /** Sends the request; once the server took it, the hash is kept. */
    public void b(Request request, String hash) {
        if (request == null) {
            return;
        }
        Response response = request.executeQuietly();
        if (response.error == null) {
            d = hash;
        }
    }

    public static final class a_2 {
        public static Request a(String tree, t7.a_2 token, String appId, String requestType) {
            Bundle params = new Bundle();
            params.putString("tree", tree);
            params.putString("request_type", requestType);
            return new Request(token, appId + "/app_indexing", params, HttpVerb.POST, null, 0);
        }
    }
}
