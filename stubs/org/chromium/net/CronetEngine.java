// Stand-in for Chromium's CronetEngine (org.chromium.net, the Cronet network stack): a plain
// engine that only keeps the configuration it was built with; requests go through HttpURLConnection.
package org.chromium.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CronetEngine {
    public static final int HTTP_CACHE_DISABLED = 0;

    private final Builder config;

    private CronetEngine(Builder config) {
        this.config = config;
    }

    public static class Builder {
        final Context context;
        String storagePath;
        int cacheMode = HTTP_CACHE_DISABLED;
        long cacheMaxSize;
        boolean http2;
        boolean quic;
        final List<String> quicHints = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Any path is kept unchecked here, while Cronet's builder throws IllegalArgumentException
         * unless the path names an existing directory.
         */
        public Builder setStoragePath(String path) {
            this.storagePath = path;
            return this;
        }

        public Builder enableHttpCache(int mode, long maxSize) {
            this.cacheMode = mode;
            this.cacheMaxSize = maxSize;
            return this;
        }

        public Builder enableHttp2(boolean enable) {
            this.http2 = enable;
            return this;
        }

        public Builder enableQuic(boolean enable) {
            this.quic = enable;
            return this;
        }

        /**
         * The hint is only recorded, while Cronet rejects a host containing a slash.
         */
        public Builder addQuicHint(String host, int port, int alternatePort) {
            quicHints.add(host + ":" + port + ":" + alternatePort);
            return this;
        }

        public CronetEngine build() {
            return new CronetEngine(this);
        }
    }
}
