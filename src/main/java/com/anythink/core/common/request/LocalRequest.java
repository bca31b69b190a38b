/*
 * Turns a stored BusinessInfo record into a request whose fields come straight from that record.
 * The type becomes the ad format, count becomes the offer id, suffix is parsed as the JSON body,
 * and title is read both as a JSON object of status pairs and as a marker that decides whether the
 * body is gzipped. includeTypeFlag adds one field to the body until getParentUnit clears it. Most
 * other callbacks return null or do nothing.
 */
package com.anythink.core.common.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.config2.BusinessInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import decoder.StringDecoder;

public final class LocalRequest extends HttpLoader {


    /**
     * Starts true; once getParentUnit clears it, it stays false for this instance.
     */
    public boolean includeTypeFlag = true;

    public BusinessInfo requestData;

    /**
     * The record is kept by reference and its fields are read again on each call.
     */
    public LocalRequest(BusinessInfo l) {
        requestData = l;
    }

    @Override
    public final boolean getRequestId() {
        return true;
    }

    @Override
    public final String getAdFormat() {
        return requestData.type;
    }

    @Override
    public final byte[] getDeepLink() {
        String requestParam = requestData.title;
        // True only when the title exists and contains the decoded marker; this alone chooses
        // between gzip and raw bytes.
        boolean b = requestParam != null && requestParam.contains(StringDecoder.decode("", ""));
        JSONObject json = null;
        try {
            // If suffix is null or malformed, json stays null and an empty byte array is returned;
            // if only the flag put fails, the parsed body is sent without the flag.
            json = new JSONObject(requestData.suffix);
            if (includeTypeFlag) {
                json.put(StringDecoder.decode("", ""), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b) {
            if (json != null) {
                return gzip(json.toString());
            }
            return new byte[0];
        } else {
            if (json != null) {
                // Uses the platform default charset, which on Android is UTF-8.
                return json.toString().getBytes();
            }
            return new byte[0];
        }
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }

    @Override
    public final String getEcpmLevel() {
        return null;
    }

    @Override
    public final Context getSortOrder() {
        return null;
    }

    @Override
    public final String getBidToken() {
        return null;
    }

    @Override
    public final Object parseResponse(Object response) {
        return null;
    }

    @Override
    public final void handleFailure(AdError adError) {

    }

    @Override
    public final void handleError(AdError adError) {

    }

    @Override
    public final Map<String, String> getStatus() {
        String title = requestData.title;
        Map<String, String> getStatus = new HashMap<>();
        try {
            // A title that is null or not a JSON object leaves the map empty; each value is kept
            // as its optString text.
            JSONObject jsonObject = new JSONObject(title);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.optString(key);
                getStatus.put(key, value);
            }
        } catch (Exception e) {
        }
        return getStatus;
    }


    public final void getParentUnit() {
        includeTypeFlag = false;
    }

    public final BusinessInfo getAdTitle() {
        return requestData;
    }

    @Override
    public final int getOfferId() {
        return requestData.count;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }


}
