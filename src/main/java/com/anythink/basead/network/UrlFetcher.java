/*
 * Makes one blocking HTTP request to the given URL. A 200 response body becomes an AdResponse
 * built from two fields of a nested JSON object. Any other status, and any exception, is reported
 * through EventTracker.reportOfferDetail with the offer's app key and the URL, and the method
 * returns null. queryParam reads one query parameter from a URL and returns null if parsing
 * throws.
 */
package com.anythink.basead.network;

import android.net.Uri;

import com.anythink.basead.model.AdResponse;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.report2.EventTracker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class UrlFetcher {
    public static AdResponse fetch(AdCacheInfo adCacheInfo, AdOffer adOffer, String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            try {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod(StringDecoder.decode("", ""));
                // Redirects are not followed, so a 3xx answer counts as a non-200 status and is
                // reported.
                httpURLConnection.setInstanceFollowRedirects(false);
                // Only the connect timeout is set, to 30000 ms. No read timeout is set here, so
                // reading uses the connection's default.
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == 200) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // No charset is given, so the body is decoded with the platform default
                    // charset.
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        // Line breaks are dropped when the lines are joined. JSON treats line
                        // breaks between tokens as whitespace only.
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                    // If the nested object is absent, optJSONObject returns null and the next line
                    // throws. The catch below then reports that exception.
                    JSONObject optJSONObject = new JSONObject(sb.toString()).optJSONObject(StringDecoder.decode("", ""));
                    AdResponse adResponse = new AdResponse(optJSONObject.optString(StringDecoder.decode("", "")), "", optJSONObject.optString(StringDecoder.decode("", "")));
                    bufferedReader.close();
                    inputStreamReader.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return adResponse;
                }
                // A non-200 status is reported with the code as text and an empty message.
                EventTracker.reportOfferDetail(adCacheInfo, adOffer, adOffer.getAppKey(), url, String.valueOf(responseCode), "");
                return null;
            } catch (Exception e2) {
                // Exceptions are reported with an empty status and the exception message. adOffer
                // must be non-null here too, because getAppKey is called on it.
                EventTracker.reportOfferDetail(adCacheInfo, adOffer, adOffer.getAppKey(), url, "", e2.getMessage());
                return null;
            }
        } finally {
            // the connection is still null when opening it failed
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    public static String queryParam(String url) {
        try {
            return Uri.parse(url).getQueryParameter(StringDecoder.decode("", ""));
        } catch (Throwable th) {
            return null;
        }
    }
}
