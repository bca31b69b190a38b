/*
 * Calls BTComponentManager's bridge methods the way a template page would and checks the views it
 * keeps and the answers it sends back. Each call gets a WindVaneHost that wraps the page and a
 * call id. The answer is read back as the page's last evaluated script: the call id followed by
 * base64 JSON. Created views are kept per unit and rid through getViewMap. The manager is a
 * process-wide singleton, so view-moving tests put their views straight into that map under the
 * keys the call reads, replacing anything an earlier test left.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.Waits;
import com.mbridge.msdk.foundation.controller.BaseController;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.CampaignDao2;
import com.mbridge.msdk.foundation.db.DbHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneHost;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;
import com.mbridge.msdk.video.bt.module.MBTempContainer;
import com.mbridge.msdk.video.bt.module.MBridgeBTLayout;
import com.mbridge.msdk.video.bt.module.MBridgeBTVideoView;

import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The BT template bridge. A page's call creates views and is answered through the WindVane bridge
 * (base64 JSON after the call id); with the hidden keys every key is "", so an answer is {"": data}.
 */
@RunWith(RobolectricTestRunner.class)
public class BTComponentManagerTest {
    private WindVaneWebView page;
    /**
     * This is one instance shared by every test in the class, and its view maps persist between
     * tests.
     */
    private final BTComponentManager manager = BTHelper.Holder.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
        page = new WindVaneWebView(app);
        // Views created through this page are filed under rid-11, which the assertions use to look
        // them up.
        page.setRid("rid-11");
    }

    /**
     * Takes the most recent script the shadow WebView saw, checks that it starts with the call id,
     * and base64-decodes the rest into JSON. It fails if the page has evaluated nothing.
     */
    private JSONObject lastAnswer(String callId) throws Exception {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertNotNull(script);
        assertTrue(script.startsWith(callId));
        return new JSONObject(new String(Base64.decode(script.substring(callId.length()), Base64.DEFAULT)));
    }

    @Test
    public void createdContainerIsAnsweredWithItsIdAndKeptForTheCallingPage() throws Exception {
        manager.createContainer(new WindVaneHost(page, "call-1"), new JSONObject().put("", new JSONObject()));

        // The new container's instance id sits two levels down, under the empty key of the
        // answer's empty-key object.
        String instanceId = lastAnswer("call-1").getJSONObject("").getString("");
        LinkedHashMap<String, View> views = manager.getViewMap("{}", "rid-11");
        assertTrue(views.get(instanceId) instanceof MBTempContainer);
        assertEquals("rid-11", manager.getRidByInstance().get(instanceId));
        assertEquals("{}", manager.getUnitId(instanceId));
    }

    @Test
    public void savingARecordedCampaignAgainKeepsItsRecord() {
        CampaignEx campaign = new CampaignEx();
        campaign.setId("c-42");
        // Running the save task twice on the same campaign covers the case where its record
        // already exists. The record must still be there afterwards.
        new CampaignSaveTask(manager, campaign).run();
        new CampaignSaveTask(manager, campaign).run();
        assertTrue(CampaignDao2.getInstance(DbHelper.getInstance(RuntimeEnvironment.getApplication())).exists("c-42"));
    }

    @Test
    public void containerSettingsKeepTheirLandingUrlUnderTheirUnitId() throws Exception {
        // with the hidden keys, the settings' unit id and landing URL are the same value
        JSONObject settings = new JSONObject().put("", "u-46");
        manager.createContainer(new WindVaneHost(page, "call-46"), new JSONObject().put("", new JSONObject().put("", settings)));
        // Creating the container stores the value under u-46 in BaseController's static cache.
        assertEquals("u-46", BaseController.cache.get("u-46"));
    }

    @Test
    public void layoutIsCreatedAfterItsDelayAndAnswered() throws Exception {
        manager.createBTLayout(new WindVaneHost(page, "call-2"), new JSONObject().put("", new JSONObject()));

        // The layout is created and answered after a delay. The page is new in setUp, so any
        // script that appears comes from this call.
        assertTrue(Waits.until(() -> shadowOf(page).getLastEvaluatedJavascript() != null, 10000));
        String instanceId = lastAnswer("call-2").getJSONObject("").getString("");
        assertTrue(manager.getViewMap("{}", "rid-11").get(instanceId) instanceof MBridgeBTLayout);
    }

    @Test
    public void callOnAnUnknownViewIsAnsweredAsAFailure() throws Exception {
        manager.stopVideo(new WindVaneHost(page, "call-3"), new JSONObject().put("", new JSONObject()));

        JSONObject answer = lastAnswer("call-3");
        // A failed call is still answered, with an empty data object.
        assertEquals(0, answer.getJSONObject("").length());
    }

    @Test
    public void unmuteThatThePlayerRefusesIsAnsweredAsAFailure() throws Exception {
        // a video view whose player is not prepared yet cannot turn its sound on
        manager.getViewMap("{}", "rid-11").put("{}", new MBridgeBTVideoView(RuntimeEnvironment.getApplication()));
        manager.playUnmuted(new WindVaneHost(page, "call-4"), new JSONObject().put("", new JSONObject()));

        assertEquals(0, lastAnswer("call-4").getJSONObject("").length());
    }

    @Test
    public void viewInsertedBeforeOrMovedAfterATargetLandsDirectlyBesideIt() throws Exception {
        // with the hidden keys, the call's instance id is "{}" and its target id is ""
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        View first = new View(app);
        View second = new View(app);
        View target = new View(app);
        View inserted = new View(app);
        parent.addView(first);
        parent.addView(second);
        parent.addView(target);
        LinkedHashMap<String, View> views = manager.getViewMap("{}", "rid-11");
        views.put("{}", inserted);
        views.put("", target);

        // Worked case: the parent holds first, second and target at 0, 1 and 2. Inserting before
        // target puts inserted at 2 and pushes target to 3.
        manager.insertViewBefore(new WindVaneHost(page, "call-70"), new JSONObject().put("", new JSONObject()), false);

        assertEquals(2, parent.indexOfChild(inserted));
        assertEquals(3, parent.indexOfChild(target));

        // the first view moves from the front of the same parent to just after the target
        views.put("{}", first);
        // Worked case: the order is first, second, inserted, target. Taking first out leaves
        // target at 2, and first lands right after it at 3.
        manager.moveView(new WindVaneHost(page, "call-88"), new JSONObject().put("", new JSONObject()));

        assertEquals(2, parent.indexOfChild(target));
        assertEquals(3, parent.indexOfChild(first));
    }

    @Test
    public void viewAddedIntoAGroupOrAsAChildLeavesItsFormerParent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout group = new FrameLayout(app);
        View child = new View(app);
        // child is given a parent first. Android's addView rejects a view that already has a
        // parent, so addViewIntoGroup must detach it before adding it.
        new FrameLayout(app).addView(child);
        LinkedHashMap<String, View> views = manager.getViewMap("{}", "rid-11");
        // with the hidden keys, addViewIntoGroup takes the group as "{}" and the added view as ""
        views.put("{}", group);
        views.put("", child);
        manager.addViewIntoGroup(new WindVaneHost(page, "call-90"), new JSONObject().put("", new JSONObject()));
        assertEquals(group, child.getParent());

        // addViewAsChild takes the view as "{}" and its new parent as "": the view leaves the group
        FrameLayout parent = new FrameLayout(app);
        views.put("{}", child);
        views.put("", parent);
        // child is now inside group, so this call must take it out of group before putting it into
        // parent.
        manager.addViewAsChild(new WindVaneHost(page, "call-92"), new JSONObject().put("", new JSONObject()));
        assertEquals(parent, child.getParent());
    }
}
