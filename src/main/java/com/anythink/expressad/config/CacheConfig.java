/*
 * Global mutable settings kept as static fields; cacheTtlMillis of 21600000 ms is six hours.
 */
package com.anythink.expressad.config;

/**
 * 描述：一些全局配置
 */
public final class CacheConfig {

    public static int cacheTtlMillis = 21600000;

    public static int MODE_ONE = 1;

    public static int MODE_TWO = 2;

    public static String configValue = codec.StringDecoder.o("", "");
}
