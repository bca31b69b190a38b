/*
 * Base for requests whose body is a string supplied at construction and encoded to bytes on demand
 * by getBody. Both constructors pass the method, URL and listener to the parent, and the second
 * also forwards a flag. Subclasses add the response parsing.
 */
package com.mbridge.msdk.foundation.same.net.request;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.same.net.BaseRequest2;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.UnsupportedEncodingException;

public abstract class ByteBodyRequest<T> extends BaseRequest2<T> {
    private static String TAG = StringDecoder.decode("", "");

    private final String body;

    static {
        TAG = "";
    }

    public ByteBodyRequest(int method, String url, String body, ResponseListener<T> listener) {
        super(method, url, listener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        try {
            // A null body means there is no body, so null is returned. The charset name comes from
            // the decoder call.
            return this.body != null ? this.body.getBytes(StringDecoder.decode("", "")) : null;
        } catch (UnsupportedEncodingException encodingError) {
            Logger2.error(TAG, StringDecoder.decode("", "") + this.body + StringDecoder.decode("", ""));
            return null;
        }
    }

    public ByteBodyRequest(int method, String url, String body, ResponseListener<T> listener, boolean flag) {
        super(method, url, listener, flag);
        this.body = body;
    }
}
