/*
 * Runs one HTTP download for the enclosing ResourceDownloadBaseUrlLoader and reports results back
 * to it through onLoadFinishCallback or onLoadFailedCallback. work() starts download with the
 * loader's mURL, and download opens a connection with automatic redirects turned off and applies
 * the loader's headers. A 302 response is followed by calling download again, and a 200 response
 * hands the body stream to the loader's saveHttpResource. The loader's mIsStop flag is checked
 * before connecting and again before reading, and the loader's start time, end time and size
 * fields are written along the way.
 */
package com.tp.adx.sdk.util;

import strings.StringDecoder;

import com.tp.adx.sdk.common.task.InnerWorker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public final class DownloadWorker extends InnerWorker {
    /**
     * Supplies the URL, headers, connect timeout and stop flag, and receives the timing fields and
     * the result callbacks.
     */
    public final ResourceDownloadBaseUrlLoader outer;

    public DownloadWorker(ResourceDownloadBaseUrlLoader outer) {
        this.outer = outer;
    }

    @Override
    public final void work() {
        try {
            // download catches Error and Exception itself, so these handlers only report what
            // still escapes it, such as a failure from the disconnect in its finally block.
            download(this.outer.mURL);
        } catch (OutOfMemoryError |StackOverflowError error) {
            System.gc();
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), error.getMessage());
        } catch (Exception exception) {
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), exception.getMessage());
        }
    }

    public final void download(String URL) {
        // Written on every call, so in a redirect chain the start time is reset by each hop.
        outer.downloadStartTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            URL requestURL = new URL(URL);

            conn = (HttpURLConnection) requestURL.openConnection();
            // Redirects are followed by hand below, so each hop checks the stop flag again and
            // sends freshly prepared headers.
            conn.setInstanceFollowRedirects(false);

            Map<String, String> hashMap = outer.onPrepareHeaders();
            if (hashMap != null && hashMap.size() > 0) {
                for (String k : hashMap.keySet()) {
                    conn.addRequestProperty(k, hashMap.get(k));
                }
            }

            // Checked before connecting, so a stopped load fails without opening the network
            // connection.
            if (outer.mIsStop) {
                outer.onLoadFailedCallback(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            conn.setConnectTimeout(outer.getConnectTimeout());
            conn.connect();

            int statusCode = conn.getResponseCode();
            // Only 200 falls through to reading the body; 302 is followed and every other code,
            // including 301 and 307, fails with the server's response message.
            if (statusCode == HttpURLConnection.HTTP_OK) {
            } else if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                if (!outer.mIsStop) {
                    String Location = conn.getHeaderField(StringDecoder.decode("", ""));
                    if (Location != null) {
                        // A Location value without the decoded prefix is appended to the full
                        // current URL string as it is.
                        if (!Location.startsWith(StringDecoder.decode("", "")))
                            Location = URL + Location;
                        // The nested call opens its own connection; after it returns, this call's
                        // finally still disconnects the first one. A 302 with no Location header
                        // returns here without any callback.
                        download(Location);
                    }
                    return;
                } else {
                    outer.onLoadFailedCallback(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
            } else {
                outer.onLoadFailedCallback(StringDecoder.decode("", ""), conn.getResponseMessage());
                return;
            }

            // The flag is checked again after the response arrives, so a stop during connecting
            // skips reading the body.
            if (outer.mIsStop) {
                outer.onLoadFailedCallback(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            // Stores -1 when the response declares no length.
            outer.downloadSize = conn.getContentLength();
            InputStream inputStream = conn.getInputStream();
            // saveHttpResource consumes the body; its result decides between the finish and
            // failure callbacks below.
            boolean isSuccess = outer.saveHttpResource(inputStream);

            if (inputStream != null) {
                inputStream.close();
            }
            // Set only once saving has been attempted, so stopped, redirected and failed hops do
            // not write it.
            outer.downloadEndTime = System.currentTimeMillis();

            if (isSuccess)
                outer.onLoadFinishCallback();
            else {
                outer.onLoadFailedCallback(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

        } catch (SocketTimeoutException stex) {
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), stex.getMessage());
        } catch (ConnectTimeoutException cTex) {
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), cTex.getMessage());
        } catch (OutOfMemoryError error) {
            // Each Error handler asks for garbage collection before reporting, while exceptions
            // are reported directly.
            System.gc();
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), error.getMessage());
        } catch (StackOverflowError error) {
            System.gc();
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), error.getMessage());
        } catch (Error error) {
            System.gc();
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), error.getMessage());
        } catch (Exception exception) {
            outer.onLoadFailedCallback(StringDecoder.decode("", ""), exception.getMessage());
        } finally {
            // Runs on every exit, including the early returns for stops, redirects and failed
            // status codes.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
