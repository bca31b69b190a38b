/*
 * Fetches a placement's config over HTTP on a single background thread and caches each parsed
 * ConfigResponse by placement id. loadConfig only queues the request. The worker appends the id to
 * configUrl, reads the body as UTF-8 JSON, parses it, stores it and then calls onSuccess. Any
 * failure goes to onFailed on that worker thread and leaves the earlier cached response in place.
 * getLocalConfigResponse reads the cache synchronously and returns null before the first success.
 */
package com.tradplus.ads.base.config;

import android.text.TextUtils;

import com.tradplus.ads.base.network.response.ConfigResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import strings.StringDecoder;

/** Fetches each placement's settings from the config server and keeps the last good ones. */
public final class ConfigLoadManager {
    public interface ConfigLoadListener {
        void onFailed(int code, String msg);

        void onSuccess(ConfigResponse response);
    }

    private static final ConfigLoadManager INSTANCE = new ConfigLoadManager();
    /** The config server; the placement id is appended. */
    public static String configUrl = StringDecoder.decode("", "");
    /**
     * ConcurrentHashMap because the worker thread writes while other threads read.
     */
    private final ConcurrentHashMap<String, ConfigResponse> local = new ConcurrentHashMap<>();
    /**
     * A single thread runs requests one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ConfigLoadManager getInstance() {
        return INSTANCE;
    }

    public ConfigResponse getLocalConfigResponse(String placementId) {
        return placementId == null ? null : local.get(placementId);
    }

    public void loadConfig(String placementId, ConfigLoadListener listener) {
        executor.execute(() -> {
            // Code 1 marks a missing address or id; the check runs on the worker, so even this
            // failure arrives asynchronously.
            if (TextUtils.isEmpty(configUrl) || TextUtils.isEmpty(placementId)) {
                listener.onFailed(1, "no config address");
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(configUrl + placementId).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                int code = connection.getResponseCode();
                // A status other than 200 hands the HTTP code and its message straight to
                // onFailed.
                if (code != 200) {
                    listener.onFailed(code, connection.getResponseMessage());
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                }
                ConfigResponse response = ConfigResponse.parse(new JSONObject(body.toString("UTF-8")));
                // The cache is updated before onSuccess, so a listener that calls
                // getLocalConfigResponse already sees the new value.
                local.put(placementId, response);
                listener.onSuccess(response);
            } catch (Exception e) {
                // Code 2 covers a malformed URL, an IO error or a JSON parse failure; the message
                // may be null.
                listener.onFailed(2, e.getMessage());
            } finally {
                if (connection != null) connection.disconnect();
            }
        });
    }
}
