/*
 * Defines an abstract HTTP request: subclasses supply the URL, request type, headers, body and
 * response parsing, and this base class schedules the work and passes the outcome to a Callback.
 * load resets the canceled flag, stores the listener and hands a RequestTask to the TaskScheduler.
 * That task calls back into the hooks declared here and reports through notifyLoadFinish,
 * notifyLoadError, notifyCanceled or handleTimeout. The url, listener and canceled fields are
 * shared between load and the task. buildParamsJson assembles a signed JSON parameter set from
 * device info, request data and a cache key.
 */
package com.anythink.core.common.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.cache.CacheManager;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.task.TaskScheduler;

import codec.StringDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public abstract class HttpLoader {

    /**
     * Set by RequestTask to the address being requested, and overwritten with each redirect
     * target, so removeFromCache drops the entry for the last URL tried.
     */
    public String url;
    /**
     * Each notify method checks this for null, so with no listener, errors still reach
     * handleFailure and onPrepare.
     */
    public Callback listener;
    /**
     * Cleared by load; the task checks it before connecting and again after the response code
     * arrives, and reports notifyCanceled instead of a result.
     */
    public boolean canceled;

    public abstract int getOfferId();

    public abstract String getAdFormat();

    public abstract byte[] getDeepLink();

    public abstract Map<String, String> getStatus();

    /**
     * Flag bits passed to RequestDataBuilder; bit 8 makes connection-level failures remove the
     * cached entry for url. The default 0 sets no bits.
     */
    public int isReady() {
        return 0;
    }

    /**
     * Whether the response body is a JSON envelope holding a result code and a data object.
     *
     * @return boolean
     */
    public boolean getScene() {
        return false;
    }


    /**
     * Both this and getLandingUrl derive from the isReady flags, and buildParamsJson encodes each
     * with ActionNameCodec before signing.
     */
    public JSONObject getSource() {
        return RequestDataBuilder.getDeviceInfo(isReady());
    }

    public JSONObject getLandingUrl() {
        return RequestDataBuilder.getRequestData(isReady());
    }

    /**
     * RequestTask also accepts 200 whatever this returns.
     */
    public abstract boolean isSuccessCode(int statusCode);

    /**
     * Receives the envelope's data JSONObject when getScene is true, otherwise the trimmed body
     * string; the result goes unchanged to onLoadFinish.
     */
    public abstract Object parseResponse(Object obj);

    /**
     * Called only for unknown-host and connect failures, before notifyLoadError.
     */
    public abstract void handleError(AdError adError);

    /**
     * Selects the value passed to the task scheduler: 1 when true, 10 otherwise.
     *
     * @return bool
     */
    public boolean getRequestId() {
        return false;
    }

    /**
     * Compresses the string with GZIP.
     *
     * @return the compressed bytes, or null for a null or empty string
     */
    public static byte[] gzip(String data) {
        // If writing throws, the trace is printed and whatever bytes reached the buffer are
        // returned.
        if (data != null && data.length() != 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                GZIPOutputStream gos = new GZIPOutputStream(baos);
                gos.write(data.getBytes(StringDecoder.decode("", "")));
                gos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return baos.toByteArray();
        } else {
            return null;
        }
    }

    /**
     * Schedules a new task with the same priority choice as load, but keeps the current listener
     * and canceled flag.
     */
    private void dispatch(final int requestId) {
        final RequestTask requestTask = new RequestTask(this, requestId);
        if (getRequestId()) {
            TaskScheduler.getInstance().runSafely(requestTask, 1);
        } else {
            TaskScheduler.getInstance().runSafely(requestTask, 10);
        }
    }

    /**
     * Removes the cached entry for the current url when the cache flag is set.
     *
     */
    private void clearCache() {
        // For example isReady 9 gives 9 & 8 == 8 and removes the entry, while 7 gives 0 and keeps
        // it.
        if ((isReady() & 8) == 8) {
            CacheManager.getInstance().remove(url);
        }
    }

    /**
     * Clearing canceled first lets a loader be reused after a cancel; the task runs later on the
     * scheduler, so this returns before any callback, with priority 1 when getRequestId is true
     * and 10 otherwise.
     */
    public void load(int requestId, Callback listener) {
        canceled = false;
        this.listener = listener;
        RequestTask requestTask = new RequestTask(this, requestId);
        if (getRequestId()) {
            TaskScheduler.getInstance().runSafely(requestTask, 1);
        } else {
            TaskScheduler.getInstance().runSafely(requestTask, 10);
        }
    }

    /**
     * Static form of the bit-8 cache check, called by RequestTask after connection-level failures.
     */
    public static void removeFromCache(HttpLoader loader) {
        if ((loader.isReady() & 8) == 8) {
            CacheManager.getInstance().remove(loader.url);
        }
    }

    private void cancel() {
        canceled = true;
    }

    public final void notifyCanceled(int requestId) {
        if (listener != null) {
            listener.onLoadCanceled(requestId);
        }
    }

    public abstract void handleFailure(AdError adError);

    public void onPrepare(int errorCode) {
    }

    public void notifyLoadFinish(int requestId, Object obj) {
        if (listener != null) {
            listener.onLoadFinish(requestId, obj);
        }
    }

    /**
     * Order is listener first, then handleFailure, then onPrepare with the numeric code, e.g.
     * -1001 for a refused connection or 404 for a rejected response.
     */
    public final void notifyLoadError(int requestId, int errorCode, String msg, AdError adError) {
        if (listener != null) {
            listener.onLoadError(requestId, msg, adError);
        }

        handleFailure(adError);

        onPrepare(errorCode);
    }

    /**
     * Always passes -1001 to onPrepare, the same code RequestTask uses for a connect failure.
     */
    public final void handleTimeout(int requestId, ConnectTimeoutException exception) {
        String msg = exception.getMessage();
        AdError adError = ErrorCode.getErrorCode(StringDecoder.decode("", ""), StringDecoder.decode("", ""), msg);
        if (listener != null) {
            listener.onLoadError(requestId, StringDecoder.decode("", ""), adError);
        }
        handleFailure(adError);
        onPrepare(-1001);
    }

    /**
     * Returns null for a null connection; if getInputStream throws, the stream stays null. Only
     * when the header matches the decoded value does it peek at the first two bytes and wrap the
     * stream in a GZIPInputStream.
     */
    public static InputStream getResponseStream(HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = conn.getInputStream();

        } catch (Exception e) {
        }
        String ec = conn.getHeaderField(StringDecoder.decode("", ""));
        if (StringDecoder.decode("", "").equalsIgnoreCase(ec)) {
            try {
                byte[] b = new byte[2];
                BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
                // mark and reset leave the two peeked bytes in the stream, so the decompressor or
                // the reader still sees the whole body.
                bufferedStream.mark(2);
                int readNum = bufferedStream.read(b);
                bufferedStream.reset();
                // 35615 is the GZIP magic number 0x8b1f read little-endian
                int head = (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
                // An empty body reads -1 and is passed through unwrapped.
                if (readNum != -1 && head == 35615) {
                    inputStream = new GZIPInputStream(bufferedStream);
                } else {
                    inputStream = bufferedStream;
                }
            } catch (Exception e) {
            }
        }
        return inputStream;
    }

    private static final String loaderTag = StringDecoder.decode("", "");

    public abstract String getEcpmLevel();

    public abstract String getBidToken();

    public abstract Map<String, Object> getPrice();

    /** The request body: by default the signed parameters. */
    public String getAdId() {
        // Subclasses may override this to send a different body.
        return buildParamsJson();
    }

    public String getCacheKey() {
        return StringDecoder.decode("", "");
    }

    public abstract Context getSortOrder();

    /**
     * Builds the request parameters as JSON, adding a signature over the sorted key/value pairs.
     */
    public String buildParamsJson() {
        // Sorting the keys fixes the signing order regardless of HashMap iteration; pairs are
        // joined with decoded separators, prefixed with getBidToken and hashed by DigestUtil.
        HashMap<String, Object> data = new HashMap<String, Object>();
        String source = ActionNameCodec.encode(getSource().toString());
        String landing = ActionNameCodec.encode(getLandingUrl().toString());
        data.put(StringDecoder.decode("", ""), getCacheKey());
        data.put(StringDecoder.decode("", ""), source);
        data.put(StringDecoder.decode("", ""), landing);

        ArrayList<String> keys = new ArrayList<String>(data.size());
        keys.addAll(data.keySet());
        Collections.sort(keys);
        StringBuilder signBuilder = new StringBuilder();
        for (String key : keys) {
            if (signBuilder.length() > 0) {
                signBuilder.append(StringDecoder.decode("", ""));
            }
            signBuilder.append(key);
            signBuilder.append(StringDecoder.decode("", ""));
            signBuilder.append(data.get(key));
        }
        StringDecoder.decode("", "");
        String nvpStr = signBuilder.toString();
        String signStr = getBidToken() + nvpStr;
        String signData = DigestUtil.digest(signStr);
        // The signature is stored after it is computed, so it is not part of its own input;
        // getPrice entries are added afterwards, are not covered by it, and replace any entry with
        // the same key.
        data.put(StringDecoder.decode("", ""), signData);
        if (getPrice() != null) {
            data.putAll(getPrice());
        }
        Set<String> keySet = data.keySet();
        JSONObject json = new JSONObject();
        try {
            for (String key : keySet) {
                // Every value is sent as a string; a null value becomes the text null.
                String value = String.valueOf(data.get(key));
                json.put(key, value);
            }
            return json.toString();
        } catch (Exception e) {

        } catch (OutOfMemoryError error) {
            System.gc();
        }
        return null;
    }
}
