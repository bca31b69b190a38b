/*
 * Banner loader that builds a view for the offer once the shared loading has made it ready. It
 * builds an MRAID banner view when the loaded entry is MRAID, and otherwise an SDK banner view.
 * Both views are given the listener that was set beforehand. show does nothing, and reset clears
 * the listener.
 */
package com.anythink.basead.loader3;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.basead.ad.AdListener;
import com.anythink.basead.ui.MraidBannerATView;
import com.anythink.basead.ui.SdkBannerATView;
import com.anythink.core.common.config2.AdCacheInfo;

import java.util.Map;

public final class BannerLoader extends BaseLoader {
    private final String extra;
    public AdListener listener;

    public BannerLoader(Context context, AdCacheInfo adCacheInfo, String str, boolean z) {
        super(context, adCacheInfo, str, z);
        this.extra = "";
    }

    @Override // com.anythink.basead.loader3.BaseLoader
    public final void reset() {
        this.listener = null;
    }

    /**
     * Returns null while isReady is false. Because the view receives the listener when it is
     * created, setListener must be called before this method for the view to get it.
     */
    public final View getBannerView() {
        if (isReady()) {
            if (this.loadedAd.isMraid()) {
                return new MraidBannerATView(this.context, this.config, this.loadedAd, this.listener);
            }
            return new SdkBannerATView(this.context, this.config, this.loadedAd, this.listener);
        }
        return null;
    }

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override // com.anythink.basead.loader3.offer.AdLoader
    public final void show(Activity activity, Map<String, Object> map) {
    }
}
