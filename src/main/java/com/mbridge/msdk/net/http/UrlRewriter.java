package com.mbridge.msdk.net.http;

/** Rewrites a URL before it is opened (null = refuse it). */
public interface UrlRewriter {
    String rewriteUrl(String url);
}
