/*
 * Runs one HTTP exchange for an HttpLoader on the task scheduler and turns each outcome into a
 * callback on that loader. execute announces the start and calls requestUrl with getAdFormat as
 * the URL. requestUrl configures the connection from the loader's hooks, sends the optional body,
 * classifies the status code, follows redirects by calling itself, then reads and parses the body.
 * Each exception type is mapped to its own numeric code through notifyLoadError. Streams and the
 * connection are closed in the finally block of every requestUrl call, including each redirect
 * level.
 */
package com.anythink.core.common.request;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.config.AdConfig;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.CommonUtils;
import com.anythink.core.common.task.Task2;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class RequestTask extends Task2 {

    /**
     * The loader whose hooks this task calls and whose url and canceled fields it reads and
     * writes.
     */
    private final HttpLoader outer;
    /**
     * Passed unchanged into every callback so the listener can match results to requests.
     */
    private final int requestId;

    RequestTask(HttpLoader httpLoader, int i) {
        outer = httpLoader;
        requestId = i;
    }

    @Override
    public final void execute() {
        try {
            if (outer.listener != null) {
                outer.listener.onLoadStart(requestId);
            }
            requestUrl(outer.getAdFormat());
        } catch (OutOfMemoryError from) {
            System.gc();
            String fromId = from.getMessage();
            if (from.getMessage() != null) {
                fromId = from.getMessage();
            }
            if (outer.listener != null) {
                outer.listener.onLoadError(requestId, fromId, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), from.getMessage()));
            }
        } catch (StackOverflowError from) {
            System.gc();
            String fromId = from.getMessage();
            if (from.getMessage() != null) {
                fromId = from.getMessage();
            }
            if (outer.listener != null) {
                outer.listener.onLoadError(requestId, fromId, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), from.getMessage()));
            }
        } catch (Exception from) {
            String fromId = from.getMessage();
            if (from.getMessage() != null) {
                fromId = from.getMessage();
            }
            if (outer.listener != null) {
                outer.listener.onLoadError(requestId, fromId, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), from.getMessage()));
            }
        }
    }

    private void requestUrl(String url) {
        HttpURLConnection conn = null;
        BufferedReader br = null;
        InputStreamReader reader = null;
        InputStream inputStream = null;
        try {
            // Recorded before the URL is parsed, so a malformed address is still stored; a
            // redirect replaces it with the new location.
            outer.url = url;
            URL newUrl = new URL(url);
            conn = (HttpURLConnection) newUrl.openConnection();
            // Request type 1 writes a body; any other value is treated as 2, which follows redirects manually
            int offerId = outer.getOfferId();
            // For example, 0 or 3 becomes 2, while 1 stays 1.
            offerId = (offerId == 1 || offerId == 2) ? offerId : 2;
            if (offerId == 1) {
                // Type 1 enables output so a body can be written after connect, and turns off
                // caching.
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod(StringDecoder.decode("", ""));
                conn.setUseCaches(false);
            }

            if (offerId == 2) {
                // Automatic redirects are off, so 301, 302 and 307 reach the redirect branch
                // below.
                conn.setInstanceFollowRedirects(false);
            }

            Map<String, String> headers = outer.getStatus();
            // A null or empty header map adds nothing.
            if (headers != null && headers.size() > 0) {
                Iterator<String> iterator = headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    conn.addRequestProperty(name, headers.get(name));
                }
            }

            // Checked before connect, so a request canceled by now sends nothing over the network.
            if (outer.canceled) {
                outer.notifyCanceled(requestId);
                return;
            }
            // This extra header is added only when SdkManager reports the decoded key as
            // requested.
            if (SdkManager.getInstance().isKeyRequested(StringDecoder.decode("", ""))) {
                conn.addRequestProperty(StringDecoder.decode("", ""), CommonUtils.getDefaultValue());
            }
            //Request timeout setting
            conn.setConnectTimeout(60000);
            // Set the time-out to read the time of the attribute.
            conn.setReadTimeout(60000);
            // Connect and read timeouts are each 60000 ms, i.e. 60 seconds.
            conn.connect();

            if (offerId == 1) {
                // A null body on type 1 sends no output.
                byte[] b = outer.getDeepLink();
                if (b != null) {
                    OutputStream os = conn.getOutputStream();
                    os.write(b);
                    os.flush();
                    os.close();
                }
            }

            int responseCode = conn.getResponseCode();
            // A response counts as success if either test passes, so a subclass that rejects 200
            // still has its body read.
            if (outer.isSuccessCode(responseCode) || responseCode == 200) {
                // If the task has been cancelled, no longer read the stream
                if (outer.canceled) {
                    outer.notifyCanceled(requestId);
                    return;
                }
                inputStream = HttpLoader.getResponseStream(conn);
            } else if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == 307)) {
                if (!outer.canceled) {
                    // The header is lowercased only for the prefix test; the original value is
                    // requested.
                    String location = conn.getHeaderField(StringDecoder.decode("", ""));
                    String lowerCase = location != null ? location.toLowerCase() : null;
                    if (lowerCase != null && lowerCase.startsWith(StringDecoder.decode("", ""))) {
                        // Follow the redirect manually
                        requestUrl(location);
                    } else {
                        // A redirect without an acceptable target is an error whose code is the
                        // HTTP status, e.g. 302.
                        outer.notifyLoadError(requestId, responseCode, StringDecoder.decode("", "").concat(String.valueOf(responseCode)),
                                ErrorCode.getErrorCode(StringDecoder.decode("", ""), String.valueOf(responseCode), conn.getResponseMessage()));
                    }
                } else {
                    outer.notifyCanceled(requestId);
                }
                return;
            } else {
                // Any other status, e.g. 404, is passed as the error code and so reaches
                // onPrepare.
                outer.notifyLoadError(requestId, responseCode, StringDecoder.decode("", "").concat(String.valueOf(responseCode)),
                        ErrorCode.getErrorCode(StringDecoder.decode("", ""), String.valueOf(responseCode), conn.getResponseMessage()));
                return;
            }

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = inputStreamReader;
            br = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String result;
            // readLine drops line breaks, so the lines of a multi-line body are joined with
            // nothing between them.
            while ((result = br.readLine()) != null) {
                builder.append(result);
            }
            if (outer.getScene()) {
                String response = builder.toString().trim();
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optInt(StringDecoder.decode("", ""));
                // optInt yields 0 when the field is missing, so an envelope without a code counts
                // as success.
                if (code == 0) {
                    JSONObject d = jsonObject.optJSONObject(AdConfig.ConfigKeyTable.DATA);
                    // A missing data object is replaced with an empty one, so parseResponse never
                    // receives null on this path.
                    if (d == null) {
                        d = new JSONObject();
                    }
                    conn.getHeaderFields();
                    Object object = outer.parseResponse(d);
                    outer.notifyLoadFinish(requestId, object);
                } else {
                    // A nonzero code is reported as -10000, with the raw response as the message
                    // and the code inside the AdError.
                    outer.notifyLoadError(requestId, -10000, response, ErrorCode.getErrorCode(StringDecoder.decode("", ""), String.valueOf(code), response));
                }
            } else {
                conn.getHeaderFields();
                // Without the envelope, the whole trimmed body goes to parseResponse.
                Object object = outer.parseResponse(builder.toString().trim());
                outer.notifyLoadFinish(requestId, object);
            }

        } catch (UnknownHostException e) {
            // Unknown host reports -1000 and, like a connect failure, calls handleError first;
            // unlike connect failures, it leaves the cache alone.
            outer.handleError(ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
            outer.notifyLoadError(requestId, -1000, StringDecoder.decode("", ""), ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
        } catch (ConnectException e) {
            outer.handleError(ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
            outer.notifyLoadError(requestId, -1001, StringDecoder.decode("", ""), ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
            HttpLoader.removeFromCache(outer);
        } catch (SSLException e) {
            // SSL, socket and socket-timeout failures report -1006, -1007 and -1002 and clear the
            // cache entry when bit 8 is set.
            outer.notifyLoadError(requestId, -1006, StringDecoder.decode("", ""), ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
            HttpLoader.removeFromCache(outer);
        } catch (SocketException e) {
            outer.notifyLoadError(requestId, -1007, StringDecoder.decode("", ""), ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
            HttpLoader.removeFromCache(outer);
        } catch (SocketTimeoutException e) {
            // Handling Socket Timeout Exceptions
            outer.notifyLoadError(requestId, -1002, StringDecoder.decode("", ""), ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
            HttpLoader.removeFromCache(outer);
        } catch (ConnectTimeoutException e) {
            // Handling Connect Timeout Exceptions
            outer.handleTimeout(requestId, e);
            HttpLoader.removeFromCache(outer);
        } catch (OutOfMemoryError e) {
            // Memory and stack errors request garbage collection before reporting -1004 or -1005.
            System.gc();
            String at = e.getMessage();
            if (e.getMessage() != null) {
                at = e.getMessage();
            }
            outer.notifyLoadError(requestId, -1004, at, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
        } catch (StackOverflowError e) {
            System.gc();
            String at = e.getMessage();
            if (e.getMessage() != null) {
                at = e.getMessage();
            }
            outer.notifyLoadError(requestId, -1005, at, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
        } catch (Error e) {
            StringDecoder.decode("", "");
            System.gc();
            String at = e.getMessage();
            if (e.getMessage() != null) {
                at = e.getMessage();
            }
            outer.notifyLoadError(requestId, -9999, at, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
        } catch (Exception e) {
            StringDecoder.decode("", "");
            String at = e.getMessage();
            if (e.getMessage() != null) {
                at = e.getMessage();
            }
            outer.notifyLoadError(requestId, -9998, at, ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e.getMessage()));
        } finally {
            // Each close has its own try, so one failing close does not skip the rest; disconnect
            // then releases the connection.
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable t) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable t) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
