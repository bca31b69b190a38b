/*
 * Keeps one process-wide map from string keys to AdCallback objects, so that code showing an ad
 * and code running it later can reach the same callback by key. The single instance comes from a
 * holder class that is loaded lazily. Callers register a callback under a key, look it up from
 * elsewhere, and unregister it when finished. AdCallback carries a state integer, a closed flag
 * and an optional extras map. Its keyed constructor subscribes to EventDispatcher, so an event
 * equal to that key sets state 3 and closes the callback.
 */
package com.anythink.basead.ad;

import com.anythink.basead.model.StringPair;
import com.anythink.core.common.EventDispatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import decoder.StringDecoder;

public class AdRegistry {
    public static String tag;
    /**
     * Keyed by the caller's request key. Registering a second callback under the same key replaces
     * the first one.
     */
    private Map<String, AdCallback> callbacks;

    static {
        tag = StringDecoder.decode("", "");
        tag = "";
    }

    /**
     * The JVM initializes this holder, and so creates the instance, on the first call to get.
     * Later calls return that same object.
     */
    public static final class InstanceHolder {
        private static final AdRegistry instance = new AdRegistry((byte) 0);

        private InstanceHolder() {
        }

        public static AdRegistry get() {
            return instance;
        }
    }

    public static AdRegistry getInstance() {
        AdRegistry adRegistry;
        adRegistry = InstanceHolder.get();
        return adRegistry;
    }

    private AdRegistry() {
        this.callbacks = new HashMap<>(2);
    }

    /**
     * Lets the holder reach the private no-argument constructor. The byte argument is ignored.
     */
    public AdRegistry(byte b) {
        this();
    }

    public final void register(String str, AdCallback adCallback) {
        this.callbacks.put(str, adCallback);
    }

    public final AdCallback lookup(String str) {
        return this.callbacks.get(str);
    }

    /**
     * Removing a key that is not registered does nothing.
     */
    public final void unregister(String str) {
        this.callbacks.remove(str);
    }

    public static abstract class AdCallback implements Serializable {
        private int state;
        /**
         * Volatile, so a close made on one thread is visible to isClosed calls made on other
         * threads.
         */
        private volatile boolean closed = false;
        private Map<String, Object> extras;

        public abstract void onAdClick(AdEvent adEvent);

        public abstract void onAdReady();

        public abstract void onAdShow(AdEvent adEvent);

        public abstract void onDeeplinkCallback(boolean z);

        public abstract void onShowFailed(StringPair stringPair);

        public abstract void onVideoPlayEnd();

        public abstract void onVideoPlayStart();

        public static boolean isClosed(AdCallback adCallback) {
            return adCallback.closed;
        }

        public AdCallback() {
        }

        public AdCallback(Map<String, Object> map, final String str) {
            this.extras = map;
            // closes this callback once an event for the same key arrives
            EventDispatcher.getInstance().addListener(str, new EventDispatcher.Listener() {
                @Override // com.anythink.core.common.EventDispatcher.Listener
                public final void onEvent(Object event) {
                    String str2 = String.valueOf(event);
                    // Ignores events for other keys and callbacks that are already closed, so a
                    // repeated event does not close the callback twice.
                    if (!str.equals(str2) || AdCallback.isClosed(AdCallback.this)) {
                        return;
                    }
                    AdCallback.this.setState(3);
                    AdCallback.this.close();
                }
            });
        }

        public void close() {
            // The base close does its work only once. Later calls return at once and do not write
            // the state again.
            if (this.closed) {
                return;
            }
            this.closed = true;
            Map<String, Object> map = this.extras;
            if (map != null) {
                map.put(StringDecoder.decode("", ""), Integer.valueOf(this.state));
            }
        }

        public final int getState() {
            return this.state;
        }

        public final void setState(int i2) {
            this.state = i2;
        }
    }
}
