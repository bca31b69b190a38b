package com.mbridge.msdk.cache2.net.http;

/** The HTTP transport of the event upload (the URL of its RequestParams is the endpoint). */
public final class HttpReportSender {
}
