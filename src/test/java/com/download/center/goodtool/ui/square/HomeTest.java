/*
 * Exercises HomeActivity's tab titles, its drawer state and its back handling. Each test starts
 * from AppState.reset and a freshly built HomeActivity, and AppState.settle runs after setup and
 * after each action whose result is checked. Views are read through the activity's binding cast to
 * HomeBinding.
 */
package com.download.center.goodtool.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import base.AppState;

import com.download.center.goodtool.R;

import databinding.HomeBinding;

import download.DownloadManager;
import download.Downloads;
import download.LocalServer;

import java.time.Duration;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import task.TaskEngine;

/** The home screen's page titles, its drawer, and its check of pending downloads on back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    HomeActivity home;

    @Before
    public void setUp() {
        AppState.reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppState.settle();
    }

    @Test
    public void pagesAreTitledFromTheirStrings() {
        HomeBinding views = (HomeBinding) home.binding;
        // Five tabs: the first is titled from h_browser and the last, index 4, from h_music.
        assertEquals(5, views.tabs.getTabCount());
        assertEquals(home.getString(R.string.h_browser), views.tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.h_music), views.tabs.getTabAt(4).getText().toString());
    }

    @Test
    public void drawerOpensAtOnceAndSlidesShut() {
        HomeBinding views = (HomeBinding) home.binding;
        home.setDrawerOpen(true);
        assertTrue(home.isDrawerOpen());
        assertEquals(View.VISIBLE, views.drawer.getVisibility());
        // The drawer is given a 280 by 800 frame before closing; closing runs over time, so the
        // looper is advanced 500 ms before the drawer is expected closed and GONE.
        views.drawer.layout(0, 0, 280, 800);
        home.setDrawerOpen(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(home.isDrawerOpen());
        assertEquals(View.GONE, views.drawer.getVisibility());
    }

    @Test
    public void backClosesAtOnceWhenNoDownloadIsPending() {
        // With nothing queued, back finishes the activity without asking.
        home.onBackPressed();
        AppState.settle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksWhileADownloadIsPending() throws Exception {
        // The server holds its 1024-byte reply, so the download is still pending when back is
        // pressed; try-with-resources closes the server even when an assertion fails.
        try (LocalServer server = new LocalServer(new byte[1024])) {
            server.hold = true;
            DownloadItem item = Downloads.of(server.url("/big"), DownloadItem.WAITING);
            TaskEngine.get().dispatcher.enqueue(DownloadManager.createTask(item));
            // Waits until the server has seen the request, so the task is running before back is
            // pressed.
            AppState.await(() -> server.requests.size() == 1);
            home.onBackPressed();
            AppState.settle();
            assertFalse(home.isFinishing());
            // The dialog's message must be the R.string.ic text, and only its positive button
            // finishes the activity.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(home.getString(R.string.ic), shadowOf(ask).getMessage());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppState.settle();
            assertTrue(home.isFinishing());
        }
    }
}
