/*
 * Builds the JSON that records a click position and merges back data into a campaign.
 * buildClickPositionJson puts a position object under CommonConstants.CLICK_POSITION and writes
 * -999 for both coordinates when the click type is 4. mergeCampaignBackData checks for a marker
 * string. With it, every back-data key is copied onto the campaign's JSON form, which is then
 * reparsed. Without it, the campaign is rebuilt and its click and notice URLs are rewritten from
 * the click position, leaving -999 coordinates unconverted.
 */
package com.mbridge.msdk.splash.params.campaign;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

/**
 * 处理campaign相关信息
 */
public class CampaignParamUtils {
    /**
     * The static block below overwrites this initial value, so log calls use the value set there.
     */
    private static String logTag = StringDecoder.decode("","");

    static {
        logTag = "";
    }

    /**
     * 合并campaign与返回信息,如果无返回信息则返回原campaign,
     * 如果无campaign但只有返回信息，尝试从back信息中获取campaign
     *
     * @param backDataStr 返回信息json
     */
    public static CampaignEx mergeCampaignBackData(String backDataStr, CampaignEx campaign) {
        // Null or empty back data returns the given campaign untouched.
        if (TextUtils.isEmpty(backDataStr)) {
            return campaign;
        } else if (!TextUtils.isEmpty(backDataStr) || campaign != null) {
            // The branch depends on whether the back data text contains a marker string from
            // StringDecoder.
            if (backDataStr.contains(StringDecoder.decode("",""))) {
                try {
                    JSONObject cmpJsonObj;
                    JSONObject backJsonObj;
                    String unit_id = "";
                    // A JSONException here leaves campaign as passed in, since it is reassigned
                    // only after the new campaign is built.
                    cmpJsonObj = CampaignEx.campaignToJsonObject(campaign);
                    backJsonObj = new JSONObject(backDataStr);
                    try {
                        // When the back data lacks this key, the campaign JSON gets it with the
                        // blank default in unit_id; when present, the loop below sets it instead.
                        if (!backJsonObj.has(StringDecoder.decode("",""))) {
                            // set default
                            cmpJsonObj.put(StringDecoder.decode("",""), unit_id);
                        }
                    } catch (Exception e) {
                        Logger2.error(logTag, e.getMessage());
                    }
                    Iterator<String> iterator = backJsonObj.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        // Each back-data value is written as a string and replaces any campaign
                        // key of the same name; keys absent from the back data keep their campaign
                        // values.
                        cmpJsonObj.put(key, backJsonObj.getString(key));
                    }
                    CampaignEx newCampaign = CampaignEx.parseCampaignWithBackData(cmpJsonObj);
                    // The unit id is reapplied only when the merged JSON holds a non-empty value
                    // for it.
                    String new_unit_id = cmpJsonObj.optString(StringDecoder.decode("",""));
                    if (!TextUtils.isEmpty(new_unit_id)) {
                        newCampaign.setCampaignUnitId(new_unit_id);
                    }
                    campaign = newCampaign;
                } catch (JSONException e) {
                    Logger2.error(logTag, e.getMessage());
                }
            } else {
                // Any Throwable in this branch, such as a non-numeric coordinate in parseInt or a
                // missing coordinate key in getString, is swallowed and leaves campaign as passed
                // in.
                try {
                    JSONObject cmpJsonObj = CampaignEx.campaignToJsonObject(campaign);
                    CampaignEx newCampaign = CampaignEx.parseCampaignWithBackData(cmpJsonObj);
                    // Falls back to the original campaign when reparsing yields null.
                    if (newCampaign == null) {
                        newCampaign = campaign;
                    }
                    if (!TextUtils.isEmpty(backDataStr)) {
                        String unit_id = cmpJsonObj.optString(StringDecoder.decode("",""));
                        if (!TextUtils.isEmpty(unit_id)) {
                            newCampaign.setCampaignUnitId(unit_id);
                        }
                        // Defaults used in the click URL when there is no click position or a
                        // coordinate equals -999.
                        String clickPositionObj = StringDecoder.decode("","");
                        String clickPositionXObj = StringDecoder.decode("","");
                        JSONObject backJsonObj = new JSONObject(backDataStr);
                        JSONObject backObj = backJsonObj.optJSONObject(CommonConstants.CLICK_POSITION);
                        if (backObj != null) {
                            String x = backObj.getString(CommonConstants.CLICK_X);
                            String y = backObj.getString(CommonConstants.CLICK_Y);
                            if (TextUtils.isEmpty(x)) {
                                x = StringDecoder.decode("","");
                            }
                            if (TextUtils.isEmpty(y)) {
                                y = StringDecoder.decode("","");
                            }
                            int cX = Integer.parseInt(x);
                            int cY = Integer.parseInt(y);
                            // -999 is what buildClickPositionJson writes for click type 4; for
                            // example x = -999 keeps the default, while x = 300 goes through
                            // convertBackValue with the SDK context.
                            if (cX != -999) {
                                clickPositionObj = String.valueOf(DensityUtils.convertBackValue(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext(), cX));
                            }
                            if (cY != -999) {
                                clickPositionXObj = String.valueOf(DensityUtils.convertBackValue(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext(), cY));
                            }
                        }
                        String newClickUrl = com.mbridge.msdk.click.ClickUrlUtils.buildClickUrl(newCampaign.getClickURL(), clickPositionObj, clickPositionXObj);
                        newCampaign.setClickURL(newClickUrl);

                        // One segment is appended to the notice URL per click-position key:
                        // separator, key, a second separator, then value, in the JSONObject's key
                        // iteration order.
                        String finalNoticeUrl = newCampaign.getNoticeUrl();  //拼接监测链接
                        if (backObj != null) {
                            Iterator<String> iterator = backObj.keys();
                            StringBuilder stringBuilder = new StringBuilder();
                            while (iterator.hasNext()) {
                                stringBuilder.append(StringDecoder.decode("",""));
                                String key = iterator.next();
                                String value = backObj.optString(key);
                                // Only the two coordinate keys are converted, and -999 becomes a
                                // placeholder string; other keys keep their optString text.
                                if (CommonConstants.CLICK_X.equals(key) || CommonConstants.CLICK_Y.equals(key)) {
                                    if (TextUtils.isEmpty(value)) {
                                        value = StringDecoder.decode("","");
                                    }
                                    int localValue = Integer.parseInt(value);
                                    if (localValue == -999) {
                                        value = StringDecoder.decode("","");
                                    } else {
                                        value = String.valueOf(DensityUtils.convertBackValue(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext(), localValue));
                                    }
                                }
                                stringBuilder.append(key).append(StringDecoder.decode("","")).append(value);
                            }
                            finalNoticeUrl = finalNoticeUrl + stringBuilder;
                            newCampaign.setNoticeUrl(finalNoticeUrl);
                        }
                    }
                    campaign = newCampaign;
                } catch (Throwable th) {
                }
            }
        }
        return campaign;
    }

    /**
     * 构建点击事件位置json
     *
     * @param clickType 点击类型
     */
    public static String buildClickPositionJson(int clickType, float x, float y) {
        JSONObject json = new JSONObject();
        try {
            JSONObject positionJosn = new JSONObject();
            // Click type 4 writes -999 for both coordinates instead of converting x and y, and
            // mergeCampaignBackData leaves those unconverted.
            if (clickType == 4) {
                positionJosn.put(CommonConstants.CLICK_X, -999);
                positionJosn.put(CommonConstants.CLICK_Y, -999);
            } else {
                positionJosn.put(CommonConstants.CLICK_X, DensityUtils.convertPositionValue(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext(), x));
                positionJosn.put(CommonConstants.CLICK_Y, DensityUtils.convertPositionValue(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext(), y));
            }
            positionJosn.put(CommonConstants.CLICK_TYPE, clickType);
            // Orientation is the raw Configuration constant, and it and density are read from
            // SdkController's context at call time.
            int orientation = com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext().getResources().getConfiguration().orientation;
            positionJosn.put(CommonConstants.ORIENTATION, orientation);
            positionJosn.put(CommonConstants.DENSITY, DensityUtils.getDensity(com.mbridge.msdk.foundation.controller.SdkController.getInstance().getContext()));
            json.put(CommonConstants.CLICK_POSITION, positionJosn);
        } catch (Exception e) {
            Logger2.error(logTag, e.getMessage());
        }
        return json.toString();
    }
}
