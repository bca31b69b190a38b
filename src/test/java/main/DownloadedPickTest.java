/*
 * Shows that a download picked in its own screen comes back to the downloads screen through an
 * activity result. The test opens the files tab, starts the picker from row 0's popup menu, then
 * feeds back results by hand. An OK result writes the returned item into the store, and a
 * cancelled one writes nothing.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import base.AppState;

import databinding.PagesBinding;

import download.Downloads;

import downloaded.DownloadedScreen;

import files.FilesFragment;

import model.DownloadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import util.ListBinding;

/** A downloaded entry picked in its screen comes back to the downloads screen and is stored. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedPickTest {
    @Test
    public void pickedEntryIsStored() {
        AppState.reset();
        DownloadItem item = Downloads.done("p.txt", "pp");
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((PagesBinding) screen.binding).tabs.getTabAt(1).select();
        AppState.settle();
        FilesFragment page = (FilesFragment) screen.getSupportFragmentManager().findFragmentByTag("page");
        ListBinding list = (ListBinding) page.binding;
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, list.listView, 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu entry 5 is the one that must start the downloaded screen for a result.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(5));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DownloadedScreen.class.getName(), asked.intent.getComponent().getClassName());

        // The local item is changed before being sent back, so a stored FAILED status can only
        // come from the returned extra.
        item.doneBytes = 2;
        item.status = DownloadItem.FAILED;
        // With RESULT_OK the returned item replaces the stored one.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("", item));
        AppState.settle();
        assertEquals(DownloadItem.FAILED, Downloads.stored(item.key).status);

        item.status = DownloadItem.DONE;
        // With RESULT_CANCELED the item, now marked DONE, is ignored and the store keeps FAILED.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, new Intent().putExtra("", item));
        AppState.settle();
        assertEquals(DownloadItem.FAILED, Downloads.stored(item.key).status);
    }
}
