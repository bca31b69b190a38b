package com.tradplus.ads.core.cache;

/** One loaded ad held for showing. */
public class AdCache {
}
