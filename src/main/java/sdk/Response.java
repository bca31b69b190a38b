package sdk;

import org.json.JSONObject;

/** What a request got back: the JSON body, or an error. */
public final class Response {
    public final Request request;
    public final int code;
    public final JSONObject json;
    public final SdkError error;

    public Response(Request request, int code, JSONObject json, SdkError error) {
        this.request = request;
        this.code = code;
        this.json = json;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response: code: " + code + ", json: " + json + ", error: " + error + "}";
    }
}
