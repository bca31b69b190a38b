/*
 * Builds a signed JSON body for a request to the bid URL. getSource adds the app id and the
 * current time to the base JSON. getBody encodes that string and puts it, with one fixed entry,
 * into a map. It then signs the sorted key-value string prefixed by the app key and adds the
 * URL-encoded digest as a further entry. getDeepLink turns the body into bytes, and parseResponse
 * passes the response through unchanged.
 */
package com.anythink.core.common.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdInfoHelper;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DigestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import strings.StringDecoder;

public final class SignedRequest extends HttpLoader {

    public final Map<String, String> getStatus() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put(android.support.v4.media.f_2.g("", "", data,
                StringDecoder.decode("", ""), "",
                ""),
                StringDecoder.decode("", ""));
        return data;
    }

    public final byte[] getDeepLink() {
        try {
            // getBody is rebuilt on each call with a fresh timestamp, so two calls give different
            // bytes and signatures; any charset failure falls back to the platform default.
            return getBody().getBytes(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return getBody().getBytes();
        }
    }

    public final int getOfferId() {
        return 1;
    }

    public final JSONObject getSource() {
        JSONObject source = super.getSource();
        try {
            source.put(StringDecoder.decode("", ""), SdkManager.getInstance().getAppId());
            source.put(StringDecoder.decode("", ""), System.currentTimeMillis());
        } catch (Exception e) {
            // Ignored
        }
        return source;
    }

    public final String getBody() {
        Map<String, String> data = new HashMap<String, String>();
        String source = getSource().toString();
        // The whole source JSON is encoded as one string and signed in that form.
        final String encodedSource = ActionNameCodec.encode(source);

        data.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        data.put(StringDecoder.decode("", ""), encodedSource);

        List<String> keys = new ArrayList<String>(data.size());
        keys.addAll(data.keySet());
        // Sorting makes the signed string independent of HashMap iteration order, so the receiver
        // can rebuild it; for keys k1 < k2 it reads k1, separator, value1, joiner, k2, separator,
        // value2.
        Collections.sort(keys);
        StringBuilder queryString = new StringBuilder();
        for (String key : keys) {
            if (queryString.length() > 0) {
                queryString.append(StringDecoder.decode("", ""));
            }
            queryString.append(key).append(StringDecoder.decode("", "")).append(data.get(key));
        }
        // The digest covers only the two entries above, since the signature entry is added
        // afterwards.
        String digest = DigestUtil.digest(SdkManager.getInstance().getAppKey() + queryString.toString());

        try {
            // If the encoding is unsupported the signature entry is left out and the body is sent
            // without it.
            data.put(StringDecoder.decode("", ""), URLEncoder.encode(digest, StringDecoder.decode("", "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject payload = new JSONObject(data);
        String bodyp = payload.toString();
        return bodyp;
    }

    @Override
    public final boolean getScene() {
        return true;
    }

    @Override
    public final String getAdFormat() {
        return AdInfoHelper.getInstance().getBidUrl();
    }

    @Override
    public final String getEcpmLevel() {
        return SdkManager.getInstance().getAppId();
    }

    @Override
    public final Context getSortOrder() {
        return null;
    }

    @Override
    public final String getBidToken() {
        return SdkManager.getInstance().getAppKey();
    }

    public final Map<String, Object> getPrice() {
        return null;
    }

    public final Object parseResponse(Object response) {
        return response;
    }

    public final void handleError(AdError error) {
    }

    public final void handleFailure(AdError error) {
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }
}
