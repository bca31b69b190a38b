package com.tp.common;

import java.nio.charset.Charset;

/** The charsets of the disk cache's journal. */
public final class DiskLruCacheUtil {
    public static final Charset a = Charset.forName("US-ASCII");
}
