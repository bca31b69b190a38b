/*
 * Collects the ids, timing, rank, error code and JSON attachments of one ad request step, and
 * turns them into a report JSONObject through buildJson. Callers fill the public fields and
 * setters first, then call buildJson with a request type. Some entries are written only when a
 * field holds a set value. getNetworkTypeName maps networkFirmId to a name by matching it against
 * the LEVEL fields, which the static block assigns when the class is initialized.
 */
package com.anythink.core.common.config2;

import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;

import org.json.JSONObject;

public abstract class AdBaseItem {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;

    public static final int TYPE_TEN = 10;

    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
    public static final int STATE_EIGHT = 8;

    /**
     * STATE_FIVE_ALT has the same value as STATE_FIVE, so once a field stores 5 the two cannot be
     * told apart.
     */
    public static final int STATE_FIVE_ALT = 5;

    public static final int STATE_SIX = 6;

    /**
     * Only the value 1 makes buildJson add costTime, startStatus and bidFlag itself; 0, 2 or any
     * other value leaves all three out.
     */
    public int bidFlag;
    /**
     * 广告请求Id
     */
    public String requestId;
    /**
     * 广告位Id
     */
    public String placementId;
    /**
     * 平台Id
     */
    public String networkFirmId;
    public int startStatus;
    public int costTime;
    /**
     * -1 means no rank, and buildJson omits the rank entry while it holds -1. A rank of 0 is still
     * written.
     */
    public int rank = -1;
    public String adSourceType;
    /**
     * 广告源id
     */
    String adSourceId;
    /**
     * 广告单元id
     */
    private String adUnitId;
    /**
     * 请求的错误信息
     */
    public String errorMessage;
    /**
     * 请求的错误码
     */
    private int errorCode;
    public int loadStatus;
    /**
     * 重试的次数
     */
    public int retryCount;
    public String extraInfo;
    /**
     * Held as a plain Object with no type check, and buildJson does not report it.
     */
    private Object adObject;
    /**
     * 额外的字段
     */
    private JSONObject extraJson;
    private JSONObject trackJson;
    /**
     * Stored and returned as given; buildJson does not report it.
     */
    private int sourceFlag;
    public static final String EMPTY = codec.StringDecoder.decode("", "");
    /**
     * The LEVEL field initializers run before the static block below, which then replaces every
     * value, so getNetworkTypeName compares against the decoded values and not against these
     * literals.
     */
    public static String LEVEL_0 = "0";
    public static String LEVEL_1 = "1";
    public static String LEVEL_2 = "2";
    public static String LEVEL_3 = "3";
    public static String LEVEL_4 = "4";

    static {
        LEVEL_0 = codec.StringDecoder.decode("", "");
        LEVEL_1 = codec.StringDecoder.decode("", "");
        LEVEL_2 = codec.StringDecoder.decode("", "");
        LEVEL_3 = codec.StringDecoder.decode("", "");
        LEVEL_4 = codec.StringDecoder.decode("", "");
    }

    /**
     * Builds a new JSONObject on each call, adding entries in a fixed order, and any exception
     * ends the filling early. Example: with networkFirmId "abc", Integer.parseInt throws, the
     * catch prints the stack trace, and the returned object holds only the request type, requestId
     * and placementId. A null String passed to JSONObject.put removes that key, so null ids leave
     * their entries out instead of writing null.
     */
    public JSONObject buildJson(int requestType) {
        JSONObject info = new JSONObject();
        try {
            info.put(codec.StringDecoder.decode("", ""), requestType);
            info.put(codec.StringDecoder.decode("", ""), requestId);
            info.put(codec.StringDecoder.decode("", ""), placementId);
            if (!TextUtils.isEmpty(networkFirmId)) {
                // Only non-empty ids are parsed. A non-numeric id throws NumberFormatException,
                // which skips every put after this one.
                info.put(codec.StringDecoder.decode("", ""), Integer.parseInt(networkFirmId));
            }
            info.put(codec.StringDecoder.decode("", ""), SdkManager.getInstance().getSdkId());
            // This local requestId shadows the field. It holds what SdkManager returns for the
            // field's value and is written only when it is non-empty.
            String requestId = SdkManager.getInstance().getOrGenerateId(this.requestId);
            if (!TextUtils.isEmpty(requestId)) {
                info.put(codec.StringDecoder.decode("", ""), requestId);
            }
            if (rank != -1) {
                info.put(codec.StringDecoder.decode("", ""), rank);
            }

            // The three bid timing entries are written together or not at all, and only when
            // bidFlag is exactly 1.
            if (bidFlag == 1) {
                info.put(codec.StringDecoder.decode("", ""), costTime);
                info.put(codec.StringDecoder.decode("", ""), startStatus);
                info.put(codec.StringDecoder.decode("", ""), bidFlag);
            }

            info.put(codec.StringDecoder.decode("", ""), adSourceType);
            info.put(codec.StringDecoder.decode("", ""), adSourceId);
            info.put(codec.StringDecoder.decode("", ""), adUnitId);

            // Written only after setExtraJsonObject received a non-null object. Passing null to
            // that setter drops the entry again.
            if (extraJson != null) {
                info.put(codec.StringDecoder.decode("", ""), extraJson);
            }

            // errorCode is written on every successful pass, as 0 if setErrorCode was never
            // called.
            info.put(codec.StringDecoder.decode("", ""), errorCode);

            if (trackJson != null) {
                info.put(codec.StringDecoder.decode("", ""), trackJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public final void setExtraJsonObject(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    /**
     * Returns the name matching the level id held in networkFirmId.
     */
    public final String getNetworkTypeName() {
        // Null is treated as an empty string. Its hash code is 0, so it falls to the default
        // branch.
        String firmId = this.networkFirmId == null ? "" : this.networkFirmId;
        int index;
        // The hash switch first narrows the id to strings hashing to 48 through 52, which by
        // String.hashCode includes the one-character strings "0" to "4". The equals call against
        // the matching LEVEL field then decides, and any mismatch gives index -1.
        switch (firmId.hashCode()) {
            case 48:
                index = firmId.equals(LEVEL_0) ? 0 : -1;
                break;
            case 49:
                index = firmId.equals(LEVEL_1) ? 1 : -1;
                break;
            case 50:
                index = firmId.equals(LEVEL_2) ? 2 : -1;
                break;
            case 51:
                index = firmId.equals(LEVEL_3) ? 3 : -1;
                break;
            case 52:
                index = firmId.equals(LEVEL_4) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index -1, meaning no LEVEL field matched, returns the default branch's name.
        switch (index) {
            case 0:
                return codec.StringDecoder.decode("", "");
            case 1:
                return codec.StringDecoder.decode("", "");
            case 2:
                return codec.StringDecoder.decode("", "");
            case 3:
                return codec.StringDecoder.decode("", "");
            case 4:
                return codec.StringDecoder.decode("", "");
            default:
                return codec.StringDecoder.decode("", "");
        }
    }

    public final void setTrackJson(JSONObject trackJson) {
        this.trackJson = trackJson;
    }

    private int getBidFlag() {
        return bidFlag;
    }

    public final void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    private JSONObject getExtraJson() {
        return extraJson;
    }

    private void setRetryCount(int i) {
        this.retryCount = i;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private void setLoadStatus(int i) {
        this.loadStatus = i;
    }

    private int getStartStatus() {
        return startStatus;
    }

    private String getErrorMessage() {
        return errorMessage;
    }

    private int getLoadStatus() {
        return loadStatus;
    }

    private int getRetryCount() {
        return retryCount;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final void setNetworkFirmId(String networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setSourceFlag(int flag) {
        this.sourceFlag = flag;
    }

    public final void setBidFlag(int i) {
        this.bidFlag = i;
    }

    /**
     * Stores into costTime, the value getCostTime returns and buildJson reports when bidFlag is 1.
     */
    public final void setCostStep(int i) {
        this.costTime = i;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final JSONObject getTrackJson() {
        return trackJson;
    }

    public final Object getAdObject() {
        return adObject;
    }

    public final int getSourceFlag() {
        return sourceFlag;
    }

    public final String getAdSourceId() {
        return adSourceId;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Sets startStatus to 1, the value buildJson then reports when bidFlag is 1.
     */
    public final void markStarted() {
        this.startStatus = 1;
    }

    public final int getCostTime() {
        return costTime;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final int getRank() {
        return rank;
    }

    public final String getAdSourceType() {
        return adSourceType;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final String getNetworkFirmId() {
        return networkFirmId;
    }

    public final void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setAdSourceType(String sourceType) {
        this.adSourceType = sourceType;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
