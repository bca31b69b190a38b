/*
 * Shows one page inside a BT template in the base class's WindVaneWebView, created on first use
 * and tagged with webViewRid. The content source is chosen at load time from three setters in
 * priority order: inline html first, then a local file path, then an address. The navigation
 * helpers return false instead of acting when there is no page or it cannot move. broadcast sends
 * events to this page as Base64 JSON through the WindVane bridge.
 */
package com.mbridge.msdk.video.bt.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.videocommon.settings.VideoUnitSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A page a BT template opens inside itself: html text, a local file or an address. */
public class MBridgeBTWebView extends BTBaseView {
    private String html = "";
    private String filePath = "";
    private String fileURL = "";
    private String webViewRid = "";
    private List<CampaignEx> campaigns = new ArrayList<>();
    private VideoUnitSettings rewardUnitSetting;

    public MBridgeBTWebView(Context context) {
        super(context);
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setWebViewRid(String rid) {
        this.webViewRid = rid;
    }

    public void setCampaigns(List<CampaignEx> campaigns) {
        // A null list becomes an empty one, so the field is never null.
        this.campaigns = campaigns == null ? new ArrayList<CampaignEx>() : campaigns;
    }

    public void setRewardUnitSetting(VideoUnitSettings setting) {
        this.rewardUnitSetting = setting;
    }

    /** Creates the WebView (once) and loads the page into it. */
    public void preload() {
        webviewLoad(0);
    }

    public void webviewLoad(int mediationStatus) {
        // The rid must be set before the first load. Later calls reuse the same page and keep its
        // first rid.
        pageView(webViewRid);
        // Only the first non-empty source is loaded; for example, with both html and fileURL set,
        // the html wins. If all three are empty, the page is created but nothing is loaded.
        if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, null, null, null);
        } else if (!TextUtils.isEmpty(filePath)) {
            webView.loadUrl(Uri.fromFile(new File(filePath)).toString());
        } else if (!TextUtils.isEmpty(fileURL)) {
            webView.loadUrl(fileURL);
        }
    }

    public boolean webviewReload() {
        // A destroyed page cannot be reloaded, so this reports false instead of calling reload.
        if (webView == null || webView.isDestoryed()) {
            return false;
        }
        webView.reload();
        return true;
    }

    public boolean webviewGoBack() {
        if (webView == null || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    public boolean webviewGoForward() {
        if (webView == null || !webView.canGoForward()) {
            return false;
        }
        webView.goForward();
        return true;
    }

    /** Fires an event of the template in this page. */
    public void broadcast(String event, JSONObject data) {
        // NO_WRAP keeps the Base64 text on one line; null data sends an empty payload.
        String payload = data == null ? "" : Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP);
        WindVaneBridge.getInstance().fireEvent(webView, event, payload);
    }
}
