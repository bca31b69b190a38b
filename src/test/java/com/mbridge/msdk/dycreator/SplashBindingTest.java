/*
 * Exercises the dynamic view module in two ways: binding views to a view model through
 * SplashViewBinder, and building a view tree from a layout file on disk with DynamicViewCreator.
 * In the first test the binding descriptors come from overridden getters, and the binder wires
 * data and clicks only when the model receives data. The second test writes a small XML layout
 * into a temp directory passed through DyOption and checks the resulting tree. Both tests call
 * destroy on the binder singleton, and the second also restores the SDK context it replaced.
 */
package com.mbridge.msdk.dycreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.baseview.MBLinearLayout;
import com.mbridge.msdk.dycreator.baseview.MBTextView;
import com.mbridge.msdk.dycreator.binding.SplashViewBinder;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.viewmodel.BaseViewModel;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.dycreator.wrapper.DynamicViewCreator;
import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A layout read at run time is built into real views; a dynamic splash view bound to the view
 * model gets the campaign's data and its click handler.
 * (The layout attribute names are hidden, so the bindings are given by the views here.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashBindingTest {
    /**
     * Builds an MBTextView whose bind and action descriptors are fixed by overriding their
     * getters; a null descriptor means the view takes no binding of that kind.
     */
    private static MBTextView view(Context context, int id, final String bind, final String action) {
        MBTextView v = new MBTextView(context) {
            @Override
            public String getBindDataDes() {
                return bind;
            }

            @Override
            public String getActionDes() {
                return action;
            }
        };
        v.setId(id);
        return v;
    }

    @Test
    public void dataAndClickReachTheBoundViews() throws Exception {
        Context context = TestSdk.setUp();
        // A singleton shared across tests, which is why each test ends with destroy.
        SplashViewBinder binder = SplashViewBinder.getInstance();
        BaseViewModel model = new BaseViewModel();
        binder.setViewModel(model);
        MBTextView title = view(context, 101, "getAppName", null);
        MBTextView button = view(context, 102, null, "click");
        // Registering bindings wires nothing yet: the assertion below shows the button has no
        // click listener until the model gets data.
        binder.bindData(title);
        binder.bindClick(button);
        assertFalse(button.hasOnClickListeners());

        CampaignEx campaign = new CampaignEx();
        campaign.setAppName("Cool app");
        // Setting data pushes it to the bound views: the "getAppName" title receives the
        // campaign's app name, and the "click" button receives a listener.
        model.setData(new MBSplashData(campaign, new DyOption.Builder().campaignEx(campaign).build()));

        // the line-break marker is hidden (empty), so a break lands between every character
        assertEquals("Cool app", title.getText().toString().replace("\n", ""));
        // The listener appears only now, after setData.
        assertTrue(button.hasOnClickListeners());
        binder.destroy();
    }

    @Test
    public void layoutReadAtRunTimeBuildsItsViews() throws Exception {
        final Context app = TestSdk.setUp();
        // The code asks for the window service under its hidden name; this context answers that name
        SdkController.getInstance().setContext(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService("".equals(name) ? Context.WINDOW_SERVICE : name);
            }
        });
        // DynamicViewCreator looks for the file named LAYOUT_FILE in the directories listed
        // through fileDirs.
        File dir = Files.createTempDirectory("dylayout").toFile();
        // A root MBLinearLayout with a match_parent width and three children, which the assertions
        // below check in order.
        Files.write(new File(dir, DynamicViewCreator.LAYOUT_FILE).toPath(), ("<MBLinearLayout"
                + " xmlns:android=\"http://schemas.android.com/apk/res/android\" android:layout_width=\"match_parent\">"
                + "<MBTextView/><MBTextView/><ImageView/></MBLinearLayout>")
                .getBytes(StandardCharsets.UTF_8));
        CampaignEx campaign = new CampaignEx();
        DyOption option = new DyOption.Builder().campaignEx(campaign)
                .fileDirs(Collections.singletonList(dir.getAbsolutePath())).build();

        // The cast holds because the root tag of the file is MBLinearLayout.
        MBLinearLayout layout = (MBLinearLayout) DynamicViewCreator.getInstance().createDynamicView(option);
        // The width attribute from the XML reaches the root's layout params.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
        assertEquals(3, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof MBTextView);
        assertTrue(layout.getChildAt(1) instanceof MBTextView);
        assertTrue(layout.getChildAt(2) instanceof ImageView);
        SplashViewBinder.getInstance().destroy();
        // Puts the plain application context back, so later tests do not see the wrapper.
        SdkController.getInstance().setContext(app);
    }
}
