package com.anythink.core.api;

import java.util.ArrayList;
import java.util.List;

/** An ad error value (not a Throwable): the SDK code and description, the network's code and message, and the
 *  errors of the single ad sources collected while a waterfall ran. */
public class AdError {
    protected String code;
    protected String desc;
    protected String platformCode;
    protected String platformMSG;
    private final List<String> networkErrors = new ArrayList<>();

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public String getCode() {
        return code;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    /** Records the error of one ad source (network firm and name or status) under this error. */
    public void putNetworkErrorMsg(String adSourceId, Object networkFirmId, Object networkName, AdError error) {
        synchronized (networkErrors) {
            networkErrors.add("{adSourceId:" + adSourceId + ",networkFirmId:" + networkFirmId + ",networkName:"
                    + networkName + "," + (error != null ? error.printStackTrace() : "") + "}");
        }
    }

    public String printStackTrace() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]platformCode:[ " + platformCode + " ]platformMSG:[ "
                + platformMSG + " ]";
    }

    public String getFullErrorInfo() {
        synchronized (networkErrors) {
            return printStackTrace() + (networkErrors.isEmpty() ? "" : "detail:" + networkErrors);
        }
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
