/*
 * Carries one placement's strings, JSON payload and maps. The constructor sets all of them except
 * status and headers, and those two are the only fields with public setters. The getters return
 * the stored map and JSONObject references themselves, so a change made through them is visible in
 * this object. toString prints every field except the payload.
 */
package com.anythink.core.common.config2;

import java.util.Map;

import org.json.JSONObject;

public class PlacementInfo {

    private String title;
    private String url;
    private String token;
    private String format;

    /**
     * Status stays 0 and headers stays null until their setters are called, because the
     * constructor does not take them.
     */
    private int status;
    private JSONObject payload;
    private Map<String, Object> extras;
    private Map<String, Object> meta;
    private Map<String, String> headers;

    /**
     * Stores each argument as given, with no copying and no null checks. The caller's maps and
     * JSONObject remain shared with this instance, so later changes made by the caller show
     * through the getters.
     */
    public PlacementInfo(String title, String url, String token, String format,
                         Map<String, Object> extras, Map<String, Object> meta, JSONObject payload) {
        this.title = title;
        this.url = url;
        this.token = token;
        this.format = format;
        this.extras = extras;
        this.meta = meta;
        this.payload = payload;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getToken() {
        return token;
    }

    /**
     * The payload is left out of the output. The maps print through their own toString. Headers
     * prints as null if setHeaders was never called.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append("").append(title).append('\'');
        sb.append("").append(url).append('\'');
        sb.append("").append(token).append('\'');
        sb.append("").append(format).append('\'');
        sb.append("").append(status).append("");
        sb.append("").append(extras).append("");
        sb.append("").append(meta).append("");
        sb.append("").append(headers).append('}');

        return sb.toString();
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private void setFormat(String format) {
        this.format = format;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    private void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    private void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    /**
     * Replaces the reference outright and accepts null. No earlier headers are merged in.
     */
    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final String getFormat() {
        return format;
    }

    public final Map<String, Object> getExtras() {
        return extras;
    }

    public final Map<String, Object> getMeta() {
        return meta;
    }

    public final int getStatus() {
        return status;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final JSONObject getPayload() {
        return payload;
    }
}
