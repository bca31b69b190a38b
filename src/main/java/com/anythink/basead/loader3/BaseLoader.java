/*
 * Shared base for ad loaders. It holds an application context, the placement's AdCacheInfo, an
 * offer id and a cache flag, and it resolves the offer entry through the offer AdLoader singleton.
 * load first validates the ids and checks that the offer and the parent unit exist, then asks the
 * offer loader to fetch it and reports success or failure to the given callback. isReady and
 * canShow look the entry up lazily if load has not run, then ask the offer loader whether it can
 * be shown. Subclasses supply show and may override reset.
 */
package com.anythink.basead.loader3;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.ad.AdLoadCallback;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.preload.AdPreloader;
import com.anythink.core.api.IExHandler;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.ReportEntry;

import decoder.StringDecoder;

public abstract class BaseLoader implements AdLoader {
    public static final String TAG_CODE = StringDecoder.decode("", "");
    public static final String TAG_MESSAGE = StringDecoder.decode("", "");
    public static final String TAG_DETAIL = StringDecoder.decode("", "");
    public AdCacheInfo config;
    public Context context;
    public ReportEntry loadedAd;
    public String offerId;
    public boolean useCache;
    public String className = getClass().getSimpleName();

    public BaseLoader(Context context, AdCacheInfo adCacheInfo, String str, boolean z) {
        // Keeps the application context instead of the one passed in, so the loader never holds on
        // to an Activity.
        this.context = context.getApplicationContext();
        this.config = adCacheInfo;
        this.offerId = str;
        this.useCache = z;
    }

    /**
     * Returns null when loading may go ahead, and otherwise an error pair. Missing ids, a missing
     * offer and a missing parent unit each produce their own pair. As a side effect, the looked-up
     * entry is stored in loadedAd even when it is null.
     */
    private StringPair validate() {
        if (!TextUtils.isEmpty(this.offerId) && !TextUtils.isEmpty(this.config.placementId)) {
            ReportEntry findOffer = com.anythink.basead.loader3.offer.AdLoader.getInstance(this.context).getOffer(this.config.placementId, this.offerId);
            this.loadedAd = findOffer;
            if (findOffer == null) {
                return StringConstants.create(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            if (this.config.parentUnit == null) {
                return StringConstants.create(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            return null;
        }
        return StringConstants.create(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override // com.anythink.basead.loader3.offer.AdLoader
    public boolean isReady() {
        try {
            if (canShow()) {
                return com.anythink.basead.loader3.offer.AdLoader.getInstance(this.context).isShowable(this.loadedAd, this.config, this.useCache);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    @Override // com.anythink.basead.loader3.offer.AdLoader
    public final void load(final AdLoadCallback adLoadListener) {
        try {
            final StringPair validate = validate();
            if (validate != null) {
                // A failed validation is reported at once, on the calling thread, and no load is
                // started.
                adLoadListener.onAdLoadFailed(validate);
            } else {
                com.anythink.basead.loader3.offer.AdLoader.getInstance(this.context).loadOffer(this.config.placementId, this.loadedAd, this.config, new AdPreloader.LoadListener() {
                    @Override // com.anythink.basead.preload.AdPreloader.LoadListener
                    public final void onLoadSuccess() {
                        // On success, a registered extra handler is told the fetch status first.
                        // Only after that does the callback receive onAdCacheLoaded.
                        IExHandler exHandler = SdkManager.getInstance().getExHandler();
                        if (exHandler != null) {
                            BaseLoader baseLoader = BaseLoader.this;
                            exHandler.fillDataFetchStatus(baseLoader.context, baseLoader.loadedAd, baseLoader.config);
                        }
                        AdLoadCallback adLoadListener2 = adLoadListener;
                        if (adLoadListener2 != null) {
                            adLoadListener2.onAdCacheLoaded();
                        }
                    }

                    @Override // com.anythink.basead.preload.AdPreloader.LoadListener
                    public final void onLoadError(StringPair stringPair) {
                        AdLoadCallback adLoadListener2 = adLoadListener;
                        if (adLoadListener2 != null) {
                            adLoadListener2.onAdLoadFailed(stringPair);
                        }
                    }
                });
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // Exceptions thrown while starting the load are reported with the exception message.
            // Here adLoadListener must be non-null, whereas the inner listener checks for null.
            adLoadListener.onAdLoadFailed(StringConstants.create(StringDecoder.decode("", ""), e2.getMessage()));
        }
    }

    public void reset() {
    }

    /**
     * Returns true only when the context, placement id and offer id are all set and an entry is
     * found. An entry found once is kept in loadedAd, so later calls skip the lookup; after a
     * miss, the lookup runs again on the next call.
     */
    public final boolean canShow() {
        if (this.context == null) {
            return false;
        }
        // config must be non-null, because it is read without a check.
        if (TextUtils.isEmpty(this.config.placementId)) {
            return false;
        }
        if (TextUtils.isEmpty(this.offerId)) {
            return false;
        }
        if (this.loadedAd != null) {
            return true;
        }
        this.loadedAd = com.anythink.basead.loader3.offer.AdLoader.getInstance(this.context).getOffer(this.config.placementId, this.offerId);
        return this.loadedAd != null;
    }

    public final ReportEntry getLoadedAd() {
        return this.loadedAd;
    }
}
