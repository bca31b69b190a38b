/*
 * Singleton in-memory cache of response bodies, keyed by a string built from request parameters.
 * cacheResponse stores a body once per key, and only when the body is non-empty and its code is in
 * allowedCodes. getCachedResponse rebuilds the key from a request's params and turns a live entry
 * back into a success Response with status 200. Ordinary entries expire after the configured
 * refresh interval. Code -1 entries instead live for a cache-seconds setting looked up from two of
 * the params. Storing and the guarded lookup both synchronize on the instance.
 */
package com.mbridge.msdk.foundation.same.net.host;

import android.support.v4.media.a_2;
import android.support.v4.media.f_2;
import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.settings.ConfigCache;
import com.mbridge.msdk.settings.ConfigDefaults;
import com.mbridge.msdk.settings.SdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ResponseCache {
    private final String logTag = StringDecoder.decode("", "");
    /**
     * Filled once in the constructor and afterwards only read by cacheResponse.
     */
    private ArrayList<Integer> allowedCodes = new ArrayList<>();
    private ConcurrentHashMap<String, CacheEntry> cache = new ConcurrentHashMap<>();
    /**
     * Expiry for ordinary entries in milliseconds, so a refresh interval of 1800 s gives 1,800,000
     * ms. As an int it overflows for intervals above about 2,147,483 s.
     */
    private int cacheTimeMs;

    public static ResponseCache getInstance() {
        return Holder.getInstance();
    }

    private ResponseCache() {
        // A null result from a_2.c falls back to ConfigDefaults.createDefaultConfig before the
        // interval and codes are read.
        SdkConfig config = a_2.c(ConfigCache.getInstance());
        if (config == null) {
            ConfigCache.getInstance();
            config = ConfigDefaults.createDefaultConfig();
        }
        this.cacheTimeMs = config.getRefreshInterval() * 1000;
        // A null or empty filter list selects the built-in codes. Otherwise the config's list is
        // used on its own, not merged with them.
        if (config.getFilterIds() == null || config.getFilterIds().size() <= 0) {
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // fallback codes whose responses may be cached
            this.allowedCodes.addAll(Arrays.asList(new Integer[]{-1, -10, -1201, -1202, -1203, -1205, -1206, -1208, -1301, -1302, -1305, -1306, -1307, -1915, 10602, 10603, 10604, 10609, 10610, 10616}));
            return;
        }
        Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.allowedCodes.addAll(config.getFilterIds());
    }

    /**
     * The first body stored for a key wins. Later calls for that key are ignored, even after the
     * entry expires, until getCachedResponse removes it. timestamp must be epoch milliseconds,
     * because lookup compares it with System.currentTimeMillis.
     */
    public final synchronized void cacheResponse(String key, int code, String body, long timestamp) {
        if (this.cache.containsKey(key)) {
            return;
        }
        if (!TextUtils.isEmpty(body)) {
            if (this.allowedCodes.contains(code)) {
                Logger2.log(this.logTag, StringDecoder.decode("", "") + key + " " + body);
                CacheEntry cacheEntry = new CacheEntry(timestamp, code, body);
                this.cache.put(key, cacheEntry);
            }
        }
    }

    /**
     * The class loader creates instance once, on first use of Holder, so the constructor reads
     * config only when the cache is first requested.
     */
    public static final class Holder {
        private static final ResponseCache instance = new ResponseCache();

        public static ResponseCache getInstance() {
            return instance;
        }
    }

    public final Response getCachedResponse(RequestParams requestParams) {
        CacheEntry cacheEntry;
        CacheEntry storedEntry;
        // A missing second param becomes an empty string. Missing third or type params are
        // appended by StringBuilder as the text "null".
        String firstParam = (String) requestParams.getParams().get(StringDecoder.decode("", ""));
        String secondParam = (String) requestParams.getParams().get(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(secondParam)) {
            secondParam = "";
        }
        String thirdParam = (String) requestParams.getParams().get(StringDecoder.decode("", ""));
        String typeParam = (String) requestParams.getParams().get(StringDecoder.decode("", ""));
        String skipParam = (String) requestParams.getParams().get(StringDecoder.decode("", ""));
        // A lookup hits only if cacheResponse was given exactly this string, so reordering the
        // params or changing the separators leaves existing entries unreachable.
        String cacheKey = f_2.j(firstParam).append(StringDecoder.decode("", "")).append(secondParam).append(StringDecoder.decode("", "")).append(thirdParam).append(StringDecoder.decode("", "")).append(typeParam).toString();
        synchronized (this) {
            Logger2.log(this.logTag, StringDecoder.decode("", "") + cacheKey);
            if (!this.cache.containsKey(cacheKey) || (storedEntry = this.cache.get(cacheKey)) == null) {
                cacheEntry = null;
            } else if (storedEntry.code == -1) {
                // entries with code -1 are checked against the unit setting below instead of the cache time
                cacheEntry = storedEntry;
            } else if (System.currentTimeMillis() > ((long) this.cacheTimeMs) + storedEntry.timestamp) {
                // An expired hit is removed, and then the map is swept for other entries older
                // than cacheTimeMs. ConcurrentHashMap's iterator tolerates removal during the
                // loop. For example, with 1,800,000 ms, an entry stored 31 minutes ago is dropped.
                this.cache.remove(cacheKey);
                if (this.cache.size() > 0) {
                    Iterator<Map.Entry<String, CacheEntry>> it = this.cache.entrySet().iterator();
                    while (it.hasNext()) {
                        Logger2.log(this.logTag, StringDecoder.decode("", ""));
                        Map.Entry<String, CacheEntry> next = it.next();
                        long age = System.currentTimeMillis() - next.getValue().timestamp;
                        if (age > ((long) this.cacheTimeMs)) {
                            this.cache.remove(next.getKey());
                        }
                    }
                }
                cacheEntry = null;
            } else {
                Logger2.log(this.logTag, StringDecoder.decode("", "") + storedEntry.body);
                cacheEntry = storedEntry;
            }
        }
        ArrayList<StringPair> headers = new ArrayList<>();
        // Every cached Response carries this single decoded header and status 200, whatever code
        // the entry was stored under.
        headers.add(new StringPair(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        if (cacheEntry != null && !TextUtils.isEmpty(cacheEntry.body)) {
            try {
                // Entries not coded -1 already passed the age check above. A body that fails to
                // parse as a JSONObject is logged, and null is returned.
                if (cacheEntry.code != -1) {
                    return Response.success(new JSONObject(cacheEntry.body), new NetworkResponse(200, cacheEntry.body.getBytes(), headers));
                }
                // A non-empty skip param bypasses the cache without evicting the entry.
                if (!TextUtils.isEmpty(skipParam)) {
                    return null;
                }
                // An empty type, or type 287 or 94, falls through to the miss path and keeps the
                // entry. A non-numeric type throws NumberFormatException, which is caught and
                // logged.
                if (typeParam != null && !TextUtils.isEmpty(typeParam)) {
                    int typeValue = Integer.parseInt(typeParam);
                    if (!(typeValue == 287 || typeValue == 94)) {
                        // With a setting of 60 cache seconds and an entry stamped at T, the body
                        // is served until T + 60,000 ms, and after that the entry is evicted.
                        if (System.currentTimeMillis() < (ConfigCache.getInstance().getSettingOrDefault(firstParam, thirdParam).getCacheSeconds() * 1000) + cacheEntry.timestamp) {
                            return Response.success(new JSONObject(cacheEntry.body), new NetworkResponse(200, cacheEntry.body.getBytes(), headers));
                        }
                        this.cache.remove(cacheKey);
                        return null;
                    }
                }
            } catch (Exception e) {
                Logger2.log(this.logTag, e.getMessage());
            }
        }
        Logger2.log(this.logTag, StringDecoder.decode("", ""));
        return null;
    }

    /**
     * Mutable record of one cached body, the code it was stored with, and the caller's timestamp
     * in milliseconds.
     */
    public static final class CacheEntry {
        public String body;
        public int code;
        public long timestamp;

        public CacheEntry(long timestamp, int code, String body) {
            this.timestamp = timestamp;
            this.code = code;
            this.body = body;
        }
    }
}
