/*
 * Loads express native campaigns into a view built on the started test SDK and checks the outcome
 * through a listener. loader() creates a loader bound to that view, with a listener that stores
 * the campaign or the error in shared references. A campaign with an HTML template is written to a
 * file that the view's web page loads. The campaign is reported only when the test fires
 * onPageFinished itself. Campaigns with no creative, or an empty campaign list, report a failure
 * at once, and a second load on the same loader also reports one.
 */
package com.anythink.expressad.advanced.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.anythink.basead.testutil.Sdk;
import com.anythink.basead.testutil.Waits;
import com.anythink.expressad.advanced.nativead.NativeAdvancedLoadListener;
import com.anythink.expressad.advanced.view.ATNativeAdvancedView;
import com.anythink.expressad.advanced.view.ATNativeAdvancedWebview;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.CampaignUnit;
import com.anythink.expressad.foundation.entity.ExpressAdError;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An express native campaign's HTML is written to a file, loaded into the ad's page, and the ad is ready. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdvancedLoadTest {
    private ATNativeAdvancedView view;
    /**
     * Both references start null for each test, because JUnit builds a new instance per test
     * method.
     */
    private final AtomicReference<CampaignInfo> loaded = new AtomicReference<>();
    private final AtomicReference<ExpressAdError> failed = new AtomicReference<>();

    @Before
    public void setUp() {
        view = new ATNativeAdvancedView(Sdk.start());
    }

    private NativeAdvancedLoader loader() {
        // The unit id given here is the one the loaded campaign is expected to carry.
        NativeAdvancedLoader loader = new NativeAdvancedLoader("app-13", "unit-13");
        loader.setAdvancedViewInternal(view);
        loader.setAdvancedListenerInternal(new NativeAdvancedLoadListener() {
            @Override
            public void onAdLoaded(CampaignInfo campaign, int index) {
                loaded.set(campaign);
            }

            @Override
            public void onAdLoadFailed(ExpressAdError error) {
                failed.set(error);
            }
        });
        return loader;
    }

    @Test
    public void templateCampaignIsReadyWhenItsPageHasLoaded() throws Exception {
        loader().loadCampaigns(CampaignUnit.parse("{\"request_id\":\"r13\",\"campaigns\":[{\"id\":\"c13\","
                + "\"html_template\":\"<html><body>ad</body></html>\"}]}"));
        final ATNativeAdvancedWebview page = view.getAdvancedNativeWebview();
        // The test waits because the page may load its URL only after the loader returns.
        assertTrue(Waits.until(() -> shadowOf(page).getLastLoadedUrl() != null));
        // The loaded URL is used as a file path, and that file must exist on disk.
        File html = new File(shadowOf(page).getLastLoadedUrl());
        assertTrue(html.exists());
        // Nothing is reported while the page has not finished loading.
        assertNull(loaded.get());

        // Robolectric's web view shadow does not render or finish pages itself, so the test calls
        // the client's onPageFinished directly.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertNotNull(loaded.get());
        assertEquals("c13", loaded.get().getId());
        assertEquals("unit-13", loaded.get().getUnitId());
    }

    @Test
    public void campaignWithoutCreativeFails() {
        // This campaign has only an id and no html_template.
        loader().loadCampaigns(CampaignUnit.parse("{\"campaigns\":[{\"id\":\"c0\"}]}"));
        // The failure is checked right after the call, so it must be reported synchronously.
        assertNotNull(failed.get());
        assertNull(loaded.get());
    }

    @Test
    public void answerWithNoCampaignsFails() {
        loader().loadCampaigns(CampaignUnit.parse("{\"campaigns\":[]}"));
        assertNotNull(failed.get());
    }

    @Test
    public void secondLoadOnTheSameLoaderIsAnsweredToo() {
        NativeAdvancedLoader loader = loader();
        loader.loadCampaigns(CampaignUnit.parse("{\"campaigns\":[]}"));
        // Clearing the reference means only the second load's answer can set it again.
        failed.set(null);
        loader.loadCampaigns(CampaignUnit.parse("{\"campaigns\":[]}"));
        assertNotNull(failed.get());
    }
}
