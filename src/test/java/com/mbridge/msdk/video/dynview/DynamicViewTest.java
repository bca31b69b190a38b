/*
 * Checks how dynamic video views are configured and rendered. A config is built from a campaign
 * list, and DynamicViewLoader's checks stop the build and report a DynamicViewError.
 * DynamicViewRenderer hands a styled view and its parts to a render callback. A single results
 * list collects both successes and errors, so the assertions can check the order in which the
 * callbacks arrived.
 */
package com.mbridge.msdk.video.dynview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.video.dynview.error.DynamicViewError;
import com.mbridge.msdk.video.dynview.listener.DynamicViewRenderCallback;
import com.mbridge.msdk.video.dynview.listener.DynamicViewCallback;
import com.mbridge.msdk.video.dynview.loader.DynamicViewLoader;
import com.mbridge.msdk.video.dynview.render.DynamicViewRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dynamic (template) views of video ads: the config built from campaigns, its checks and the renderer. */
@RunWith(RobolectricTestRunner.class)
public class DynamicViewTest {
    private Application app;
    private final List<Object> results = new ArrayList<>();
    /**
     * Successes and errors go into one list, so the order of the four loader failures can be
     * compared in one equality check.
     */
    private final DynamicViewCallback listener = new DynamicViewCallback() {
        @Override
        public void onSuccess(DynamicViewResult result) {
            results.add(result);
        }

        @Override
        public void onFailure(DynamicViewError error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().setContext(app);
    }

    @Test
    public void configFromCampaignsCarriesThemAndItsTemplateChecksStopTheBuild() {
        CampaignEx campaign = new CampaignEx();
        campaign.setCampaignUnitId("u-13");
        // The assertions expect the returned config to be non-null, carry the campaign's unit id
        // u-13 and report kind 1.
        DynamicViewParams config = new com.mbridge.msdk.video.dynview.j.c_2().a(app, Collections.singletonList(campaign));
        assertNotNull(config);
        assertEquals("u-13", config.getUnitId());
        assertEquals(1, config.getKind());

        // the template's name is a hidden string (empty here): the view is not built
        new DynamicViewLoader(config, listener, null);
        // The expected errors follow this order. A null config gives CONFIG_NULL, a config without
        // a context gives CONTEXT_NULL, and a context with template "t" gives INFLATE_FAILED. Each
        // constructor therefore reports before the next one runs.
        new DynamicViewLoader(null, listener, null);
        new DynamicViewLoader(new DynamicViewParams.Builder().templateName("t").build(), listener, null);
        new DynamicViewLoader(new DynamicViewParams.Builder().context(app).templateName("t").build(), listener, null);
        assertEquals(java.util.Arrays.asList(DynamicViewError.LAYOUT_NAME_EMPTY, DynamicViewError.CONFIG_NULL,
                DynamicViewError.CONTEXT_NULL, DynamicViewError.INFLATE_FAILED), results);
    }

    @Test
    public void rendererHandsTheStyledViewOverWithItsParts() {
        FrameLayout root = new FrameLayout(app);
        TextView title = new TextView(app);
        root.addView(title);
        final List<View> bound = new ArrayList<>();
        // The root holds one TextView. The callback is expected to get the root itself and then a
        // list holding just that TextView, two views in all.
        DynamicViewRenderer.getInstance().render(root, new DynamicViewParams.Builder().context(app).kind(1).build(), null,
                new DynamicViewRenderCallback() {
                    @Override
                    public void onViewBound(View realContentView, List<View> viewList) {
                        bound.add(realContentView);
                        bound.addAll(viewList);
                    }

                    @Override
                    public void onError(DynamicViewError error) {
                        results.add(error);
                    }
                });
        assertEquals(2, bound.size());
        assertSame(root, bound.get(0));
        assertSame(title, bound.get(1));
    }
}
