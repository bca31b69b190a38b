/*
 * Adds a weighted MRAID web view to a layout and loads it from the preloaded file when one exists,
 * or else from the offer's markup.
 */
package com.anythink.basead.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.anythink.basead.mraid.MraidAdCacheMaterialManager;
import com.anythink.basead.mraid.MraidWebView;
import com.anythink.basead.preload.ResourceCacheState;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;

import java.io.File;

/** Puts an offer's MRAID page into a view: the preloaded file when there is one, else the markup itself. */
final class MraidContent {
    private MraidContent() {
    }

    static MraidWebView add(Context context, LinearLayout parent, AdCacheInfo cacheInfo, AdOffer<?> offer) {
        MraidWebView webView = new MraidWebView(context);
        // The web view is added even without an offer, so the layout keeps its slot.
        parent.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (offer == null) {
            return webView;
        }
        String path = ResourceCacheState.getMraidPath(cacheInfo, offer);
        // The path is used only if the file is on disk. Otherwise the markup from
        // MraidAdCacheMaterialManager is loaded with no base URL, and if there is no markup the
        // page stays blank.
        if (path != null && new File(path).exists()) {
            webView.loadUrl(Uri.fromFile(new File(path)).toString());
        } else {
            String markup = MraidAdCacheMaterialManager.getContentByOffer(cacheInfo, offer);
            if (!TextUtils.isEmpty(markup)) {
                webView.loadDataWithBaseURL(null, markup, "text/html", "utf-8", null);
            }
        }
        return webView;
    }
}
