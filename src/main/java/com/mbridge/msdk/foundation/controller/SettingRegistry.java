/*
 * Process-wide registry that hands out one CampaignCacheManager per key string and creates it
 * lazily on first request. getOrCreate returns the stored manager when the key is already known.
 * Otherwise it builds a new manager from the caller's JSONArray, or from a one-element array
 * holding a default object when the caller passes null, and stores it under the key. The single
 * instance is reached through getInstance and the nested Holder class.
 */
package com.mbridge.msdk.foundation.controller;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.cache.CampaignCacheManager;

/**
 * 按 key 缓存 SettingEntry，key 不存在时用默认配置创建。
 */
public final class SettingRegistry {
        /**
         * Entries are only ever added in this class, so a manager lives for as long as the
         * registry does.
         */
        private HashMap<String, CampaignCacheManager> entries = new HashMap();

        /**
         * The instance is created when Holder is first initialised, which happens on the first
         * call here.
         */
        public static SettingRegistry getInstance() {
            return SettingRegistry.Holder.instance;
        }

        private SettingRegistry() {
        }

        /**
         * When the key already exists, classArray is ignored, so the first caller's configuration
         * is the one kept for that key.
         */
        public final CampaignCacheManager getOrCreate(String key, JSONArray classArray) {
            if (entries == null) {
                entries = new HashMap();
            }

            // 如果map里面  没有 该 key
            if (!entries.containsKey(key)) {
                JSONArray classArray1 = classArray;
                // Only null triggers the defaults; an empty array is passed to the new manager as
                // it is.
                if (classArray == null) {
                    try {
                        classArray1 = new JSONArray();
                        // 默认配置
                        JSONObject obj = new JSONObject();
                        // Seven fields with the values 0, 0.95, 0.95, 0, 20, 10 and 7200, in that
                        // order.
                        obj.put(StringDecoder.decode("", ""), 0);
                        obj.put(StringDecoder.decode("", ""), 0.95);
                        obj.put(StringDecoder.decode("", ""), 0.95);
                        obj.put(StringDecoder.decode("", ""), 0);
                        obj.put(StringDecoder.decode("", ""), 20);
                        obj.put(StringDecoder.decode("", ""), 10);
                        obj.put(StringDecoder.decode("", ""), 7200);
                        classArray1.put(obj);
                    } catch (Exception e) {
                        StringDecoder.decode("", "");
                        e.getMessage();
                    }
                }

                CampaignCacheManager entry;
                if (entries == null) {
                    entries = new HashMap();
                }
                // 还是判断下是否存在，存在的话，直接取出来
                if (entries.containsKey(key)) {
                    entry =  (CampaignCacheManager)entries.get(key);
                } else {
                    entry = new CampaignCacheManager(key, classArray1);
                    this.entries.put(key, entry);
                }


                return entry;
            } else {
                return  (CampaignCacheManager) entries.get(key);
            }
        }

        public static final class Holder {
            public static SettingRegistry instance = new SettingRegistry();
        }
}
