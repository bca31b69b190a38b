/*
 * Turns a RequestError into a message string by switching on its errorType. Cases 6 and 7 append
 * the HTTP status code from the attached NetworkResponse when there is one. Case 13 returns the
 * response body as text, and case 1 keeps the default set before the switch. The other cases pick
 * a fixed decoded string.
 */
package com.mbridge.msdk.foundation.same.net.host;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;

public final class NetErrorMessages {
    /**
     * A null error returns the initial default. If an exception is thrown, the catch only prints
     * it, so the message held at that moment is returned.
     */
    public static String getErrorMessage(RequestError networkError) {
        String message = StringDecoder.decode("", "");
        if (networkError == null) {
            return message;
        }
        try {
            int errorType = networkError.errorType;
            // statusCode stays 0 without a networkResponse, and that sends cases 6 and 7 to their
            // plain branch. For example, errorType 6 with status 503 gives the decoded prefix
            // followed by "503".
            int statusCode = 0;
            NetworkResponse networkResponse = networkError.networkResponse;
            if (networkResponse != null) {
                statusCode = networkResponse.statusCode;
            }
            switch (errorType) {
                case -2:
                    message = StringDecoder.decode("", "");
                    break;
                // Case 1 assigns nothing, so the default from before the switch is returned.
                case 1:
                    break;
                case 2:
                    message = StringDecoder.decode("", "");
                    break;
                case 3:
                    message = StringDecoder.decode("", "");
                    break;
                case 4:
                    message = StringDecoder.decode("", "");
                    break;
                case 5:
                    message = StringDecoder.decode("", "");
                    break;
                case 6:
                    if (statusCode != 0) {
                        message = StringDecoder.decode("", "") + statusCode;
                    } else {
                        message = StringDecoder.decode("", "");
                    }
                    break;
                case 7:
                    if (statusCode != 0) {
                        message = StringDecoder.decode("", "") + statusCode;
                    } else {
                        message = StringDecoder.decode("", "");
                    }
                    break;
                case 8:
                    message = StringDecoder.decode("", "");
                    break;
                case 9:
                    message = StringDecoder.decode("", "");
                    break;
                case 10:
                    message = StringDecoder.decode("", "");
                    break;
                case 11:
                    message = StringDecoder.decode("", "");
                    break;
                case 12:
                    message = StringDecoder.decode("", "");
                    break;
                case 13:
                    if (networkResponse != null) {
                        byte[] data = networkResponse.data;
                        if (data != null) {
                            // The body bytes are decoded with the platform default charset. A null
                            // body or a missing response falls back to a decoded string.
                            message = new String(data);
                            break;
                        } else {
                            message = StringDecoder.decode("", "");
                            break;
                        }
                    } else {
                        message = StringDecoder.decode("", "");
                        break;
                    }
                case 14:
                    message = StringDecoder.decode("", "");
                    break;
                case 15:
                    message = StringDecoder.decode("", "");
                    break;
                // Any errorType not listed, including negative values other than -2, gets one
                // decoded catch-all message.
                default:
                    message = StringDecoder.decode("", "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
