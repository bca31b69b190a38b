/*
 * Builds and sends one bid request for a unit and reports the result to a BidListennning. The
 * caller constructs it with placement, unit and session ids, sets the ad type, times, play time,
 * video flag and listener, then calls requestBid. requestBid collects app, unit, session, device
 * and type-specific values into RequestParams and sends them through BidParams.get with an
 * anonymous BidCallback. That callback reports to BidReporter and then notifies the listener
 * through the static helpers at the end of the class. isRequesting blocks overlapping calls and is
 * cleared when validation fails, on a thrown exception, and in both callback outcomes.
 */
package com.mbridge.msdk.mbbid.common.bid;

import static strings.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.compat.VersionFlags;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.cache.UnitCache;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.mbbid.common.BidResponsedEx;
import com.mbridge.msdk.mbbid.common.request.BidParams;
import com.mbridge.msdk.mbbid.common.report.BidReporter;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidResponsed;

import java.lang.reflect.Method;

import org.json.JSONObject;

public final class BidRequest {
    private int adType;
    private BidResponsedEx bidResponse;
    private boolean isVideo;
    private BidListennning listener;
    private int playTime;
    private Context context;
    private long endTime;
    private long startTime;
    /**
     * Set true at the start of requestBid and reset only by the paths listed above, so the object
     * can be reused after each completed attempt.
     */
    private boolean isRequesting = false;
    private String unitId;
    private String placementId;
    private String sessionId;

    /**
     * Argument order is placement id, unit id, session id. The context is read from SdkController
     * once, at construction.
     */
    public BidRequest(String paramString1, String paramString2,
                      String paramString3) {
        this.placementId = paramString1;
        this.unitId = paramString2;
        this.sessionId = paramString3;
        this.context = SdkController.getInstance().getContext();
    }

    public final void setAdType(int paramInt) {
        this.adType = paramInt;
    }

    public final void setEndTime(long paramLong) {
        this.endTime = paramLong;
    }

    public final void requestBid(boolean paramBoolean) {
        try{
        // A second call while one is in flight fails through the listener; the flag stays true
        // because the first request still owns it.
        if (this.isRequesting) {
            callFailed( decode("", ""));
            return;
        }
        this.isRequesting = true;
        Object context = this.context;
        BidCallback callback;
        if (context == null) {
            callFailed(decode("", ""));
        }
        BaseParams localBaseParams = new BidParams(this.context);
        RequestParams localRequestParams = new RequestParams();
        String appId = SdkController.getInstance().getAppId();
        localRequestParams.put(decode("", ""), appId);
        // The cid value is the MD5 of the app id followed directly by the app key, e.g. id "12"
        // and key "ab" hash "12ab".
        String cid = SameMD5.getMD5(appId + SdkController.getInstance().getAppKey());
        localRequestParams.put(decode("", ""), cid);
        localRequestParams.put(decode("", ""), this.unitId);
        // A null or empty placement is normalized to "" so the placement parameter is always sent.
        if (TextUtils.isEmpty(this.placementId)) {
            this.placementId = "";
        }
        localRequestParams.put(decode("", ""), this.placementId);
        if (VersionFlags.isVersion2()) {
            localRequestParams.put(decode("", ""), "");
        }
        localRequestParams.put(decode("", ""), this.sessionId);
        localRequestParams.put(RequestParams.unitParamKey, DensityUtils.getUnitParam(this.context, this.unitId));
        // The cached unit settings are sent, with "" as the default when nothing is cached.
        localRequestParams.put(RequestParams.unitSettingKey, UnitCache.get(unitId, ""));
        if (this.isVideo) {
            localRequestParams.put(decode("", ""), decode("", ""));
        } else {
            localRequestParams.put(decode("", ""), decode("", ""));
        }
        localRequestParams.put(decode("", ""), DeviceUtils.getScreenHeight(this.context) + "");
        int type = this.adType;
        // Types 296, 297 and 298 each need startTime and endTime to be positive, set earlier via
        // the setters. If either is missing the request fails before sending and isRequesting is
        // cleared. Each of these types adds an end/start range, and 296 and 297 also add one value
        // of their own.
        if (type == 296) {
            if ((this.startTime <= 0L) || (this.endTime <= 0L)) {
                this.isRequesting = false;
                callFailed(decode("", ""));
                return;
            }
            // The range is written end time first, then a separator, then start time.
            localRequestParams.put(decode("", ""),
                    this.endTime + decode("", "") + this.startTime);
            try {
                // Looks up a static one-String method by reflection and calls it with unitId; its
                // result is sent only if it is a String, and any exception aborts the whole
                // request.
                Method method = Class.forName(decode("", "")).getMethod(decode("", ""), String.class);
                Object obj = method.invoke(null, this.unitId);
                if ((obj instanceof String)) {
                    localRequestParams.put(decode("", ""), method.invoke(null, this.unitId).toString());
                }
            } catch (Exception localException) {
                this.isRequesting = false;
                callFailed(decode("", ""));
                return;
            }
        } else if (type == 297) {
            if ((this.startTime <= 0L) || (this.endTime <= 0L)) {
                this.isRequesting = false;
                callFailed(decode("", ""));
                return;
            }
            localRequestParams.put(decode("", ""),
                    this.endTime + decode("", "") + this.startTime);
            // Play time comes from setPlayTime and defaults to 0.
            localRequestParams.put(decode("", ""), this.playTime + "");
        } else if (type == 298) {
            if ((this.startTime <= 0L) || (this.endTime <= 0L)) {
                this.isRequesting = false;
                callFailed(decode("", ""));
                return;
            }
            localRequestParams.put(decode("", ""),
                    this.endTime + decode("", "") + this.startTime);
        } else {
            // Every other ad type skips the time checks, and paramBoolean picks between two values
            // for one key.
            if (paramBoolean) {
                localRequestParams.put(decode("", ""), decode("", ""));
            } else {
                localRequestParams.put(decode("", ""), decode("", ""));
            }
        }
        // The device-token hash is computed once and captured, so the sent parameter and both
        // reports carry the same value.
        final String deviceMd5 = SameMD5.getMD5(DensityUtils.getDeviceToken());
        localRequestParams.put(decode("", ""), deviceMd5);
        // Each outcome clears isRequesting before notifying the listener, so the listener may
        // start a new requestBid from inside its callback.
        callback = new BidCallback(this.placementId, this.unitId) {
            @Override
            public final void onBidLoaded(BidResponsedEx bidResponsedEx) {
                BidRequest.setRequesting(BidRequest.this, false);
                BidRequest.setBidResponse(BidRequest.this, bidResponsedEx);
                BidReporter.reportSuccess(BidRequest.getContext(BidRequest.this), BidRequest.getUnitId(BidRequest.this), bidResponsedEx.getBidId(), deviceMd5, bidResponsedEx.getBidToken());
                BidRequest.callSuccess(BidRequest.this, bidResponsedEx);
            }

            @Override
            public final void onBidFailed(int errCode, String errMsg) {
                BidRequest.setRequesting(BidRequest.this, false);
                BidReporter.reportFailure(BidRequest.getContext(BidRequest.this), BidRequest.getUnitId(BidRequest.this), errMsg, deviceMd5);
                BidRequest.failRequest(BidRequest.this, errMsg);
            }
        };
        callback.setUnitId(this.unitId);
        callback.setPlacementId(this.placementId);
        // The result arrives later through the callback, so isRequesting stays true until
        // onBidLoaded or onBidFailed runs.
        localBaseParams.get(1,
                DomainConfig.getInstance().buildUrl(false, ""),
                localRequestParams, callback);
        } catch(Throwable e){
            // Any Throwable while building or sending clears the flag and passes the throwable's
            // message, possibly null, to the listener.
            this.isRequesting = false;
            callFailed(e.getMessage());
        }
    }

    public final void setPlayTime(int paramInt) {
        this.playTime = paramInt;
    }

    public final void setStartTime(long paramLong) {
        this.startTime = paramLong;
    }

    /**
     * Failures are dropped silently when no listener is set.
     */
    private void callFailed(String paramString) {
        
        if (this.listener != null) {
            this.listener.onFailed(paramString);
        }
    }

    public final void setVideo(boolean paramBoolean) {
        this.isVideo = paramBoolean;
    }

    public final void setListener(BidListennning paramBidListennning) {
        this.listener = paramBidListennning;
    }

    /**
     * These static helpers let the anonymous BidCallback read and update this request's private
     * state.
     */
    public static void callSuccess(BidRequest paramBidRequest,
                                   BidResponsed paramBidResponsed) {
        
        if (paramBidRequest.listener != null) {
            paramBidRequest.listener.onSuccessed(paramBidResponsed);
        }
    }

    public static void failRequest(BidRequest paramBidRequest, String paramString) {
            paramBidRequest.callFailed(paramString);
    }

    /**
     * Stores the response and returns the same object it was given.
     */
    public static BidResponsedEx setBidResponse(BidRequest paramBidRequest,
                                                BidResponsedEx paramBidResponsedEx) {
        paramBidRequest.bidResponse = paramBidResponsedEx;
        return paramBidResponsedEx;
    }

    public static boolean setRequesting(BidRequest paramBidRequest,
                                        boolean paramBoolean) {
        paramBidRequest.isRequesting = paramBoolean;
        return paramBoolean;
    }

    public static Context getContext(BidRequest paramBidRequest) {
        return paramBidRequest.context;
    }

    public static String getUnitId(BidRequest paramBidRequest) {
        return paramBidRequest.unitId;
    }
}
