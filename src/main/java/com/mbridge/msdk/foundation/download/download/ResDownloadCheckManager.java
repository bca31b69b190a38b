/*
 * Keeps process-wide, in-memory flags keyed by URL or template key. H5DownLoadManager marks
 * finished zip and page downloads here and other callers query them later; nothing is persisted.
 */
package com.mbridge.msdk.foundation.download.download;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Which videos and zip / html resources are on disk, and which templates finished preloading. */
public final class ResDownloadCheckManager {
    private static final ResDownloadCheckManager INSTANCE = new ResDownloadCheckManager();
    /**
     * These sets are backed by ConcurrentHashMap, which rejects null keys. Hence the null guards
     * in the setters and the false answer for null in the queries.
     */
    private final Set<String> videos = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> zips = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final ConcurrentHashMap<String, Boolean> templates = new ConcurrentHashMap<>();

    private ResDownloadCheckManager() {
    }

    public static ResDownloadCheckManager getInstance() {
        return INSTANCE;
    }

    public void setVideoDone(String url) {
        if (url != null) {
            videos.add(url);
        }
    }

    public void setZipDone(String url) {
        if (url != null) {
            zips.add(url);
        }
    }

    public boolean containsVideoKey(String url) {
        return url != null && videos.contains(url);
    }

    public boolean containsZipKey(String url) {
        return url != null && zips.contains(url);
    }

    public void setTemplatePreLoadDone(String key, boolean done) {
        if (key != null) {
            templates.put(key, done);
        }
    }

    public boolean checkPreLoadState(String key) {
        // Absent keys and keys stored as false both give false, so setTemplatePreLoadDone(key,
        // false) resets a key.
        return key != null && Boolean.TRUE.equals(templates.get(key));
    }
}
