/*
 * Extends VideoOffer with fields that are only set while a cached response is read. The one value
 * read back inside the class is the fetch priority, which getKind returns to fulfil PriorityOffer.
 */
package com.anythink.core.common.config2;

/**
 * An offer of the own network read from a cached ad response (the second load flow): the offer fields plus
 * the response's display, bid and cache settings.
 */
public class CachedAdOffer extends VideoOffer implements PriorityOffer {
    private int fetchPriority;
    private String title;
    private String subtitle;
    private int cacheMode;
    private long createTime;
    /**
     * Starts at 1 when the response sets no display type; the other int fields start at 0 and the
     * references at null.
     */
    private int displayType = 1;
    private String bidUnit;
    private int bidMode;
    private String parentUnitId;
    private StrategyConfig2 strategyConfig;
    private AdStrategy cacheConfig;

    public final void setFetchPriority(int fetchPriority) { this.fetchPriority = fetchPriority; }

    @Override
    public final int getKind() { return fetchPriority; }

    public final void setTitle(String title) { this.title = title; }
    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public final void setCacheMode(int cacheMode) { this.cacheMode = cacheMode; }
    public final void setCreateTime(long createTime) { this.createTime = createTime; }
    public final void setDisplayType(int displayType) { this.displayType = displayType; }
    public final void setBidUnit(String bidUnit) { this.bidUnit = bidUnit; }
    public final void setBidMode(int bidMode) { this.bidMode = bidMode; }
    public final void setParentUnitId(String parentUnitId) { this.parentUnitId = parentUnitId; }
    public final void setStrategyConfig(StrategyConfig2 strategyConfig) { this.strategyConfig = strategyConfig; }
    public final void setCacheConfig(AdStrategy cacheConfig) { this.cacheConfig = cacheConfig; }
}
