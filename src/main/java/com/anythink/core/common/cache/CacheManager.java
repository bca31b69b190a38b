/*
 * Keeps two process-wide maps: download states by URL, mirrored into the "res_downloads"
 * cache-store file, and value overrides keyed by default value. Download states are read from
 * memory first and loaded from the file on demand. Finished or explicitly persisted states survive
 * restarts, and trimCache drops entries whose file is gone and, past the size limit, all of them.
 */
package com.anythink.core.common.cache;

import android.content.Context;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.CacheStore;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** State of the SDK's file downloads by URL (kept across restarts) and the server's overrides of default values. */
public class CacheManager {
    private static final String PREFS = "res_downloads";
    private static final CacheManager INSTANCE = new CacheManager();

    /** One download: where it goes, how far it got. */
    public static final class Status {
        public String path;
        public long totalLength;
        public long downloadedLength;
        public int progress;
        public boolean finished;

        /**
         * Uses the short keys path, total, done, progress and finished, and parse reads the same
         * keys back; a missing key reads as 0, false or an empty path.
         */
        JSONObject toJson() throws Exception {
            return new JSONObject().put("path", path).put("total", totalLength).put("done", downloadedLength)
                    .put("progress", progress).put("finished", finished);
        }

        static Status parse(String text) throws Exception {
            JSONObject json = new JSONObject(text);
            Status status = new Status();
            status.path = json.optString("path");
            status.totalLength = json.optLong("total");
            status.downloadedLength = json.optLong("done");
            status.progress = json.optInt("progress");
            status.finished = json.optBoolean("finished");
            return status;
        }
    }

    private final ConcurrentHashMap<String, Status> statuses = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return SdkManager.getInstance().getAppContext();
    }

    /** Replaces a default value (an endpoint, say) for this process. */
    public void putValue(String defaultValue, String value) {
        if (defaultValue != null && value != null) {
            values.put(defaultValue, value);
        }
    }

    /**
     * The value set for {@code defaultValue} by {@link #putValue} or by the app settings' extras, else the
     * default itself.
     */
    public String getValue(String defaultValue) {
        // Lookup order is a putValue override, then a non-empty entry of the app settings' extras,
        // then the default itself; e.g. with no override and an extras entry of "", the default
        // comes back.
        String set = defaultValue == null ? null : values.get(defaultValue);
        if (set != null) {
            return set;
        }
        Context context = context();
        if (context != null && defaultValue != null) {
            AdConfig config = ConfigStore.getInstance(context).getConfig(SdkManager.getInstance().getAppId());
            Map extras = config.getExtras();
            Object value = extras != null ? extras.get(defaultValue) : null;
            if (value != null && !String.valueOf(value).isEmpty()) {
                return String.valueOf(value);
            }
        }
        return defaultValue;
    }

    /** A download is running. */
    public boolean isActive() {
        // Only states held in memory count; persisted entries that getStatus has not read yet are
        // not seen.
        for (Status status : statuses.values()) {
            if (!status.finished) {
                return true;
            }
        }
        return false;
    }

    public Status getStatus(String url) {
        Status status = statuses.get(url);
        // A miss in memory falls back to the stored JSON and caches it in memory; unparsable text
        // leaves the result null.
        if (status == null && context() != null) {
            try {
                String saved = CacheStore.getString(context(), PREFS, url, "");
                if (!saved.isEmpty()) {
                    status = Status.parse(saved);
                    statuses.put(url, status);
                }
            } catch (Exception ignored) {
            }
        }
        return status;
    }

    /** Records the progress of a download; a finished one is kept across restarts. */
    public void saveStatus(String url, String path, long totalLength, long downloadedLength, int progress, boolean finished) {
        Status status = new Status();
        status.path = path;
        status.totalLength = totalLength;
        status.downloadedLength = downloadedLength;
        status.progress = progress;
        status.finished = finished;
        statuses.put(url, status);
        if (finished) {
            persist(url, status);
        }
    }

    /** Keeps the state of an unfinished download so that it can be resumed. */
    public void persistEntry(String url, String path, long totalLength, long downloadedLength, int progress) {
        saveStatus(url, path, totalLength, downloadedLength, progress, false);
        // statuses.get returns the state saveStatus just put, so the file receives exactly these
        // values.
        persist(url, statuses.get(url));
    }

    private void persist(String url, Status status) {
        Context context = context();
        if (context == null || status == null) {
            return;
        }
        try {
            CacheStore.putString(context, PREFS, url, status.toJson().toString());
        } catch (Exception ignored) {
        }
    }

    public void remove(String url) {
        if (url == null) {
            return;
        }
        // Clears both the memory entry and the stored one, so getStatus cannot load it again.
        statuses.remove(url);
        if (context() != null) {
            CacheStore.remove(context(), PREFS, url);
        }
    }

    /** Forgets the downloads whose file is gone. */
    public void trimCache() {
        Context context = context();
        if (context == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : CacheStore.getAll(context, PREFS).entrySet()) {
            try {
                Status status = Status.parse(String.valueOf(entry.getValue()));
                // An empty path, which is what parse gives when none was stored, names no existing
                // file, so such entries are removed too.
                if (status.path == null || !new File(status.path).exists()) {
                    remove(entry.getKey());
                }
            } catch (Exception e) {
                remove(entry.getKey());
            }
        }
        evictOverLimit(context);
    }

    /** Past the resource cache's size limit every kept download is dropped with its file. */
    private void evictOverLimit(Context context) {
        // Read after the trim loop's removals; an entry that fails to parse adds 0 to the total.
        Map<String, ?> saved = CacheStore.getAll(context, PREFS);
        long total = 0L;
        for (Object value : saved.values()) {
            try {
                total += Status.parse(String.valueOf(value)).downloadedLength;
            } catch (Exception ignored) {
            }
        }
        // Compares the summed downloadedLength with getCacheSize(4); e.g. entries of 40, 30 and 50
        // bytes against a limit of 100 give 120 > 100, so all three files and entries are dropped,
        // not just enough to get under the limit.
        if (total <= SdkManager.getInstance().getCacheSize(4)) {
            return;
        }
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            try {
                String path = Status.parse(String.valueOf(entry.getValue())).path;
                if (path != null) {
                    new File(path).delete();
                }
            } catch (Throwable ignored) {
            }
            // The entry is removed even when its file could not be parsed or deleted.
            remove(entry.getKey());
        }
    }
}
