/*
 * Keeps one PlacementStatCache per placement id in a ConcurrentHashMap and fills it from
 * AdCacheStore.queryList. The query window starts at local midnight a configured number of days
 * back. loadValue rebuilds the cache for a placement when it is missing, no longer matches the
 * config, or has no entries for the slot. addRecord only appends to a cache that already exists,
 * so records take effect only after loadValue has built that placement's cache. queryRecords reads
 * storage directly and bypasses the cache.
 */
package com.anythink.core.uservalue;

import com.anythink.core.ad.PlacementConfig;
import com.anythink.core.placement.stat.PlacementStatCache;
import com.anythink.core.placement.stat.StatEntry;
import com.anythink.core.placement.stat.StatValue;

import strings.StringDecoder;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统计记录的“存储代理 + 缓存”门面。
 *
 * <p>
 * 维护每个 placementId 的内存缓存 {@link PlacementStatCache}，
 * 缓存未命中时通过 {@link AdCacheStore} 查询记录。
 * </p>
 */
public final class StatRecordStore {
	private final String tag = "";

	public Map<String, PlacementStatCache> cache;

	public AdCacheStore storage;

	public StatRecordStore(AdCacheStore storage) {
		cache = new ConcurrentHashMap<>();
		this.storage = storage;
	}

	/**
	 * 返回占位的统计值；
	 * - 若缓存存在且有效，则刷新并复用；
	 * - 否则查询存储层重新构建缓存。
	 *
	 * @param placementId   占位 ID
	 * @param currentStartTs 当前起始时间戳
	 * @param config        统计配置
	 * @return              当前占位的统计值
	 */
	private StatValue loadValue(String placementId, int currentStartTs, PlacementConfig config) {
		PlacementStatCache statCache = cache.get(placementId);
		// In slot mode 1, currentStartTs doubles as the slot key. Any other mode shares key -1, so
		// mode 1 with currentStartTs 3 reads slot 3 while mode 0 always reads -1.
		int slot = config.getSlotMode() == 1 ? currentStartTs : -1;
		if (statCache == null ||
			!statCache.matches(config) ||
			statCache.getEntries(slot) == null) {
			StringDecoder.decode("","");
			StringDecoder.decode("", "");
			// 1️⃣ 创建新缓存对象
			statCache = new PlacementStatCache();
			// 2️⃣ 设置统计参数
			statCache.setConfig(config);
			// 3️⃣ 计算查询区间（起始时间取 N 天前的零点）
			int size = config.getLimit();
			long startTime = System.currentTimeMillis() - config.getDays() * 24 * 60 * 60 * 1000L;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startTime);
			// The time is truncated to midnight in the device's default time zone. With days = 3
			// and a current time of 15:20 on day D, the start becomes 00:00 on day D-3.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			startTime = calendar.getTimeInMillis();
			// 4️⃣ 查询存储层数据并填充缓存结构
			List<StatEntry> records = storage.queryList(
			   placementId, slot, startTime, size
			);
			statCache.putEntries(slot, records);
			// 5️⃣ 放入缓存映射表
			cache.put(placementId, statCache);
		} else {
			// On a cache hit storage is not queried; the existing cache is only given
			// currentStartTs.
			statCache.setLastEventType(currentStartTs);
		}
		// The value is read for the same slot key used for the lookup, so mode and currentStartTs
		// must match between loading and reading.
		StatValue statValue = statCache.getStatValue(slot);
		return statValue;
	}

	/**
	 * 添加新的统计记录；缓存中没有该占位时不做处理。
	 */
	private void addRecord(String placementId, final StatEntry record) {
		PlacementStatCache stateCache = cache.get(placementId);
		StringDecoder.decode("","");
		StringDecoder.decode("","");
		record.getStatus();
		StringDecoder.decode("","");
		record.toString();
		// With no cache for the placement the record is neither kept nor written to storage here.
		if (stateCache != null) stateCache.addEntry(record);
	}

	/**
	 * 查询记录：
	 *
	 * @param placementId  占位 ID
	 * @param slotIndex    展示序号
	 * @param config 查询配置
	 * @return    记录列表
	 */
	private List<StatEntry> queryRecords(String placementId, int slotIndex, PlacementConfig config, int records) {
		// This uses the same midnight-aligned window as loadValue. However, slotIndex is passed
		// unchanged instead of being mapped through slot mode, and the row limit comes from the
		// records argument rather than from config.
		long startTime = System.currentTimeMillis() - config.getDays() * 24 * 60 * 60 * 1000L;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startTime = calendar.getTimeInMillis();
		return storage.queryList(
		   placementId, slotIndex, startTime, records
		);
	}
}
