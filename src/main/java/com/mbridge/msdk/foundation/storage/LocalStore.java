/*
 * Stores and reads string, int and long values by key through one shared instance. Each method
 * first gets the context from SdkController and stops early when it is null. Otherwise it builds
 * the FastKV store in the DirectoryManager KV_STORE directory if that has not been built yet, so
 * the first call to get this far opens the store. While FastKV is unbuilt, the app's private
 * SharedPreferences is opened once and used instead. A failed build leaves fastKv null, so the
 * next call tries again, and a value is read back only from the store that is active at that
 * moment.
 */
package com.mbridge.msdk.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.controller.ReportManager;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.Logger2;

/**
 * Key-value store backed by FastKV (opened lazily), falling back to SharedPreferences
 * when FastKV is unavailable.
 */
public class LocalStore {
    private static LocalStore instance;
    public static String TAG;
    public FastKV fastKv;
    public SharedPreferences prefs;
    /**
     * Set to true in the constructor and never changed in the shown code, so a FastKV build is
     * attempted whenever fastKv is null.
     */
    private final boolean fastKvEnabled;

    static {
        TAG = StringDecoder.decode("", "");
        // This second assignment replaces the decoded value, so every log call that uses TAG
        // passes an empty string.
        TAG = "";
    }

    private LocalStore() {
        // The returned instance is discarded, and the call is made before the flag is set.
        ReportManager.getInstance();
        this.fastKvEnabled = true;
    }

    /**
     * Synchronized, so two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized LocalStore getInstance() {
        if (instance == null) instance = new LocalStore();
        return instance;
    }

    /**
     * Returns null when there is no context or an unexpected exception occurs. Returns an empty
     * string for a missing key or a FastKV read failure, so a caller can tell the no-context case
     * apart from an absent key.
     */
    public final String getString(String key) {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context == null) return null;

            // A build exception is swallowed and fastKv stays null, which sends this call to the
            // SharedPreferences branch.
            if (fastKvEnabled && fastKv == null) {
                try {
                    fastKv = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE), StringDecoder.decode("", "")).build();
                } catch (Exception e) {
                    fastKv = null;
                }
            }
            if (fastKv != null) {
                try {
                    return fastKv.getString(key, "");
                } catch (Exception e) {
                    return "";
                }
            } else {
                // Opened lazily and then reused by every later call that finds fastKv null.
                if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                return prefs.getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Write failures from FastKV are ignored, so the caller gets no signal that a value was not
     * stored.
     */
    public final void putString(String key, String value) {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context == null) return;

            if (fastKvEnabled && fastKv == null) {
                try {
                    fastKv = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE), StringDecoder.decode("", "")).build();
                } catch (Exception e) {
                    fastKv = null;
                }
            }
            if (fastKv != null) {
                try {
                    fastKv.putString(key, value);
                } catch (Exception ignored) {
                }
            } else {
                if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = prefs.edit();
                edit.putString(key, value);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read that follows sees the value even before it is saved.
                edit.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when there is no context, the key is absent or any step fails. For
     * example, getInt("k", 5) on an empty store returns 5.
     */
    public final int getInt(String key, int defaultValue) {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context == null) return defaultValue;

            if (fastKvEnabled && fastKv == null) {
                try {
                    fastKv = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE), StringDecoder.decode("", "")).build();
                } catch (Exception e) {
                    fastKv = null;
                }
            }
            if (fastKv != null) {
                try {
                    return fastKv.getInt(key, defaultValue);
                } catch (Exception e) {
                    return defaultValue;
                }
            } else {
                if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                return prefs.getInt(key, defaultValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public final void putInt(String key, int value) {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context == null) return;

            if (fastKvEnabled && fastKv == null) {
                try {
                    fastKv = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE), StringDecoder.decode("", "")).build();
                } catch (Exception e) {
                    fastKv = null;
                }
            }
            if (fastKv != null) {
                try {
                    fastKv.putInt(key, value);
                } catch (Exception ignored) {
                }
            } else {
                if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = prefs.edit();
                edit.putInt(key, value);
                edit.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike putString and putInt, a missing context is logged here before returning.
     */
    public final void putLong(String key, long value) {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context == null) {
                Logger2.log(TAG, StringDecoder.decode("", ""));
                return;
            }
            if (fastKvEnabled && fastKv == null) {
                try {
                    fastKv = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE), StringDecoder.decode("", "")).build();
                } catch (Exception e) {
                    fastKv = null;
                }
            }
            if (fastKv != null) {
                try {
                    fastKv.putLong(key, value);
                } catch (Exception ignored) {
                }
            } else {
                if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = prefs.edit();
                edit.putLong(key, value);
                edit.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each path returns a boxed long and never null, with 0L used for no context, an absent key or
     * a failure. A stored 0 therefore reads the same as a missing key.
     */
    public final Long getLong(String key) {
        try {
            Context context = SdkController.getInstance().getContext();
            if (context == null) {
                Logger2.log(TAG, StringDecoder.decode("", ""));
                return 0L;
            }
            if (fastKvEnabled && fastKv == null) {
                try {
                    fastKv = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE), StringDecoder.decode("", "")).build();
                } catch (Exception e) {
                    fastKv = null;
                }
            }
            if (fastKv != null) {
                try {
                    return fastKv.getLong(key, 0);
                } catch (Exception e) {
                    return 0L;
                }
            } else {
                if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                return prefs.getLong(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * This method has no outer try block, so an exception from SdkController, from opening
     * SharedPreferences or from the editor reaches the caller. The other methods catch such
     * exceptions and print them.
     */
    public final void remove(String key) {
        Context context = SdkController.getInstance().getContext();
        if (context == null) return;

        if (fastKvEnabled && fastKv == null) {
            try {
                fastKv = new FastKV.Builder(DirectoryManager.getPath(DirectoryType.KV_STORE), StringDecoder.decode("", "")).build();
            } catch (Exception e) {
                fastKv = null;
            }
        }
        if (fastKv != null) {
            try {
                fastKv.remove(key);
            } catch (Exception ignored) {
            }
        } else {
            if (prefs == null) prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
            // This removes the key only from the store that is active now, in the same way that
            // reads and writes use only the active store.
            prefs.edit().remove(key).apply();
        }
    }
}
