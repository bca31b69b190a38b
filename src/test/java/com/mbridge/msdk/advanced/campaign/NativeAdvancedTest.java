/*
 * Drives the native-advanced ad path under Robolectric: the loader's failure and no-fill reports,
 * the template page's readiness and bridge calls, and the controller's impression and close
 * handling. Each test records listener callbacks as short strings in the events list and asserts
 * on their text and order. setUp gives SdkController the activity's application context before any
 * loader or view is built. Wherever a callback is posted rather than delivered inline, the main
 * looper is idled before the assertion.
 */
package com.mbridge.msdk.advanced.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.advanced.callback.AdvancedAdListener;
import com.mbridge.msdk.advanced.listener.AdvancedLoadListener;
import com.mbridge.msdk.advanced.view.MBNativeAdvancedView;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.error.MBridgeError;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Native advanced" ads: a load without a view fails, a shown ad reports its impression once and closes. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdvancedTest {
    /**
     * A fresh activity for each test; it hosts the views, and its application context becomes the
     * SDK context.
     */
    private Activity activity;
    /**
     * Callback log in arrival order, so an index gives the order of events; JUnit builds a new
     * test instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must run before loaders or views are created, so that SDK code reading the controller's
        // context finds this one.
        SdkController.getInstance().setContext(activity.getApplicationContext());
    }

    /**
     * Logs an impression with its placement and unit ids (for example "impression p-7/u-7"), as
     * well as clicks and closes; the other callbacks add nothing, so the size checks count only
     * these three kinds.
     */
    private AdvancedAdListener adListener() {
        return new AdvancedAdListener() {
            @Override
            public void onImpression(MBridgeIds ids) {
                events.add("impression " + ids.getPlacementId() + "/" + ids.getUnitId());
            }

            @Override
            public void onClick(MBridgeIds ids) {
                events.add("click");
            }

            @Override
            public void onClickFinished(MBridgeIds ids) {
            }

            @Override
            public void onClose(MBridgeIds ids) {
                events.add("close");
            }

            @Override
            public void onShowSuppressed(MBridgeIds ids) {
            }

            @Override
            public void onShowRestored(MBridgeIds ids) {
            }
        };
    }

    /**
     * Logs "loaded <campaignId> <pageNum>" or "failed <pageNum>", so the page number given to the
     * request can be checked in the result.
     */
    private AdvancedLoadListener loadListener() {
        return new AdvancedLoadListener() {
            @Override
            public void onLoadSuccess(CampaignEx campaign, int pageNum) {
                events.add("loaded " + campaign.getId() + " " + pageNum);
            }

            @Override
            public void onLoadFailed(MBridgeError error, int pageNum) {
                events.add("failed " + pageNum);
            }
        };
    }

    /**
     * Sets View's private mRight and mBottom fields by reflection, so the view reports a size
     * without a layout pass; mLeft and mTop stay 0, so (320, 200) gives a 320x200 frame. Each
     * value is carried as a string and parsed back to an int.
     */
    private static void setFrame(View view, int width, int height) throws Exception {
        for (String[] f : new String[][] {{"mRight", String.valueOf(width)}, {"mBottom", String.valueOf(height)}}) {
            java.lang.reflect.Field field = View.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.setInt(view, Integer.parseInt(f[1]));
        }
    }

    @Test
    public void loadWithoutAnAdViewFails() {
        // The loader has no ad view; the assertion runs right after requestAd with no idling, so
        // on this path the failure is reported before requestAd returns.
        AdvancedNativeLoader loader = new AdvancedNativeLoader("p-7", "u-7", 0);
        loader.setAdListener(loadListener());
        loader.requestAd("", 1);
        assertEquals("failed 1", events.get(0));
    }

    @Test
    public void answerWithAnEmptyAdsListIsReportedAsNoFill() throws Exception {
        final List<MBridgeError> failures = new ArrayList<>();
        AdvancedNativeLoader loader = new AdvancedNativeLoader("p-7n", "u-7n", 0);
        loader.setAdListener(new AdvancedLoadListener() {
            @Override
            public void onLoadSuccess(CampaignEx campaign, int pageNum) {
            }

            @Override
            public void onLoadFailed(MBridgeError error, int pageNum) {
                failures.add(error);
            }
        });
        // A response whose ads array is empty, which the unit listener must report as a failure,
        // not a success.
        CampaignUnit unit = CampaignUnit.parseCampaignUnit(new JSONObject("{\"ads\":[]}"));
        new AdvancedCampaignUnitListener(loader, 0, "", 0).onUnitLoaded(unit, 1);
        // The failure is posted to the main looper, so it appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        // Only the leading code of the error's text is checked.
        assertTrue(failures.get(0).toString().startsWith("880033"));
    }

    @Test
    public void templatePageTellsItsReadinessAndCallsTheBridgeThroughItsJsEntry() throws Exception {
        MBNativeAdvancedView view = new MBNativeAdvancedView(activity);
        AdvancedNativeLoader loader = new AdvancedNativeLoader("p-7c", "u-7c", 30000);
        loader.setAdView(view);
        loader.setAdListener(loadListener());
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-7c");
        campaign.setRequestId("r-7c");
        campaign.setAdHtml("<html></html>");
        // Page number 2 is passed here and comes back in the "loaded c-7c 2" entry once the page
        // signals readiness.
        AdvancedNativeLoader.sendWebViewLoad(loader, "page.html", campaign, 2);
        WindVaneWebView page = view.getAdvancedNativeWebview();
        // Gets the JavaScript interface object that the template web view registered, through
        // Robolectric's WebView shadow.
        WindVaneWebView.JsEntry entry = (WindVaneWebView.JsEntry) shadowOf(page).getJavascriptInterface("");

        // Readiness from the page triggers the load success; that success is posted, so the looper
        // is idled before the check.
        entry.readyState(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded c-7c 2", events.get(0));
        assertTrue(view.isH5Ready());

        // a call is answered (after its id) by the JS bridge, else by the BT component manager
        entry.call("handleCall", "call-7", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is evaluated as JavaScript that starts with the call id, so a prefix check
        // identifies which call was answered.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("call-7"));
        // A different id from the first call, so the prefix check cannot pass on the previous
        // answer.
        entry.call("createContainer", "call-7b", "{\"\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("call-7b"));
    }

    @Test
    public void shownAdIsCountedOnceAndClosesOnTheSignal() throws Exception {
        MBNativeAdvancedView view = new MBNativeAdvancedView(activity);
        final FrameLayout host = new FrameLayout(activity);
        host.addView(view);
        activity.setContentView(host);
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the decor at 320x480, so the host and the ad view get real sizes
        // before show runs.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 480);
        // the framework WebView takes its frame through its provider, which Robolectric leaves at 0x0
        setFrame(view.getAdvancedNativeWebview(), 320, 200);
        NativeAdvancedController controller = new NativeAdvancedController(activity, "p-7", "u-7");
        controller.setListener(adListener());
        // The host container is supplied lazily through a lambda; here it always returns the
        // FrameLayout that holds the view.
        controller.setHostContainer(() -> host);
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-7");
        campaign.setRequestId("r-7");

        // Showing the same campaign twice gives one impression: the size of 1 proves the second
        // call logs nothing, not even a click or close.
        controller.show(campaign, view, false);
        controller.show(campaign, view, false);
        assertEquals(1, events.size());
        assertEquals("impression p-7/u-7", events.get(0));

        // Sends the close signal directly through the controller's signal listener; this logs
        // "close" and sets the ad view to GONE.
        controller.getSignalListener().onClose();
        assertEquals("close", events.get(1));
        assertEquals(View.GONE, view.getVisibility());
    }
}
