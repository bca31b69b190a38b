/*
 * Keeps a string-keyed map in a JSONObject loaded from "<name>.kv" at construction and rewrites
 * the whole file after each put and after each remove that deleted something. Builder checks that
 * the directory exists before any file access and throws IllegalStateException otherwise. Reads
 * and writes synchronize on the instance, so a save never sees a half-updated map. Two instances
 * opened on the same file each keep their own copy of the map.
 */
package com.mbridge.msdk.foundation.tools;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A small key-value file store: the whole map lives in memory and is written back to one JSON
 * file (in the given directory) on every change.
 */
public final class FastKV {
    private final File file;
    private final JSONObject data;

    private FastKV(File file) {
        this.file = file;
        JSONObject loaded = null;
        // A missing or unreadable file gives "", and malformed JSON is ignored. In both cases the
        // store starts empty and the next save overwrites the file.
        String text = FileUtil.readText(file);
        if (!TextUtils.isEmpty(text)) {
            try {
                loaded = new JSONObject(text);
            } catch (Exception ignored) {
            }
        }
        this.data = loaded == null ? new JSONObject() : loaded;
    }

    public synchronized String getString(String key, String def) {
        // The has check makes an absent key return def. optString converts stored non-strings, so
        // a stored 5 is read as "5".
        return data.has(key) ? data.optString(key, def) : def;
    }

    public synchronized int getInt(String key, int def) {
        // optInt coerces numeric strings, so "12" gives 12; a missing key or a non-numeric value
        // gives def.
        return data.optInt(key, def);
    }

    public synchronized long getLong(String key, long def) {
        return data.optLong(key, def);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public synchronized void remove(String key) {
        // Saves only when the key was present, so removing a missing key causes no file write.
        if (data.remove(key) != null) save();
    }

    public synchronized Map<String, Object> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String k = it.next();
            // Values come back as they are held in the JSON, such as String, Integer or Long.
            // Changing the returned map does not affect the store.
            all.put(k, data.opt(k));
        }
        return all;
    }

    private synchronized void put(String key, Object value) {
        // A null key is ignored silently.
        if (key == null) return;
        try {
            // A null value deletes the key instead of storing it.
            if (value == null) data.remove(key);
            else data.put(key, value);
            // The result of the write is not checked, so after a failed save the memory holds the
            // new value and the file holds the old one.
            save();
        } catch (Exception ignored) {
        }
    }

    private void save() {
        // Overwrites the file in UTF-8, which matches how readText decodes it.
        FileUtil.writeBytes(file, data.toString().getBytes(StandardCharsets.UTF_8), false);
    }

    public static final class Builder {
        private final String dir;
        private final String name;

        public Builder(String dir, String name) {
            this.dir = dir;
            this.name = name;
        }

        /** Fails when there is no directory yet (the callers then fall back to SharedPreferences). */
        public FastKV build() {
            // Throws before touching any file when the directory is empty or does not exist.
            if (TextUtils.isEmpty(dir) || !new File(dir).isDirectory()) {
                throw new IllegalStateException("no store directory");
            }
            // A null name gives the file name ".kv".
            return new FastKV(new File(dir, (name == null ? "" : name) + ".kv"));
        }
    }
}
