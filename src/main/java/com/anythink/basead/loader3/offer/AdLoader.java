/*
 * Decides which offers of a placement may be loaded or shown and starts their loading, through a
 * process-wide singleton bound to the application context. Placement configs come from
 * OfferConfigStore. Each offer passes through a package blocklist from SdkManager, the
 * FrequencyCapper show limit and cooldown, and AdResourceCache's own readiness check. pickTopKey
 * chooses the least-shown showable offer and preloadPlacement starts loads for every offer of a
 * placement. loadOffer and isShowable apply the filters before a load or show.
 */
package com.anythink.basead.loader3.offer;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.click.AdResourceCache;
import com.anythink.basead.preload.AdPreloader;
import com.anythink.basead.model.ShowRecord;
import com.anythink.basead.model.StringConstants;
import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.ReportEntry;
import com.anythink.core.common.config2.StrategyConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import codec.StringDecoder;

public final class AdLoader {

    private static AdLoader instance;

    private Context context;

    private AdLoader(Context context) {
        // Keeping the application context avoids holding a caller's Activity; the instance is
        // created once, so later getInstance calls ignore their context argument.
        this.context = context.getApplicationContext();
    }

    public static AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader(context);
        }
        return instance;
    }

    /**
     * 从广告位配置中，选出今日展示次数最少的一个Key<br></>
     * 返回空字符串，表示所有Key，当前都不可用
     *
     * @param placementId 广告位ID
     * @return least shown key
     */
    public final String pickTopKey(String placementId) {

        String result = "";

        PlacementConfig2 items =
                OfferConfigStore.getInstance(context).getPlacementConfig(placementId);

        if (items == null) {
            return result;
        }

        List<ReportEntry> entryList = items.getOffers();

        List<ShowRecord> records = new ArrayList<ShowRecord>();

        if (entryList == null || entryList.size() == 0) {
            return result;
        }

        // check if show

        for (int i = entryList.size() - 1; i >= 0; i--) {
            // Walking backward lets entries be removed by index without skipping the one that
            // slides into the freed position. Entries that AdResourceCache rejects for this
            // request type and strategy are taken out of the list getOffers returned. Each
            // remaining entry contributes its FrequencyCapper record, whose count has been reset
            // if its stored date string no longer matches.
            ReportEntry entry = entryList.get(i);
            // 移除当前不可展示的广告
            if (!AdResourceCache.getInstance().isShowable(entry, items.getRequestType(), items.getStrategy())) {
                entryList.remove(i);
                continue;
            }

            records.add(FrequencyCapper.getInstance(context).getRecord(entry));
        }

        if (records.size() == 0) {
            return result;
        }

        // Collections.sort is stable, so ties keep the order records were added, which is the
        // reverse of the offer list. Example: offers A, B, C with counts 2, 0, 0 give records
        // C(0), B(0), A(2); sorting leaves C first, so C's key is returned.
        Collections.sort(records, new Comparator<ShowRecord>() {
            @Override
            public final int compare(ShowRecord o1, ShowRecord o2) {
                return Integer.valueOf(o1.count).compareTo(o2.count);
            }
        });

        return records.get(0).key;
    }

    public final void preloadPlacement(String placementId) {
        PlacementConfig2 item = OfferConfigStore.getInstance(context).getPlacementConfig(placementId);
        if (item == null) {
            return;
        }

        List<ReportEntry> reportEntryList = item.getOffers();
        if (reportEntryList == null) {
            return;
        }

        StrategyConfig parent = item.getStrategy();
        if (parent == null) {
            return;
        }

        AdResourceCache adResourceCache = AdResourceCache.getInstance();
        // Every offer is handed to AdResourceCache with a fresh AdCacheInfo that carries only the
        // placement's strategy; unlike loadOffer, no blocklist or frequency check is applied here.
        for (int j = 0, length2 = reportEntryList.size(); j < length2; j++) {
            ReportEntry entry = reportEntryList.get(j);
            AdCacheInfo info = new AdCacheInfo();
            info.parentUnit = parent;
            adResourceCache.startLoad(placementId, true, entry, info, null);
        }
    }

    /**
     * Returns null when the placement has no config; otherwise the lookup by key is left to
     * PlacementConfig2.
     */
    public final ReportEntry getOffer(String placementId, String key) {
        PlacementConfig2 items = OfferConfigStore.getInstance(context).getPlacementConfig(placementId);
        if (items == null) {
            return null;
        }

        return items.getOffer(key);
    }

    /**
     * Checks run in order: blocklist, show limit, then cooldown. The first that fails reports
     * onLoadError and returns, so AdResourceCache only starts a load for an offer that passed all
     * three. loadListener is dereferenced on each failure path, so it must be non-null.
     */
    public final void loadOffer(String placementId, ReportEntry entry, AdCacheInfo adCacheInfo, AdPreloader.LoadListener loadListener) {

        // 判断过滤列表
        if (isBlocked(entry)) {
            loadListener.onLoadError(StringConstants.create(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            return;
        }

        if (FrequencyCapper.getInstance(context).isLimitReached(entry)) {
            loadListener.onLoadError(StringConstants.create(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            return;
        }

        if (FrequencyCapper.getInstance(context).isInCooldown(entry)) {
            loadListener.onLoadError(StringConstants.create(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            return;
        }

        AdResourceCache.getInstance().loadOffer(placementId, entry, adCacheInfo, loadListener);
    }

    /**
     * Check in black list
     *
     * @param entry offer
     * @return isBlocked
     */
    private static boolean isBlocked(ReportEntry entry) {
        // An offer is blocked when its package name equals any listed string; TextUtils.equals
        // treats two nulls as equal, so a null list item blocks offers with no package name, while
        // a null list blocks nothing.
        List<String> resource = SdkManager.getInstance().getResourceList();
        if (resource != null) {
            for (String s : resource) {
                if (TextUtils.equals(entry.getPackageName(), s)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null entry or context gives false. With useCache true the show limit and cooldown are
     * skipped and only the blocklist and AdResourceCache decide; otherwise all four checks apply,
     * stopping at the first that fails.
     */
    public final boolean isShowable(ReportEntry entry, AdCacheInfo adCacheInfo, boolean useCache) {
        if (context != null && entry != null) {
            if (isBlocked(entry)) {
                return false;
            }

            if (useCache) {
                return AdResourceCache.getInstance().isShowable(entry, adCacheInfo);
            }

            if (FrequencyCapper.getInstance(context).isLimitReached(entry)) {
                return false;
            }

            if (FrequencyCapper.getInstance(context).isInCooldown(entry)) {
                return false;
            }

            return AdResourceCache.getInstance().isShowable(entry, adCacheInfo);
        }

        return false;
    }
}
