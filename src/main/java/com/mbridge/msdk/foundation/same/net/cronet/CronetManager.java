/*
 * Holds one process-wide Cronet engine, a cached thread pool, the list of hosts given QUIC hints,
 * and an engine builder configured with a disk HTTP cache, HTTP/2 and QUIC. The holder class
 * creates the singleton on the first getInstance call, and the constructor builds the engine right
 * away. getEngine returns the existing engine, or builds one when none exists and an SDK context
 * is present. addQuicHint records each new host and adds it as a hint on the shared builder.
 */
package com.mbridge.msdk.foundation.same.net.cronet;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.tools.Logger2;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;

public final class CronetManager {
    private final ArrayList<String> quicHosts;
    private final ExecutorService executor;
    private CronetEngine.Builder builder;
    private CronetEngine engine;

    public static CronetManager getInstance() {
        return SingletonHolder.getInstance();
    }
    private CronetEngine.Builder createBuilder() {
        // The builder is created only once. Later calls return the same configured instance, so
        // settings and hints accumulate on it.
        if (this.builder == null) {
            this.builder = new CronetEngine.Builder(SdkController.getInstance().getContext());
            String storagePath = DirectoryManager.getPath(DirectoryType.COMMON);
            // The cache cap of 5242880 bytes is 5 × 1024 × 1024, or 5 MiB. The cache is stored
            // under the common SDK directory.
            this.builder.setStoragePath(storagePath).enableHttpCache(2, 5242880L).enableHttp2(true).enableQuic(true);
        }

        return this.builder;
    }

    public final CronetEngine getEngine() {
        // Null is returned whenever the context is missing, even if an engine was built earlier,
        // so callers must handle a null engine.
        if (SdkController.getInstance().getContext() == null) {
            return null;
        } else {
            return this.engine != null ? this.engine : (this.engine = (this.builder != null ? this.builder : (this.builder = this.createBuilder())).build());
        }
    }

    private CronetManager() {
        this.executor = Executors.newCachedThreadPool();
        this.quicHosts = new ArrayList();
        // The engine is built eagerly during singleton creation, so the SDK context is read as
        // soon as getInstance is first called.
        this.engine = (this.builder != null ? this.builder : (this.builder = this.createBuilder())).build();
    }

    public final void addQuicHint(String host) {
        try {
            if (!TextUtils.isEmpty(host)) {
                // Duplicate hosts are ignored here, and null or empty hosts were already skipped
                // by the check above.
                if (this.quicHosts.contains(host)) {
                    return;
                }

                this.quicHosts.add(host);
                if (this.builder == null) {
                    this.builder = this.createBuilder();
                }

                if (this.builder != null) {
                    // Port 443 is used for both the server port and the alternate QUIC port.
                    this.builder.addQuicHint(host, 443, 443);
                }
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode("", ""), t.getMessage());
        }

    }

    public final ExecutorService getExecutor() {
        return this.executor;
    }

    /**
     * The JVM initializes this holder class once, on first access, so the singleton is created
     * lazily and only once.
     */
    public static final class SingletonHolder {
        private static final CronetManager INSTANCE = new CronetManager();

        public static CronetManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
