/*
 * Process-wide store of render params for mediated full-screen ads, keyed by show key. remove both
 * returns and drops an entry, so params put under a key can be taken out only once.
 */
package com.anythink.basead.mixad;

import com.anythink.core.common.nativead.render.NativeAdRenderer;

import java.util.concurrent.ConcurrentHashMap;

/** The render params of mediated ads being shown full screen, by their show key. */
public final class MixAdParamsCache {
    private static final MixAdParamsCache INSTANCE = new MixAdParamsCache();
    private final ConcurrentHashMap<String, NativeAdRenderer.RenderParams> params = new ConcurrentHashMap<>();

    public static MixAdParamsCache getInstance() {
        return INSTANCE;
    }

    public final void put(String key, NativeAdRenderer.RenderParams renderParams) {
        // Null keys or params are skipped because ConcurrentHashMap rejects nulls.
        if (key != null && renderParams != null) {
            params.put(key, renderParams);
        }
    }

    public final NativeAdRenderer.RenderParams remove(String key) {
        return key == null ? null : params.remove(key);
    }
}
