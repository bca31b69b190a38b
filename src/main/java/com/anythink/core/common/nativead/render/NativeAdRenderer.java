/*
 * Describes a renderer for native ads and the parameter object passed to it. An implementation
 * builds ad info from a cached item, then createView and show both receive a RenderParams carrying
 * the listener, cache config, ad source, ad info, tag, position, context and an optional
 * ready-made view. RenderParams is filled by chained setters, each storing one value and returning
 * the same instance. Its context is held weakly, and getContext falls back to the SDK's
 * application context when none is available.
 */
package com.anythink.core.common.nativead.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.basead.config.AdShowConfig;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.config2.AdOffer;

import java.lang.ref.WeakReference;

/**
 * createAdInfo takes its inputs directly, while createView and show read everything else from one
 * RenderParams, so a caller can build that object once and pass it to both.
 */
public interface NativeAdRenderer {

    /**
     * 获取广告素材
     */
    ATNativeAdInfo createAdInfo(Context context, String placementId, AdCacheItem cacheItem, ATNativeAdCustomRender customRender);

    /**
     * 获取渲染View
     */
    NativeAdView createView(RenderParams option);

    /**
     * 展示广告
     */
    void show(Activity activity, AdShowConfig adShowConfig, RenderParams renderParams);

    /**
     * Plain mutable holder with no validation; every field keeps its Java default (null, false or
     * 0) until the matching setter is called.
     */
    final class RenderParams {

        private boolean cacheEnabled;
        private boolean enabled;
        private RenderListener listener;

        private AdCacheInfo config;

        private AdOffer<?> adSource;

        private ATNativeAdInfo adInfo;

        private String tag;
        private int position;
        /**
         * A weak reference keeps these parameters from holding an Activity alive after it is
         * destroyed.
         */
        private WeakReference<Context> contextRef;

        // 直接传View渲染
        private View adView;

        public final ATNativeAdInfo getAdInfo() {
            return adInfo;
        }

        public final RenderListener getListener() {
            return listener;
        }

        public final Context getContext() {
            // The fallback covers both cases: setContext was never called, or the referenced
            // context has already been collected.
            Context context = contextRef != null ? contextRef.get() : null;
            return context != null ? context : SdkManager.getInstance().getAppContext();
        }

        private RenderParams self() {
            return this;
        }

        private boolean isEnabled() {
            return enabled;
        }

        public final RenderParams setAdInfo(ATNativeAdInfo adInfo) {
            this.adInfo = adInfo;
            return this.self();
        }

        public final RenderParams setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this.self();
        }

        public final RenderParams setListener(RenderListener listener) {
            this.listener = listener;
            return this.self();
        }

        public final RenderParams setConfig(AdCacheInfo config) {
            this.config = config;
            return this.self();
        }

        public final RenderParams setAdSource(AdOffer<?> source) {
            this.adSource = source;
            return this.self();
        }

        public final RenderParams setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this.self();
        }

        public final RenderParams setTag(String tag) {
            this.tag = tag;
            return this.self();
        }

        public final RenderParams setPosition(int position) {
            this.position = position;
            return this.self();
        }

        public final RenderParams setContext(Context context){
            // Each call replaces the reference; passing null makes get() yield null, so getContext
            // then returns the application context.
            this.contextRef = new WeakReference<>(context);
            return this.self();
        }


        public final RenderParams setAdView(View adView) {
            this.adView = adView;
            return this.self();
        }


        public final AdCacheInfo getConfig() {
            return config;
        }

        public final AdOffer<?> getAdSource() {
            return adSource;
        }

        public final String getTag() {
            return tag;
        }

        public final int getPosition() {
            return position;
        }

        public final boolean isCacheEnabled() {
            return cacheEnabled;
        }


        public final View getAdView() {
            return adView;
        }

    }
}
