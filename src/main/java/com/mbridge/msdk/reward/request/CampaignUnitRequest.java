/*
 * Turns the JSON reply of a campaign request into either an ad unit or a list of frames, and
 * reports the outcome through three abstract callbacks that subclasses implement. onSuccess reads
 * a state field from the body. State 1 records timing, picks one of two CampaignUnit parsers by a
 * type string, and reports either loaded data or failure. Any other state goes to
 * handleResponseError, which attaches an error code to the report object. requestMode picks the
 * path: 0 parses on a pool thread and delivers on the main handler, 1 parses and delivers inline.
 * setUnitId and setReportListener should be called before the response arrives, because both paths
 * read those fields.
 */
package com.mbridge.msdk.reward.request;

import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.error.ErrorCodes;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

public abstract class CampaignUnitRequest extends BaseRequest<JSONObject> {

    private static String TAG;

    /**
     * Passed to both CampaignUnit parsers as the owning unit id.
     */
    private String unitId;
    /**
     * Chooses the branch in onSuccess: 0 for ad units, 1 for frames; any other value leaves a
     * successful response with no callback.
     */
    private int requestMode;
    /**
     * Receives error codes from handleResponseError and is attached as metrics data to a loaded
     * unit; when it is null, failures still reach onLoadFailed.
     */
    private CampaignReport reportListener;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onError(RequestError requestError) {
        Logger2.log(TAG, StringDecoder.decode("", "")
        		+ requestError.errorType);
        // Network-level failures skip body parsing; the request error type becomes the code and
        // the message comes from NetErrorMessages.
        this.onLoadFailed(requestError.errorType, NetErrorMessages.getErrorMessage(requestError), reportListener);
    }

    @Override
    public void onSuccess(Response<JSONObject> response) {
        super.onSuccess(response);
        // A missing response or network response ends handling with no callback at all.
        if (response == null) return;
        if (response.networkResponse == null) return;

        if (requestMode == 0) {
            // Headers, body and state are captured in finals because the pool runnable reads them
            // after this method returns.
            final List<StringPair> pairs = response.networkResponse.headers;
            final JSONObject object = response.result;
            final int state = object.optInt(
            		StringDecoder.decode("", "")
            		);

            // Only state 1 counts as success; the request time is stamped before parsing starts.
            if (1 == state) {
                calcRequestTime(System.currentTimeMillis());
                final String unitType = object.optString(
                		StringDecoder.decode("", "")
                		);
                ExecutorPools.getCachedPool().execute(new Runnable() {

                    @Override
                    public final void run() {
                        // 在后台线程解析广告单元，结果回到主线程处理
                        CampaignUnit unit = StringDecoder.decode("", "").equals(unitType)
                                ? CampaignUnit.parseV5CampaignUnit(object.optJSONObject(
                        		StringDecoder.decode("", "")), getUnitId(CampaignUnitRequest.this))
                                : CampaignUnit.parseCampaignUnit(object.optJSONObject(
                        		StringDecoder.decode("", "")), getUnitId(CampaignUnitRequest.this));

                        ExecutorPools.getMainHandler().post(new Runnable() {
                            @Override
                            public final void run() {
                                // A null unit, a null ad list and an empty ad list are all treated
                                // as failure.
                                if (unit == null || unit.getAds() == null || unit.getAds().size() <= 0) {
                                    String msg = null;
                                    if (unit != null) {
                                        msg = unit.getMsg();
                                    }

                                    // The unit's own message wins; an empty or null one falls back
                                    // to a field of the response body.
                                    msg = TextUtils.isEmpty(msg) ? object.optString(
                        		StringDecoder.decode("nqWd", "1268638b4a0cbfe7b734ba64d0525784")) : msg;
                                    // The code passed here is the response state, which is 1 on
                                    // this path.
                                    onLoadFailed(state, msg, getReportListener(CampaignUnitRequest.this));
                                } else {
                                    // Metrics are attached before onUnitLoaded so the subclass
                                    // receives a unit that already carries them; saveRequestTime
                                    // then gets the ad count.
                                    unit.setMetricsData(getReportListener(CampaignUnitRequest.this));
                                    onUnitLoaded(pairs, unit);
                                    saveRequestTime(unit.getAds().size());
                                }
                            }
                        });
                    }
                });
            } else {
                // Non-success states are classified from both the headers and the body.
                this.handleResponseError(pairs, object, state, reportListener);
            }
        } else {
            // 解析 Frames
            if (requestMode == 1) {
                final List<StringPair> pairs = response.networkResponse.headers;
                final JSONObject object = response.result;

                final int state = object.optInt(
                		StringDecoder.decode("", "")
                		);
                if (1 == state) {
                    calcRequestTime(System.currentTimeMillis());
                    final CampaignUnit unit;
                    final String unitType = object.optString(
                    		StringDecoder.decode("", "")
                    		);
                    if (StringDecoder.decode("", "").equals(unitType)) {
                        unit = CampaignUnit.parseV5CampaignUnit(object.optJSONObject(
                		StringDecoder.decode("", "")), unitId);
                    } else {
                        unit = CampaignUnit.parseCampaignUnit(object.optJSONObject(
                		StringDecoder.decode("", "")), unitId);
                    }

                    // Success needs a non-null, non-empty frame list; its size, for example 3
                    // frames, is what saveRequestTime records.
                    if (unit != null && unit.getListFrames() != null && unit.getListFrames().size() > 0) {
                        List<Frame> frames = unit.getListFrames();
                        onFramesLoaded(frames);
                        saveRequestTime(frames.size());
                    } else {
                        String msg = null;
                        if (unit != null) {
                            msg = unit.getMsg();
                        }
                        onLoadFailed(state, TextUtils.isEmpty(msg) ? 
                        		object.optString(
                		StringDecoder.decode("", ""))
                        		: msg, reportListener);
                    }
                } else {
                    this.handleResponseError(pairs, object, state, reportListener);
                }
            }
        }
    }

    /**
     * Called on the main thread with the response headers and a unit holding at least one ad.
     */
    public abstract void onUnitLoaded(List<StringPair> headers, CampaignUnit unit);

    /**
     * Called with a non-empty frame list in mode 1, on the thread that delivered the response.
     */
    public abstract void onFramesLoaded(List<Frame> frames);

    /**
     * The code is either the request error type or the response state, and report may be null.
     */
    public abstract void onLoadFailed(int code, String msg, CampaignReport report);

    /**
     * 处理返回错误的情况：响应头结果匹配时报 880018，否则按 state 报 880017 或 880003
     */
    private void handleResponseError(List<StringPair> pairs, JSONObject resJson, int state, CampaignReport listener) {
        // The loop keeps overwriting resultVal, so the last matching header wins; null or empty
        // headers leave it empty and force the else branch.
        String resultVal = "";
        if (pairs != null && pairs.size() > 0) {
            for (StringPair header : pairs) {
                if (header != null) {
                    String headKey = header.getKey();
                    if (!TextUtils.isEmpty(headKey) && headKey.equals(StringDecoder.decode("", ""))) {
                        resultVal = header.getValue();
                    }
                }
            }
        }
        String msg = StringDecoder.decode("",
        		"")
        		+ resJson.optString(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(resultVal) && resultVal.equals(StringDecoder.decode("", ""))) {
            MBridgeError error = ErrorCodes.createError(880018, msg);
            if (listener != null) {
                listener.setError(error);
                // The flag records which branch built the error: true for the header match, false
                // for the state-based codes.
                listener.setFlagT(true);
                // The error's own message replaces an empty msg only when a listener exists;
                // without one, msg is passed through unchanged.
                if (TextUtils.isEmpty(msg)) {
                    msg = error.getMessage();
                }
            }
            onLoadFailed(state, msg, listener);
        } else {
            MBridgeError error = null;
            // A state of -1 maps to 880017; any other non-success state, such as 0 or 5, maps to
            // 880003.
            if (state == -1) {
                error = ErrorCodes.createError(880017, msg);
            } else {
                error = ErrorCodes.createError(880003, msg);
            }
            if (listener != null) {
                listener.setError(error);
                listener.setFlagT(false);
                if (TextUtils.isEmpty(msg)) {
                    msg = error.getMessage();
                }
            }
            onLoadFailed(state, msg, listener);
        }
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final void setReportListener(CampaignReport listener) {
        this.reportListener = listener;
    }

    /**
     * The runnables in onSuccess call these accessors when they run, so they see the field values
     * at parse time rather than at submission.
     */
    public static String getUnitId(CampaignUnitRequest request) {
        return request.unitId;
    }

    public static CampaignReport getReportListener(CampaignUnitRequest request) {
        return request.reportListener;
    }
}
