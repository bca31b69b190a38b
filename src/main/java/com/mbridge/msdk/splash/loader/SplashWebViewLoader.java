/*
 * Loads a splash campaign's web page into the splash view's embedded web view and keeps track of
 * whether that page is ready to show. loadSplashView builds a signal channel for the campaign and
 * checks whether the web view already holds the page for the same request. If not, it sends a load
 * report and attaches a client adapter whose callbacks update the readiness flags, the view's
 * H5-ready state, the listener and the tracker. It then starts the URL load. The two flags live on
 * a process-wide singleton, so every call to loadSplashView reads and resets the same pair.
 */
package com.mbridge.msdk.splash.loader;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ReportQueue;
import com.mbridge.msdk.foundation.same.report.ReportSender;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.webview.WebViewClientAdapter;
import com.mbridge.msdk.splash.params.ParamsBuilder;
import com.mbridge.msdk.splash.signal.SplashSignalCommunicationImpl;
import com.mbridge.msdk.splash.signal.SplashSignalHelper;
import com.mbridge.msdk.splash.track.SplashTracker;
import com.mbridge.msdk.splash.view.MBSplashView;
import com.mbridge.msdk.splash.view.MBSplashWebview;

import java.util.ArrayList;

public final class SplashWebViewLoader {
    /**
     * Together these flags decide whether a later call with the same request id may skip
     * reloading: a progress value of 1 sets the first, and a finished page sets the second.
     */
    private boolean loadSucceeded = false;
    private boolean pageFinished = false;

    /**
     * The instance is created when this holder class is first used, so the private constructor
     * runs only once.
     */
    public static final class SingletonHolder {
        private static final SplashWebViewLoader instance = new SplashWebViewLoader();

        public static SplashWebViewLoader getInstance() {
            return instance;
        }
    }

    private SplashWebViewLoader() {
    }

    /**
     * Clears both readiness flags so a new request never inherits the ready state of an earlier
     * page.
     */
    public final void reset() {
        loadSucceeded = false;
        pageFinished = false;
    }

    /**
     * Returns without doing anything when the view, params or the view's web view is null;
     * otherwise it either reuses the loaded page or starts a fresh load.
     */
    public final void loadSplashView(final MBSplashView view, LoadParams params, final LoadListener listener) {
        if (view == null || params == null) {
            return;
        }

        final String unitId = params.getUnitId();
        final String placementId = params.getPlacementId();
        final CampaignEx cp = params.getCampaign();
        String url = params.getUrl();
        boolean isSignalEnabled = params.isSignalEnabled();
        int signalMode = params.getSignalMode();
        final MBSplashWebview smb = view.getSplashWebview();
        if (smb == null) {
            return;
        }


        // Signal
        SplashSignalCommunicationImpl communication = new SplashSignalCommunicationImpl(view.getContext(), placementId, unitId);
        ArrayList<CampaignEx> list = new ArrayList<>();
        list.add(cp);
        communication.setCampaigns(list);
        communication.setSignalEnabled(isSignalEnabled ? 1 : 0);
        communication.setSignalMode(signalMode);
        view.setSplashSignalCommunicationImpl(communication);
        // Prefers the campaign's request id and falls back to the notice id when that is empty;
        // e.g. an empty request id with notice id "n1" gives reqId "n1".
        String reqId = "";
        if (!TextUtils.isEmpty(cp.getRequestId())) {
            reqId = cp.getRequestId();
        } else {
            reqId = cp.getRequestIdNotice();
        }
        String smbReqId = smb.getRequestId();
        Logger2.debug(a3.a_2.o("", ""),
                a3.a_2.o("", "") + reqId + a3.a_2.o("", "") + smbReqId);
        // Reuse needs a non-empty id stored on the web view that matches reqId, plus one of the
        // flags set; e.g. stored "r1", reqId "r1" and pageFinished true marks the view ready and
        // reports status 1 with no reload.
        if (!TextUtils.isEmpty(smbReqId) && smbReqId.equals(reqId) && (loadSucceeded || pageFinished)) {
            // The web view already holds this request's page
            view.setH5Ready(true);
            if (listener != null) {
                listener.onStatusChanged(1);
            }
            return;
        } else {
            // Tagging the web view with the new id here lets the next call with the same id take
            // the reuse path once a callback sets a flag.
            reset();
            smb.setRequestId(reqId);
        }

        // The campaign id is sent as the placement id, and the notice id is sent as the token.
        ParamsBuilder b = ParamsBuilder.create().setPlacementId(cp.getId()).setRequestId(cp.getRequestId()).setToken(cp.getRequestIdNotice()).setUnitId(unitId).setTest(cp.isBidCampaign());
        if (b != null) {
            b.setExtraInfo(a3.a_2.o("", ""));
            // The report is queued when the queue is enabled and sent immediately otherwise.
            if (ReportQueue.getInstance().isEnabled()) {
                ReportQueue.getInstance().add(b.buildParams());
            } else {
                ReportSender.send(b.buildParams(), SdkController.getInstance().getContext(), unitId);
            }
        }

        // Captured once and shared by every callback, so each reported duration is measured from
        // the start of this load.
        final long startTime = System.currentTimeMillis();

        WebViewClientAdapter adapter = new WebViewClientAdapter() {
            @Override
            public final void onProgressChanged(WebView view1, int progress) {
                super.onProgressChanged(view1, progress);
                if (listener != null) {
                    listener.onStatusChanged(progress);
                }
                // Only a progress value of exactly 1 counts as success; any other value clears
                // loadSucceeded, marks the view not ready and reports with code 3 instead of 1.
                if (progress == 1) {
                    loadSucceeded = true;
                    view.setH5Ready(true);
                    SplashTracker.reportMraidDuration(SdkController.getInstance().getContext(), cp, unitId, "", startTime, 1);
                    SplashTracker.reportCampaign(cp, unitId);
                } else {
                    loadSucceeded = false;

                    view.setH5Ready(false);
                    SplashTracker.reportCampaignEvent(cp, a3.a_2.o("", ""), unitId);
                    SplashTracker.reportMraidDuration(SdkController.getInstance().getContext(), cp, unitId,
                            a3.a_2.o("", ""), startTime, 3);
                }
            }

            @Override
            public final void onReceivedError(WebView view1, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view1, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onError(description);
                }
                // Both flags are cleared, so a matching request id alone cannot trigger reuse
                // after a failed load.
                loadSucceeded = false;
                pageFinished = false;

                view.setH5Ready(false);
                SplashTracker.reportCampaignEvent(cp, a3.a_2.o("", "") + errorCode + description, unitId);
                SplashTracker.reportMraidDuration(SdkController.getInstance().getContext(), cp, unitId,
                        a3.a_2.o("", "") + errorCode + description, startTime, 3);
            }

            @Override
            public final void onReceivedSslError(WebView view1, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view1, handler, error);
                if (listener != null) {
                    listener.onError(error.toString());
                }
                loadSucceeded = false;
                pageFinished = false;

                view.setH5Ready(false);
                SplashTracker.reportCampaignEvent(cp, a3.a_2.o("", "") + error.getUrl(), unitId);
                SplashTracker.reportMraidDuration(SdkController.getInstance().getContext(), cp, unitId,
                        a3.a_2.o("", "") + error.getUrl(), startTime, 3);
            }

            @Override
            public final void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);
                if (listener != null) {
                    listener.onPageLoaded();
                }
                pageFinished = true;
                // pageFinished is set for every campaign, but readiness and the success reports
                // happen here only for campaigns without the template mark; marked campaigns rely
                // on the progress callback for readiness.
                if (!cp.isHasMBTplMark()) {
                    view.setH5Ready(true);
                    SplashTracker.reportCampaign(cp, unitId);
                    SplashTracker.reportMraidDuration(SdkController.getInstance().getContext(), cp, unitId, "", startTime, 1);
                }
                SplashSignalHelper.onPageFinished(webView);
            }
        };
        smb.setWebViewListener(adapter);
        // A destroyed web view is never loaded; the view is marked not ready and a failure
        // duration with code 3 is reported, so no callback will fire for this request.
        if (!smb.isDestoryed()) {
            smb.loadUrl(url);
        } else {
            view.setH5Ready(false);
            SplashTracker.reportMraidDuration(SdkController.getInstance().getContext(), cp, unitId,
                    a3.a_2.o("", ""), startTime, 3);
        }


    }


    /**
     * Plain holder for the inputs to loadSplashView; the url is passed unchanged to the web view's
     * loadUrl.
     */
    public static final class LoadParams {
        private String url;
        private String placementId;
        private String unitId;
        private CampaignEx campaign;
        private boolean signalEnabled;
        private int signalMode;

        public final String getUrl() {
            return this.url;
        }

        public final String getPlacementId() {
            return this.placementId;
        }

        public final String getUnitId() {
            return this.unitId;
        }


        public final void setUrl(String url) {
            this.url = url;
        }

        public final void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public final void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public final void setCampaign(CampaignEx campaign) {
            this.campaign = campaign;
        }

        public final void setSignalEnabled(boolean signalEnabled) {
            this.signalEnabled = signalEnabled;
        }

        public final void setSignalMode(int signalMode) {
            this.signalMode = signalMode;
        }


        public final CampaignEx getCampaign() {
            return this.campaign;
        }

        public final boolean isSignalEnabled() {
            return this.signalEnabled;
        }

        public final int getSignalMode() {
            return this.signalMode;
        }


    }

    /**
     * onStatusChanged receives raw progress values from the web view and also 1 when an
     * already-loaded page is reused.
     */
    public interface LoadListener {
        void onStatusChanged(int status);

        void onError(String error);

        void onPageLoaded();
    }
}
