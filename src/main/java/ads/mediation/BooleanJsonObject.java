/*
 * JSON object that holds the given boolean under one fixed key from construction on.
 */
package ads.mediation;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

public final class BooleanJsonObject
        extends JSONObject {

    public BooleanJsonObject(boolean result) throws JSONException {
        put(StringDecoder.decode("", ""), result);
    }
}
