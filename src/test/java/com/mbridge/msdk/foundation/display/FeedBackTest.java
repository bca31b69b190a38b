/*
 * Drives FeedBackManager for unit "u15": a listener records pause and resume calls, and position 0
 * puts the button into the given group. A click opens a dialog showing the set text and moves the
 * view to STATE_DIALOG; dismissing the dialog returns it to STATE_IDLE and sends a resume. The
 * first test swaps the SDK context for the activity and restores it in finally. The second test
 * checks that closeView(null) discards the view kept for a null id, so the next lookup builds a
 * new one.
 */
package com.mbridge.msdk.foundation.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.display.view.FeedBackView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The unit's feedback button (as NativeAdvancedController sets its listener) opens the feedback dialog and
 * pauses the ad until the dialog closes; position 0 places the button in the given view group.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    @Test
    public void buttonOpensTheDialogAndPausesTheAdUntilItCloses() throws Exception {
        TestSdk.setUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records callbacks in order; only the no-argument onPause is expected on this path.
        final List<String> heard = new ArrayList<>();
        FeedBackManager feedback = FeedBackManager.getInstance();
        try {
            // The dialog is built from the SDK context, so it must be an activity; this is set
            // inside try so that finally always restores it.
            SdkController.getInstance().setContext(activity);
            feedback.setListener("u15", new CampaignCacheCallback() {
                @Override
                public void onPause() {
                    heard.add("pause");
                }

                @Override
                public void onPause(String reason) {
                    heard.add("pause " + reason);
                }

                @Override
                public void onResume() {
                    heard.add("resume");
                }
            });
            // This text is shown as the first child of the dialog's content, where textOf reads
            // it.
            feedback.setContent("u15", "Why hide this ad?");
            FrameLayout host = new FrameLayout(activity);
            feedback.setPosition("u15", 0, host);
            // Position 0 attaches the button directly to the given host.
            assertSame(host, feedback.getFeedBackButton("u15").getParent());

            feedback.getFeedBackButton("u15").performClick();
            // Robolectric remembers shown dialogs; the latest one is the dialog this click opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Why hide this ad?", textOf(dialog));
            assertEquals(FeedBackView.STATE_DIALOG, feedback.getOrCreateView("u15").getState());
            // Exactly one "pause" entry, so the overload that takes a reason is not called here.
            assertEquals(List.of("pause"), heard);

            dialog.dismiss();
            // Dismissal callbacks are posted, so the resume appears only after idling.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(FeedBackView.STATE_IDLE, feedback.getOrCreateView("u15").getState());
            assertEquals(List.of("pause", "resume"), heard);
        } finally {
            // Removes the u15 view from the singleton, so later tests do not find it.
            feedback.closeView("u15");
            TestSdk.setUp();
        }
    }

    @Test
    public void closingWithoutAnIdDropsTheAppsView() throws Exception {
        TestSdk.setUp();
        FeedBackManager feedback = FeedBackManager.getInstance();
        // A null id still yields a view; closing it afterward must make the next call build a
        // different one.
        FeedBackView view = feedback.getOrCreateView(null);
        feedback.closeView(null);
        assertNotSame(view, feedback.getOrCreateView(null));
        // Leaves no null-id view behind for later tests.
        feedback.closeView(null);
    }

    /**
     * Assumes the dialog's content holds a TextView as its first child.
     */
    private static String textOf(Dialog dialog) {
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
