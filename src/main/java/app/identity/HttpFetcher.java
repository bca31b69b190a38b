/*
 * Performs a blocking HTTP GET and reports the outcome to a listener. fetchUrl connects with
 * redirects turned off, follows 302 responses itself by recursing on the address from a header,
 * reads the body as text and hands it to the listener's onSuccess. getResponseStream picks the raw
 * stream or a gzip-decoding wrapper by checking a header and the first two body bytes. Every
 * failure goes to notifyFailed with a numeric code, and the finally block disconnects the
 * connection whatever the outcome.
 */
package app.identity;

import com.tp.adx.sdk.tracking.InnerTrackingManager;
import com.tp.adx.sdk.tracking.TrackingCallback;
import com.tp.adx.sdk.util.InnerLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class HttpFetcher {
    /**
     * May be null; in that case a successful body is dropped and notifyFailed only logs.
     */
    public Listener listener;

    public interface Listener<T> {
        void onSuccess(String response);
    }

    public final void fetchUrl(String fullUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fullUrl).openConnection();
            // Automatic redirects are off so that the 302 branch below sees the redirect and works
            // out the next address itself.
            connection.setInstanceFollowRedirects(false);
            // Connect and read waits are both capped at 20000 ms, and running past either ends in
            // the catch clauses below.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Any status other than 200 or 302, such as 404, is reported with that status as the
            // error code.
            if (responseCode != 200) {
                if (responseCode != 302) {
                    notifyFailed(responseCode, codec.StringDecoder.decode("", ""));
                    return;
                }
                // 302 时按响应头给出的地址重新请求
                String headerValue = connection.getHeaderField(codec.StringDecoder.decode("", ""));
                if (headerValue == null) {
                    notifyFailed(responseCode, codec.StringDecoder.decode("", ""));
                    return;
                }
                // A header value without the expected prefix is treated as relative and appended
                // to fullUrl; otherwise it replaces fullUrl. Each redirect adds one level of
                // recursion, and this frame's finally disconnects only after the nested call
                // returns.
                fetchUrl(!headerValue.startsWith(codec.StringDecoder.decode("", "")) ? fullUrl + headerValue : headerValue);
                return;
            }
            InputStream stream = getResponseStream(connection);
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators, so a body with the lines a and b arrives as ab.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
            reader.close();
            if (stream != null) {
                stream.close();
            }
            String body = builder.toString();
            if (body == null) {
                notifyFailed(10, new StringBuilder(codec.StringDecoder.decode("", ""))
                        .append(builder.toString()).toString());
                return;
            }
            // Without a listener, a successful body is discarded without any notice.
            if (listener != null) {
                InnerLog.d(codec.StringDecoder.decode("", "").concat(String.valueOf(fullUrl)));
                listener.onSuccess(body);
            }
        } catch (ConnectTimeoutException e) {
            // Exceptions map to codes: connect timeout gives 3; unknown host, refused connection
            // and socket timeout give 7; anything else gives 48. That includes a null stream from
            // getResponseStream, which makes the InputStreamReader constructor throw.
            notifyFailed(3, e.getMessage());
        } catch (UnknownHostException e) {
            notifyFailed(7, e.getMessage());
        } catch (ConnectException e) {
            notifyFailed(7, e.getMessage());
        } catch (SocketTimeoutException e) {
            notifyFailed(7, e.getMessage());
        } catch (Throwable th) {
            th.printStackTrace();
            notifyFailed(48, th.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * When getInputStream throws, the exception is swallowed and the stream starts out null.
     */
    public static InputStream getResponseStream(HttpURLConnection conn) {
        InputStream responseStream = null;
        try {
            responseStream = conn.getInputStream();
        } catch (Exception e) {
        }
        String headerValue = conn.getHeaderField(codec.StringDecoder.decode("", ""));
        // The body is checked for gzip only when this header matches, ignoring case; otherwise the
        // raw stream is returned unchanged.
        if (codec.StringDecoder.decode("", "").equalsIgnoreCase(headerValue)) {
            try {
                byte[] header = new byte[2];
                BufferedInputStream bufferedInputStream = new BufferedInputStream(responseStream);
                // mark(2) and reset let whichever stream is returned read the two probed bytes
                // again, so no body data is lost.
                bufferedInputStream.mark(2);
                int result = bufferedInputStream.read(header);
                bufferedInputStream.reset();
                // 35615 即 0x8b1f，gzip 数据的头两个字节
                int magic = (header[1] & 255) << 8 | (header[0] & 255);
                responseStream = (result != -1 && magic == 35615) ? new GZIPInputStream(bufferedInputStream) : bufferedInputStream;
            } catch (Exception e2) {
            }
        }
        // If probing threw, for example on a null stream, the value set before the header check is
        // returned.
        return responseStream;
    }

    /**
     * The listener must be a TrackingCallback because it is cast to one. The failure goes to that
     * callback's inner tracking listener and is skipped when that listener is null.
     */
    public final void notifyFailed(int errorCode, String errorMsg) {
        InnerLog.d(codec.StringDecoder.decode("", "") + errorMsg);
        if (listener != null) {
            InnerTrackingManager.InnerTrackingListener trackingListener = ((TrackingCallback) listener).listener;
            if (trackingListener != null) {
                trackingListener.onFailed(errorCode, errorMsg);
            }
        }
    }
}
