package com.anythink.basead;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.basead.testutil.Sdk;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.VideoOffer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feedback dialog's layouts, views and style are looked up by hidden names; without them
 * the dialog is not shown, and the app goes on with no callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {
    @Test
    public void dialogWithoutItsLayoutStaysClosed() {
        Sdk.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        DislikeDialog dialog = new DislikeDialog();
        dialog.show(activity, new VideoOffer(), new AdCacheInfo(), new DislikeDialog.DislikeCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }
        });
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }
}
