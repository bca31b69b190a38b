/*
 * A plain carrier for one full-screen ad. Callers set the public fields directly, the getters
 * return them unchanged, and InnerFullScreenMgr.show hands the whole object to the ad screen
 * through its registry. It bundles the bid response, the chosen bid, the VAST video setup, the
 * listener and event reporter, and display settings such as skip and close timings and the second
 * end card's title and icon.
 */
package com.tp.adx.sdk.bean;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.vast.VastVideoConfig;

/** Everything the full-screen ad screen needs to show one ad. */
public class TPFullScreenInfo {
    public TPPayloadInfo tpPayloadInfo;
    public TPPayloadInfo.SeatBid.Bid bidInfo;
    public VastVideoConfig vastVideoConfig;
    /**
     * Key under which InnerFullScreenMgr registers this object, and the value it puts in the
     * activity's intent; if null, nothing is registered.
     */
    public String adUnitId;
    public boolean mute;
    public int isRewared;
    public boolean html;
    public InnerSendEventMessage innerSendEventMessage;
    public TPInnerAdListener tpInnerAdListener;
    public int skipTime;
    public int interstitial_video_skip_time;
    public int endcard_close_time;
    public boolean canFullClick;
    public boolean needSecondEndCard;
    public String endcard2_title;
    public String endcard2_icon;
    public int endcard2_close_time;
    /**
     * These three are the only fields with non-default initial values, so an object whose caller
     * never sets them still carries 100, 1 and a non-null empty colour string.
     */
    public int skip_btn_ratio = 100;
    public int countdown_style = 1;
    public String countdown_color = "";

    public TPPayloadInfo getTpPayloadInfo() { return tpPayloadInfo; }
    public TPPayloadInfo.SeatBid.Bid getBidInfo() { return bidInfo; }
    public VastVideoConfig getVastVideoConfig() { return vastVideoConfig; }
    public String getAdUnitId() { return adUnitId; }
    public boolean isMute() { return mute; }
    public int getIsRewared() { return isRewared; }
    public boolean isHtml() { return html; }
    public InnerSendEventMessage getInnerSendEventMessage() { return innerSendEventMessage; }
    public TPInnerAdListener getTpInnerAdListener() { return tpInnerAdListener; }
    public int getSkipTime() { return skipTime; }
    public int getInterstitial_video_skip_time() { return interstitial_video_skip_time; }
    public int getEndcard_close_time() { return endcard_close_time; }
    public boolean isCanFullClick() { return canFullClick; }
    public boolean isNeedSecondEndCard() { return needSecondEndCard; }
    public String getEndcard2_title() { return endcard2_title; }
    public String getEndcard2_icon() { return endcard2_icon; }
    public int getEndcard2_close_time() { return endcard2_close_time; }
    public int getSkip_btn_ratio() { return skip_btn_ratio; }
    public int getCountdown_style() { return countdown_style; }
    public String getCountdown_color() { return countdown_color; }
}
