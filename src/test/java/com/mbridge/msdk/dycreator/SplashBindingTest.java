package com.mbridge.msdk.dycreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.dycreator.baseview.MBTextView;
import com.mbridge.msdk.dycreator.binding.SplashViewBinder;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.viewmodel.BaseViewModel;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16: a dynamic splash view bound to the view model gets the campaign's data and its click handler.
 * (The layout attribute names are hidden, so the bindings are given by the views here.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashBindingTest {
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
        SplashViewBinder binder = SplashViewBinder.getInstance();
        BaseViewModel model = new BaseViewModel();
        binder.setViewModel(model);
        MBTextView title = view(context, 101, "getAppName", null);
        MBTextView button = view(context, 102, null, "click");
        binder.bindData(title);
        binder.bindClick(button);
        assertFalse(button.hasOnClickListeners());

        CampaignEx campaign = new CampaignEx();
        campaign.setAppName("Cool app");
        model.setData(new MBSplashData(campaign, new DyOption.Builder().campaignEx(campaign).build()));

        // the line-break marker is hidden (empty), so a break lands between every character
        assertEquals("Cool app", title.getText().toString().replace("\n", ""));
        assertTrue(button.hasOnClickListeners());
        binder.destroy();
    }
}
