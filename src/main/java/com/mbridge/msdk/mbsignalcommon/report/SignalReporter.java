/*
 * Handles report calls from the JavaScript bridge and answers each through WindVaneBridge with a
 * Base64-encoded JSON status. report compares the event name, ignoring case, with two decoded
 * constants to pick a path. One path flattens the array's entries into a string and posts it to
 * the analytics host. The other reads eleven positional fields into a ReportEntity and inserts it
 * into CampaignStore. Every call, including one that throws, ends in exactly one sendResult, and a
 * single shared instance is reached through getInstance.
 */
package com.mbridge.msdk.mbsignalcommon.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.ReportEntity;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalReporter {

    private static String tag;
    private String endpoint = codec.StringDecoder.decode("", "");
    /**
     * These are the status codes written into the callback JSON: resultSuccess for a handled call,
     * resultError for bad input or a thrown error.
     */
    public int resultSuccess = 0;
    public int resultError = 1;

    static {
        // The second assignment replaces the decoded value, so the tag used for logging and
        // returned by getTag is the one set by the later statement.
        tag = codec.StringDecoder.decode("", "");
        tag = "";
    }

    public static SignalReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes this holder once, with its own locking, so every getInstance caller
     * shares one instance.
     */
    public static final class InstanceHolder {
        private static SignalReporter instance = new SignalReporter();

        public static SignalReporter getInstance() {
            return instance;
        }
    }

    public final void report(final Object jsResultCallback, String statEventName, JSONArray arr, int signalType) {
        try {
            // A null or empty array is rejected with resultError before the event name is looked
            // at.
            if (arr == null) {
                this.sendResult(resultError, codec.StringDecoder.decode("", ""), jsResultCallback);
                return;
            } else {
                final int arrLength = arr.length();
                if (arrLength == 0) {
                    this.sendResult(resultError, codec.StringDecoder.decode("", ""), jsResultCallback);
                    return;
                }
                // Entries 0 to n-2 are each appended as a field, a separator, a second value and
                // another separator. The last entry gets no trailing separator. So three entries
                // give A s a t B s b t C s c, where s and t are the two decoded separators.
                // Entries that are not objects are skipped.
                if (codec.StringDecoder.decode("", "").equalsIgnoreCase(statEventName)) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < arrLength - 1; i++) {
                        JSONObject jsonObject = arr.optJSONObject(i);
                        if (jsonObject != null) {
                            stringBuffer.append(jsonObject.optString(codec.StringDecoder.decode("", "")));
                            stringBuffer.append(codec.StringDecoder.decode("", ""));
                            stringBuffer.append(jsonObject.opt(codec.StringDecoder.decode("", "")));
                            stringBuffer.append(codec.StringDecoder.decode("", ""));
                        }
                    }
                    JSONObject jsonObject = arr.optJSONObject(arrLength - 1);
                    if (jsonObject != null) {
                        stringBuffer.append(jsonObject.optString(codec.StringDecoder.decode("", "")));
                        stringBuffer.append(codec.StringDecoder.decode("", ""));
                        stringBuffer.append(jsonObject.opt(codec.StringDecoder.decode("", "")));
                    }
                    final String reportUrlData = stringBuffer.toString();
                    Context context = SdkController.getInstance().getContext();
                    // With no context or an empty flattened string nothing is posted, yet the
                    // caller is still told success.
                    if (context != null && !TextUtils.isEmpty(reportUrlData)) {
                        try {
                            BaseParams request = new ReportRequest(context);
                            RequestParams requestParams = ImageLoadReporter.buildParams(reportUrlData, context);
                            // The post goes to the analytics host from DomainConfig, with params
                            // from ImageLoadReporter.buildParams. Both response callbacks are
                            // empty, so the network result never reaches the JavaScript side, and
                            // only errors thrown while setting up the request are logged.
                            request.post(
                                    0,
                                    DomainConfig.getInstance().analyticsHost,
                                    requestParams,
                                    new ReportResponseHandler() {
                                        @Override
                                        public final void onSuccess(String result) {
                                        }

                                        @Override
                                        public final void onFailed(String error) {
                                        }
                                    });
                        } catch (Exception e) {
                            Logger2.e(SignalReporter.tag, e.getMessage());
                        }
                    }
                } else if (codec.StringDecoder.decode("", "").equalsIgnoreCase(statEventName)) {
                    // Slots past the array's end, or holding no object, keep these defaults: -1
                    // for numbers and an empty string for text.
                    String errorUrl = "";
                    String errorStatus = "";
                    int errorLimit = -1;
                    String messageUrl = "";
                    int messageStatus = -1;
                    int messageLimit = -1;
                    int domainLimit = -1;
                    int reportErrorUrlTimes = -1;
                    String reportErrorUrl = "";
                    int reportErrorStatusTimes = -1;
                    String signalKey = "";

                    if (arrLength > 0) {
                        JSONObject item = arr.optJSONObject(0);
                        if (item != null) {
                            // getString and getInt throw JSONException when the key is absent or
                            // cannot be coerced. That skips the insert and reaches the outer
                            // catch, so the caller gets resultError with the exception message
                            // appended.
                            errorUrl = item.getString(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 1) {
                        JSONObject item = arr.optJSONObject(1);
                        if (item != null) {
                            errorLimit = item.getInt(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 2) {
                        JSONObject item = arr.optJSONObject(2);
                        if (item != null) {
                            domainLimit = item.getInt(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 3) {
                        JSONObject item = arr.optJSONObject(3);
                        if (item != null) {
                            messageStatus = item.getInt(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 4) {
                        JSONObject item = arr.optJSONObject(4);
                        if (item != null) {
                            messageLimit = item.getInt(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 5) {
                        JSONObject item = arr.optJSONObject(5);
                        if (item != null) {
                            errorStatus = item.getString(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 6) {
                        JSONObject item = arr.optJSONObject(6);
                        if (item != null) {
                            messageUrl = item.getString(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 7) {
                        JSONObject item = arr.optJSONObject(7);
                        if (item != null) {
                            reportErrorUrlTimes = item.getInt(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 8) {
                        JSONObject item = arr.optJSONObject(8);
                        if (item != null) {
                            reportErrorUrl = item.getString(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 9) {
                        JSONObject item = arr.optJSONObject(9);
                        if (item != null) {
                            reportErrorStatusTimes = item.getInt(codec.StringDecoder.decode("", ""));
                        }
                    }
                    if (arrLength > 10) {
                        JSONObject item = arr.optJSONObject(10);
                        if (item != null) {
                            signalKey = item.getString(codec.StringDecoder.decode("", ""));
                        }
                    }

                    try {
                        Context context = SdkController.getInstance().getContext();
                        if (context != null) {
                            // The arguments follow the same order as the array slots.
                            ReportEntity reportEntity =
                                    new ReportEntity(
                                            errorUrl,
                                            errorLimit,
                                            domainLimit,
                                            messageStatus,
                                            messageLimit,
                                            errorStatus,
                                            messageUrl,
                                            reportErrorUrlTimes,
                                            reportErrorUrl,
                                            reportErrorStatusTimes,
                                            signalKey);
                            // Database errors here are only logged, and the call still reports
                            // success, unlike a parsing error above.
                            CampaignStore.getInstance(DbHelper.getInstance(context)).insert(reportEntity);
                        }
                    } catch (Throwable e) {
                        Logger2.d(SignalReporter.tag, e.getMessage());
                    }
                }
            }

            // Reached after either path finishes. It is also reached when the event name matches
            // neither constant, in which case the array is ignored but success is still sent.
            this.sendResult(this.resultSuccess, codec.StringDecoder.decode("", ""), jsResultCallback);
        } catch (Throwable e) {
            Logger2.d(tag, e.getMessage());
            // The error message is a decoded prefix followed by the thrown message.
            this.sendResult(this.resultError, codec.StringDecoder.decode("", "") + e.getMessage(), jsResultCallback);
        }
    }

    /**
     * Puts the status and message under two decoded keys, serializes the object and Base64-encodes
     * its default-charset bytes with flag 2, Android's NO_WRAP, so the callback gets one unbroken
     * line. Every exception, including one from the bridge, is caught and logged, so this method
     * never throws back into report.
     */
    private void sendResult(int resultStatus, String resultMessage, Object jsResultCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(codec.StringDecoder.decode("", ""), resultStatus);
            jsonObject.put(codec.StringDecoder.decode("", ""), resultMessage);
            WindVaneBridge.getInstance().sendCallback(jsResultCallback, Base64.encodeToString(jsonObject.toString().getBytes(), 2));
        } catch (JSONException e) {
            Logger2.d(tag, e.getMessage());
        } catch (Throwable e) {
            Logger2.d(tag, e.getMessage());
        }
    }

    public static String getTag() {
        return tag;
    }
}
