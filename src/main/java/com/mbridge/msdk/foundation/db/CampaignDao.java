/*
 * Stores ad campaigns in two tables through one shared instance. bid_campaign is filled by insert
 * from a whole bid response, moved between states by the update methods and pruned by deleteOld.
 * The campaign table holds one JSON row per unit, campaign and ad type; the save methods replace
 * these rows and getCampaigns rebuilds them into CampaignEx objects. bid_campaign calls ignore
 * database errors, but the campaign table's save and delete calls run directly under this object's
 * lock and do not catch them.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.cache.CachedCampaign;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.CodecUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * The campaign tables: the header-bidding cache (one row per bid response, state 0 new,
 * 1 shown, 2 dropped, 3 flagged) and the per-unit campaign cache of the ad formats.
 */
public final class CampaignDao extends BaseDao {
    /**
     * query with a non-negative state excludes only STATE_DROPPED and above, so new and shown rows
     * stay usable while dropped and flagged ones do not.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_SHOWN = 1;
    public static final int STATE_DROPPED = 2;
    public static final int STATE_FLAGGED = 3;
    /**
     * The instance is created by the first getInstance call, and the helper passed on later calls
     * is ignored.
     */
    private static volatile CampaignDao instance;

    private CampaignDao(DbHelper helper) {
        super(helper, "bid_campaign");
    }

    public static CampaignDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (CampaignDao.class) {
                if (instance == null) instance = new CampaignDao(helper);
            }
        }
        return instance;
    }

    // ---- header-bidding cache ----

    /** Stores one bid response (its campaigns share the request id); returns the row id or -1. */
    public long insert(List<CampaignEx> list, String unitId) {
        // Only the first campaign supplies ids, price and ad_data; the whole list goes into the
        // json column.
        if (list == null || list.isEmpty() || list.get(0) == null) return -1;
        CampaignEx first = list.get(0);
        double price;
        try {
            // The price is decoded from the first campaign's ecppv. If decoding or parsing fails,
            // nothing is stored and -1 is returned.
            price = Double.parseDouble(CodecUtils.decode(first.getEcppv()));
        } catch (Exception e) {
            return -1;
        }
        ContentValues v = new ContentValues();
        v.put("unit_id", unitId);
        v.put("request_id", first.getRequestId());
        v.put("request_id_notice", first.getRequestIdNotice());
        v.put("campaign_id", first.getId());
        v.put("price", price);
        v.put("state", STATE_NEW);
        v.put("cache_time", System.currentTimeMillis());
        v.put("ad_data", first.getLocalRequestId());
        v.put("json", CampaignEx.parseCamplistToJson(list).toString());
        return insertRow(v);
    }

    /** The unit's cached bids: state -1 = all rows, otherwise the usable ones (new or shown). */
    public List<CachedCampaign> query(String unitId, int state) {
        List<CachedCampaign> result = new ArrayList<>();
        // Any non-negative state gives the same filter (state < 2), so passing 1 still returns new
        // rows too. Rows come back newest cache_time first.
        String where = state < 0 ? "unit_id = ?" : "unit_id = ? AND state < " + STATE_DROPPED;
        // An error ends the loop and returns the rows read so far; try-with-resources closes the
        // cursor.
        try (Cursor c = queryRows(where, new String[]{unitId}, "cache_time DESC", null)) {
            while (c.moveToNext()) {
                result.add(new CachedCampaign(str(c, "unit_id"), str(c, "request_id"), str(c, "request_id_notice"),
                        str(c, "campaign_id"), c.getDouble(c.getColumnIndex("price")), (int) num(c, "state"),
                        (int) num(c, "show_count"), num(c, "cache_time"), str(c, "ad_data"), str(c, "json")));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /** Keeps the unit's {@code keep} newest bids and deletes the older ones. */
    public void deleteOld(String unitId, int keep) {
        // The subquery picks the keep newest ids, with ties on cache_time broken by the higher id,
        // and every other row of the unit is deleted. For example, keep 2 with 5 rows deletes the
        // 3 oldest, and a negative keep becomes 0 and deletes them all.
        deleteRows("unit_id = ? AND id NOT IN (SELECT id FROM bid_campaign WHERE unit_id = ? ORDER BY cache_time DESC, id DESC LIMIT ?)",
                unitId, unitId, String.valueOf(Math.max(keep, 0)));
    }

    public void updateCampaign(String unitId, String requestId, String campaignId) {
        // Marks the bid dropped (2), which hides it from query with a non-negative state.
        setState(requestId, campaignId, unitId, STATE_DROPPED);
    }

    /** A bid was shown: its state becomes 1 and the show count goes up. */
    public void updateState(String requestId, String campaignId, String unitId, int eventType) {
        synchronized (this) {
            try {
                // One SQL statement sets the state and increments show_count together. Rows are
                // matched on request id, campaign id and unit, and errors are ignored.
                db().execSQL("UPDATE bid_campaign SET state = ?, show_count = show_count + 1 WHERE request_id = ? AND campaign_id = ? AND unit_id = ?",
                        new Object[]{STATE_SHOWN, requestId, campaignId, unitId});
            } catch (Exception ignored) {
            }
        }
    }

    public void updateFlag(String requestId, String campaignId, String unitId) {
        // Flagged (3) bids are likewise hidden from the usable query.
        setState(requestId, campaignId, unitId, STATE_FLAGGED);
    }

    private void setState(String requestId, String campaignId, String unitId, int state) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        updateRows(v, "request_id = ? AND campaign_id = ? AND unit_id = ?", requestId, campaignId, unitId);
    }

    // ---- per-unit campaign cache ----

    private ContentValues campaignValues(CampaignEx c, String unitId, int adType) {
        ContentValues v = new ContentValues();
        v.put("unit_id", unitId);
        v.put("campaign_id", c.getId());
        v.put("request_id", c.getRequestId());
        v.put("ad_type", adType);
        v.put("cache_level", c.getCacheLevel());
        v.put("tab", c.getTab());
        v.put("is_bid", c.isBidCampaign() ? 1 : 0);
        v.put("bid_token", c.getBidToken());
        // The write time, which getCampaigns uses for newest-first order.
        v.put("time", System.currentTimeMillis());
        v.put("json", CampaignEx.campaignToJsonObject(c).toString());
        return v;
    }

    /** Stores (or replaces) one campaign of a unit. */
    public void saveCampaign(CampaignEx campaign, String unitId, int adType) {
        if (campaign == null || TextUtils.isEmpty(unitId)) return;
        synchronized (this) {
            // The delete and insert run under this object's lock, so for callers of this DAO the
            // row for unit, campaign and ad type is replaced in one step.
            helper.getWritableDatabase().delete("campaign", "unit_id = ? AND campaign_id = ? AND ad_type = ?",
                    new String[]{unitId, campaign.getId(), String.valueOf(adType)});
            helper.getWritableDatabase().insert("campaign", null, campaignValues(campaign, unitId, adType));
        }
    }

    /** Stores a unit's campaigns of a bid token; with a null campaign it removes the token's rows. */
    public void saveCampaign(String unitId, CampaignEx campaign, boolean bid, String token) {
        if (TextUtils.isEmpty(unitId)) return;
        if (campaign == null) {
            synchronized (this) {
                // A null token is sent as "", so it only matches rows that store that value.
                helper.getWritableDatabase().delete("campaign", "unit_id = ? AND bid_token = ?", new String[]{unitId, token == null ? "" : token});
            }
            return;
        }
        // The campaign's own ad type decides which row it replaces.
        saveCampaign(campaign, unitId, campaign.getAdType());
    }

    public void saveCampaignList(String unitId, List<CampaignEx> list, boolean bid) {
        if (list == null) return;
        // A null list and null entries are skipped, and each campaign is saved under its own ad
        // type.
        for (CampaignEx c : list) if (c != null) saveCampaign(c, unitId, c.getAdType());
    }

    /** Drops the campaigns of {@code removed} and stores {@code added}. */
    public void saveCampaigns(String unitId, List<CampaignEx> removed, List<CampaignEx> added, boolean bid) {
        if (removed != null) {
            for (CampaignEx c : removed) {
                if (c == null) continue;
                synchronized (this) {
                    // Removal matches unit and campaign id across every ad type. The lock is taken
                    // once per campaign, so another call can run between two deletes.
                    helper.getWritableDatabase().delete("campaign", "unit_id = ? AND campaign_id = ?", new String[]{unitId, c.getId()});
                }
            }
        }
        saveCampaignList(unitId, added, bid);
    }

    /** Up to {@code limit} campaigns of the unit at the cache level and ad type, newest first. */
    public List<CampaignEx> getCampaigns(String unitId, int limit, int cacheLevel, int adType) {
        List<CampaignEx> list = new ArrayList<>();
        synchronized (this) {
            try (Cursor c = helper.getWritableDatabase().query("campaign", null, "unit_id = ? AND cache_level = ? AND ad_type = ?",
                    new String[]{unitId, String.valueOf(cacheLevel), String.valueOf(adType)}, null, null, "time DESC",
                    limit > 0 ? String.valueOf(limit) : null)) {
                while (c.moveToNext()) {
                    // A json column that is not valid JSON throws and ends the loop, keeping the
                    // campaigns read so far; a null parse result is only skipped.
                    CampaignEx ex = CampaignEx.parseCampaignWithBackData(new org.json.JSONObject(str(c, "json")));
                    if (ex != null) {
                        ex.setCacheLevel(cacheLevel);
                        list.add(ex);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    public void clearCampaigns(String unitId, int cacheLevel, int adType, boolean back) {
        synchronized (this) {
            // This delete also matches the back column, sent as "1" or "0" from the flag.
            helper.getWritableDatabase().delete("campaign", "unit_id = ? AND cache_level = ? AND ad_type = ? AND back = ?",
                    new String[]{unitId, String.valueOf(cacheLevel), String.valueOf(adType), back ? "1" : "0"});
        }
    }

    public void deleteCampaigns(String unitId, int cacheLevel, int adType) {
        synchronized (this) {
            helper.getWritableDatabase().delete("campaign", "unit_id = ? AND cache_level = ? AND ad_type = ?",
                    new String[]{unitId, String.valueOf(cacheLevel), String.valueOf(adType)});
        }
    }

    public void deleteCampaigns(String unitId) {
        synchronized (this) {
            // Removes every campaign row of the unit, whatever its level or type.
            helper.getWritableDatabase().delete("campaign", "unit_id = ?", new String[]{unitId});
        }
    }

    public boolean canDeleteCampaign(String campaignId, int tab, String unitId, int cacheLevel, int adType, boolean back) {
        synchronized (this) {
            // True when at least one row matches campaign id, unit and cache level. The other
            // parameters are not part of the match, and errors give false.
            try (Cursor c = helper.getWritableDatabase().rawQuery("SELECT COUNT(*) FROM campaign WHERE campaign_id = ? AND unit_id = ? AND cache_level = ?",
                    new String[]{campaignId, unitId, String.valueOf(cacheLevel)})) {
                return c.moveToFirst() && c.getInt(0) > 0;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public void deleteCampaign(String campaignId, String unitId, int cacheLevel, int adType, boolean back) {
        synchronized (this) {
            helper.getWritableDatabase().delete("campaign", "campaign_id = ? AND unit_id = ? AND cache_level = ? AND ad_type = ?",
                    new String[]{campaignId, unitId, String.valueOf(cacheLevel), String.valueOf(adType)});
        }
    }

}
