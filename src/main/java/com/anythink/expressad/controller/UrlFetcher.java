/*
 * Performs one HTTP request without following redirects and returns a FetchResponse holding the
 * status, selected headers and, when allowed, the body. The constructor initializes the
 * configuration holders and keeps a CampaignConfig, falling back to the default one when none is
 * loaded. fetch chooses request headers from its flags, the campaign info and the config. After
 * each request that connects without throwing, it remembers that URL so the next request can send
 * it. The result object is an instance field that fetch replaces on every call and that readStream
 * may also write to, so concurrent calls on one instance share it.
 */
package com.anythink.expressad.controller;

import android.text.TextUtils;
import android.webkit.URLUtil;

import codec.StringCodec;

import com.anythink.core.common.device.DeviceInfo;
import com.anythink.expressad.foundation.core.AppSettings;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.config.CampaignConfig;
import com.anythink.expressad.config.ConfigHolder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class UrlFetcher {
    /**
     * Applied to both the connect and read timeouts, so each phase may take up to 60 seconds.
     */
    private static final int TIMEOUT_MS = 60000;
    private static String userAgent;
    /**
     * The URL of the last fetch that got through connect and header reads. It is sent as a header
     * value on the next request when the config enables cookies.
     */
    private String currentUrl;
    private boolean readBody;
    private CampaignConfig config;
    /**
     * 3145728 bytes is 3 × 1024 × 1024, or 3 MiB.
     */
    private final int maxBodySize;
    private FetchResponse result;

    static {
        userAgent = StringCodec.decode("", "");
        userAgent = "";
    }

    public UrlFetcher() {
        this.readBody = true;
        this.maxBodySize = 3145728;
        ConfigHolder.init();
        AppSettings.getInstance().init();
        this.config = ConfigHolder.getConfig();
        // When no config has been loaded, the holder is initialized again and its default config
        // is used, so config is expected to be non-null for fetch.
        if (this.config == null) {
            ConfigHolder.init();
            this.config = ConfigHolder.getDefaultConfig();
        }
    }

    private void setReadBody(boolean flag) {
        this.readBody = flag;
    }

    /**
     * Returns null only when URLUtil.isNetworkUrl rejects the URL. Otherwise it returns a
     * FetchResponse; if anything throws, errorMessage is set and the fields filled before the
     * failure are kept.
     */
    public final FetchResponse fetch(String encodedUrl, boolean useDefaultAgent, boolean useCustomAgent, CampaignInfo campaignInfo) {
        HttpURLConnection httpURLConnection = null;
        if (!URLUtil.isNetworkUrl(encodedUrl)) {
            return null;
        }
        // Spaces are replaced before the URL is parsed, since a raw space would otherwise go into
        // the request line.
        String encodedUrl2 = encodedUrl.replace(" ", StringCodec.decode("", ""));
        URLUtil.isHttpsUrl(encodedUrl2);
        this.result = new FetchResponse();
        try {
            httpURLConnection = (HttpURLConnection) new URL(encodedUrl2).openConnection();
            httpURLConnection.setRequestMethod(StringCodec.decode("", ""));
            // A device user agent is set here when neither flag is set or when there is no
            // campaign info. For example, with useDefaultAgent true, useCustomAgent false and a
            // campaign whose user-agent flag is 0, neither this branch nor the next two set it.
            if ((!useDefaultAgent && !useCustomAgent) || campaignInfo == null) {
                String userAgent2 = DeviceInfo.buildUserAgent();
                httpURLConnection.setRequestProperty(StringCodec.decode("", ""), userAgent2);
            }
            if (useDefaultAgent && campaignInfo != null && (campaignInfo.getUserAgentFlag() == 1)) {
                String userAgent3 = DeviceInfo.buildUserAgent();
                httpURLConnection.setRequestProperty(StringCodec.decode("", ""), userAgent3);
            }
            if (useCustomAgent && campaignInfo != null && (campaignInfo.getCookieFlag() == 1)) {
                String userAgent4 = DeviceInfo.buildUserAgent();
                httpURLConnection.setRequestProperty(StringCodec.decode("", ""), userAgent4);
            }
            httpURLConnection.setRequestProperty(StringCodec.decode("", ""), StringCodec.decode("", ""));
            if (this.config.isCookieEnabled() && !TextUtils.isEmpty(this.currentUrl)) {
                httpURLConnection.setRequestProperty(StringCodec.decode("", ""), this.currentUrl);
            }
            httpURLConnection.setConnectTimeout(TIMEOUT_MS);
            httpURLConnection.setReadTimeout(TIMEOUT_MS);
            // Redirects are not followed, so for a 3xx response the caller receives the location
            // header instead of the target page.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.connect();
            this.result.location = httpURLConnection.getHeaderField(StringCodec.decode("", ""));
            this.result.cookie = httpURLConnection.getHeaderField(StringCodec.decode("", ""));
            this.result.responseCode = httpURLConnection.getResponseCode();
            this.result.contentType = httpURLConnection.getContentType();
            this.result.contentLength = httpURLConnection.getContentLength();
            this.result.contentEncoding = httpURLConnection.getContentEncoding();
            // This match decides whether readStream wraps the body in a GZIPInputStream.
            boolean matches = StringCodec.decode("", "").equalsIgnoreCase(this.result.contentEncoding);
            // The body is read only when all of these hold: the status is 200, readBody is true,
            // the declared length is strictly between 0 and 3145728, and the URL lacks a certain
            // suffix. An unknown length makes getContentLength return -1, so such responses are
            // skipped.
            if (this.result.responseCode == 200 && this.readBody && this.result.contentLength > 0 && this.result.contentLength < 3145728 && !TextUtils.isEmpty(encodedUrl2) && !encodedUrl2.endsWith(StringCodec.decode("", ""))) {
                try {
                    String bodyText = readStream(httpURLConnection.getInputStream(), matches);
                    if (!TextUtils.isEmpty(bodyText)) {
                        byte[] bodyBytes = bodyText.getBytes();
                        // The limit is checked again on the decoded text. For example, a
                        // compressed body declared as 500000 bytes that expands to 4 MB is dropped
                        // here.
                        if (bodyBytes != null && bodyBytes.length > 0 && bodyBytes.length < 3145728) {
                            this.result.body = bodyText.trim();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            // Reached only when connect and all header reads succeeded, so a failed request leaves
            // the previous URL in place.
            this.currentUrl = encodedUrl2;
            return this.result;
        } catch (Throwable error) {
            // Any Throwable, including a bad URL or a timeout, ends up here instead of propagating
            // to the caller.
            this.result.errorMessage = error.getMessage();
            return this.result;
        } finally {
            // Runs on both the normal and the error return, so the connection is always released
            // after connecting.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Lines are joined without separators, so "a\nb" becomes "ab". On an exception it returns
     * whatever text was read before the failure.
     */
    private String readStream(InputStream input, boolean gzip) {
        StringBuilder buffer = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream stream = gzip ? new GZIPInputStream(input) : input;
            reader = new BufferedReader(new InputStreamReader(stream));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
        } catch (Exception error) {
            // Records the message only when no response object exists yet. When called from fetch,
            // result is already set, so the exception is only printed and the partial text is
            // returned.
            if (this.result == null) {
                this.result = new FetchResponse();
                this.result.errorMessage = error.getMessage();
            }
            error.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped input stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    /**
     * A plain holder filled by fetch. body stays null unless the body-reading conditions in fetch
     * were met.
     */
    public static final class FetchResponse {
        public String location;
        public String contentType;
        public String contentEncoding;
        public String cookie;
        public int contentLength;
        public int responseCode;
        public String body;
        public String errorMessage;

        /**
         * Concatenates the fields with encoded labels. Null fields appear as the text "null".
         */
        public final String describe() {
            return StringCodec.decode("", "") + this.responseCode + StringCodec.decode("", "") + StringCodec.decode("", "") + this.location + StringCodec.decode("", "") + StringCodec.decode("", "") + this.contentType + StringCodec.decode("", "") + StringCodec.decode("", "") + this.contentLength + StringCodec.decode("", "") + StringCodec.decode("", "") + this.contentEncoding + StringCodec.decode("", "") + StringCodec.decode("", "") + this.cookie;
        }

        @Override
        public final String toString() {
            // Built the same way as describe, with an extra leading encoded prefix.
            return new StringBuilder(StringCodec.decode("", "")).append(StringCodec.decode("", ""))
                    .append(this.responseCode).append(StringCodec.decode("", ""))
                    .append(StringCodec.decode("", "")).append(this.location).append(StringCodec.decode("", ""))
                    .append(StringCodec.decode("", "")).append(this.contentType).append(StringCodec.decode("", ""))
                    .append(StringCodec.decode("", "")).append(this.contentLength).append(StringCodec.decode("", ""))
                    .append(StringCodec.decode("", "")).append(this.contentEncoding).append(StringCodec.decode("", ""))
                    .append(StringCodec.decode("", "")).append(this.cookie).toString();
        }
    }
}
