/*
 * Fires ad tracking URLs on a cached thread pool and carries an ad click from the campaign's click
 * URL to an opened target. The static handleClick sends one request per URL. Only for a nonzero
 * type does it report a success or hand a failure to ClickManager on the main thread; the shorter
 * overloads pass type 0, so their outcome is dropped. The instance handleClick fires the notice
 * URL through that path. It then either opens the click URL at once, or resolves its redirects off
 * the main thread and posts the listener callbacks and the opening back to the main thread.
 */
package com.mbridge.msdk.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.click.retry.ClickManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.report.ClickReportSender;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fires tracking URLs in the background and handles an ad click: follows the click URL's
 * redirects, tells the listener, and opens the final URL. A tracking URL of a known kind
 * (type != 0) that fails is handed to the {@link ClickManager} to be tried again.
 */
public class ClickHandler {
    public static final int TIMEOUT_MS = 10000;
    public static final int MAX_REDIRECTS = 10;
    private final Context context;
    private final String unitId;
    /**
     * Bound to the main looper, so the result of resolve, computed on a pool thread, reaches the
     * listener and startActivity on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private RedirectionListener redirectionListener;
    private NoticeState noticeState;

    public ClickHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRedirectionListener(RedirectionListener listener) {
        this.redirectionListener = listener;
    }

    /**
     * A click from the notice bridge: its notice URL is fired with the click and, when it asks for a
     * direct jump, the click URL is opened as it is instead of being resolved first.
     */
    public void setNoticeState(NoticeState noticeState) {
        this.noticeState = noticeState;
    }

    /**
     * Passes type 0, so the URL is fired but its outcome is neither reported nor retried.
     */
    public static void handleClick(Context context, CampaignEx campaign, String unitId, String url, boolean reportClick, boolean trackingClick) {
        handleClick(context, campaign, unitId, url, reportClick, trackingClick, 0);
    }

    public static void handleClick(Context context, CampaignEx campaign, String unitId, String[] urls, boolean reportClick, boolean trackingClick) {
        // A null array fires nothing; each element gets its own pool task, and an empty element is
        // skipped by the callee.
        if (urls == null) return;
        for (String url : urls) handleClick(context, campaign, unitId, url, reportClick, trackingClick, 0);
    }

    public static void handleClick(final Context context, final CampaignEx campaign, final String unitId, final String url,
                                   final boolean reportClick, final boolean trackingClick, final int type) {
        if (TextUtils.isEmpty(url)) return;
        ExecutorPools.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok;
                try {
                    int code = fire(url);
                    // Any code from 200 to 399 counts as success, so a redirect the connection did
                    // not follow still counts as sent.
                    ok = code >= 200 && code < 400;
                    result = String.valueOf(code);
                } catch (Exception e) {
                    ok = false;
                    // On a connection error the result is the exception message, or the text
                    // "null" when the exception has none.
                    result = String.valueOf(e.getMessage());
                }
                // Type 0 ends here: the request went out, but neither success nor failure is
                // recorded.
                if (type == 0) return;
                if (ok) {
                    if (reportClick) {
                        // The result is the status code as text, e.g. "204"; without a campaign
                        // both request ids are sent as empty strings.
                        ClickReportSender.getInstance().reportClick(context, url, result,
                                campaign == null ? "" : campaign.getRequestId(), campaign == null ? "" : campaign.getRequestIdNotice(), type);
                    }
                } else {
                    final String failure = result;
                    // Posted so that ClickManager.addClick runs on the main thread rather than on
                    // the pool thread.
                    new Handler(Looper.getMainLooper()).post(() ->
                            ClickManager.getInstance().addClick(url, failure, campaign, unitId, reportClick, trackingClick, type));
                }
            }
        });
    }

    private static int fire(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            // Only the status code is read; the body is never read, and the connection is closed
            // in finally.
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }

    /** Follows the redirects of a URL to its end (or to the first non-HTTP link, e.g. a market one). */
    static String resolve(String url) throws Exception {
        String current = url;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            if (!current.startsWith("http://") && !current.startsWith("https://")) return current;
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            try {
                // Redirects are followed by hand so each hop's Location can be checked for a
                // non-HTTP scheme before it is requested.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                // A code outside 300–399, or a 3xx without Location, ends the chain at the URL
                // that answered.
                if (code < 300 || code >= 400 || TextUtils.isEmpty(location)) return current;
                // A path-only Location is resolved against the current URL and keeps its scheme
                // and host.
                current = new URL(new URL(current), location).toString();
            } finally {
                conn.disconnect();
            }
        }
        // After MAX_REDIRECTS (10) requests, the last Location is returned without being
        // requested.
        return current;
    }

    /** The ad click: fires the notice URL (when asked), resolves the click URL and opens where it leads. */
    public void handleClick(final CampaignEx campaign) {
        if (campaign == null) return;
        // The notice URL goes out with type 0, so it is neither reported nor retried, and it is
        // sent even on a direct jump.
        if (noticeState != null) handleClick(context, campaign, unitId, campaign.getNoticeUrl(), false, false);
        final String clickUrl = campaign.getClickURL();
        // Called before the empty check, so an empty click URL gives the listener a start callback
        // and then a failed one.
        if (redirectionListener != null) redirectionListener.onStartRedirection(campaign, clickUrl);
        if (TextUtils.isEmpty(clickUrl)) {
            if (redirectionListener != null) redirectionListener.onRedirectionFailed(campaign, clickUrl);
            return;
        }
        // A direct jump makes no request, and its callback and the opening run on the caller's
        // thread.
        if (noticeState != null && noticeState.isDirectJump()) {
            if (redirectionListener != null) redirectionListener.onFinishRedirection(campaign, clickUrl);
            open(clickUrl);
            return;
        }
        ExecutorPools.getCachedPool().execute(() -> {
            try {
                final String target = resolve(clickUrl);
                main.post(() -> {
                    if (redirectionListener != null) redirectionListener.onFinishRedirection(campaign, target);
                    open(target);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (redirectionListener != null) redirectionListener.onRedirectionFailed(campaign, clickUrl);
                });
            }
        });
    }

    private void open(String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        // An exception here, such as no app able to handle the URL, is swallowed, so an unopenable
        // target ends silently.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed to start an activity from a context that is not an Activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
