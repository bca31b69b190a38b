/*
 * Tests the home screen's video and music tabs, which show a progress view until their list loads.
 * Two files are stored in setUp, a video and a song, and each page lists only its own kind, so
 * each list has one row. A video row is deleted after a confirm dialog, opened into a details
 * screen, and a music row is renamed and deleted through its popup menu.
 */
package n3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import base.AppState;

import com.download.center.goodtool.ui.square.HomeActivity;

import databinding.HomeBinding;
import databinding.InputBinding;
import databinding.LoadingBinding;

import download.DownloadManager;
import download.Downloads;

import input.InputDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The videos and music pages: loading state, delete (after asking), rename, details. */
@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {
    HomeActivity home;

    @Before
    public void setUp() {
        AppState.reset();
        // The video's content is 11 bytes long, which the details test reads back as 11 B.
        Downloads.done("clip.mp4", "video-bytes");
        Downloads.done("song.mp3", "audio");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppState.settle();
    }

    /**
     * Selecting a tab swaps in that page under the tag page; index 3 is videos and index 4 is
     * music.
     */
    loading.LoadingFragment page(int index) {
        ((HomeBinding) home.binding).tabs.getTabAt(index).select();
        return (loading.LoadingFragment) home.getSupportFragmentManager().findFragmentByTag("page");
    }

    ListView list(loading.LoadingFragment page) {
        // The list is the first child of the loading layout's content view.
        return (ListView) ((LoadingBinding) page.binding).contentView.getChildAt(0);
    }

    @Test
    public void videosShowProgressWhileLoadingThenDeleteAfterAsking() {
        loading.LoadingFragment videos = page(3);
        LoadingBinding views = (LoadingBinding) videos.binding;
        // Before settle the page is still loading, so progress shows and content is invisible;
        // settling swaps them.
        assertEquals(View.VISIBLE, views.progressView.getVisibility());
        assertEquals(View.INVISIBLE, views.contentView.getVisibility());
        AppState.settle();
        assertEquals(View.GONE, views.progressView.getVisibility());
        assertEquals(View.VISIBLE, views.contentView.getVisibility());
        assertEquals(1, list(videos).getAdapter().getCount());

        // A long-press on a video goes straight to the delete confirm dialog, with no popup menu.
        list(videos).getOnItemLongClickListener().onItemLongClick(list(videos), null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppState.settle();
        assertFalse(new File(DownloadManager.directory(), "clip.mp4").exists());
        // The view model's item list empties as well as the file being removed.
        assertEquals(0, ((c_2) videos.viewModel).items.getValue().size());
    }

    @Test
    public void videoDetailsShowTheFile() {
        loading.LoadingFragment videos = page(3);
        AppState.settle();
        list(videos).performItemClick(null, 0, 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        // The details screen is built from the intent the tap started, as the system would build
        // it.
        e4.a_2 screen = Robolectric.buildActivity(e4.a_2.class, details).setup().get();
        AppState.settle();
        String text = ((TextView) screen.binding).getText().toString();
        // clip.mp4 on the first line, then 11 B, because the string video-bytes is 11 ASCII
        // characters.
        assertTrue(text, text.startsWith("clip.mp4\n11 B"));
    }

    @Test
    public void musicIsRenamedFromItsMenuAndDeletedAfterAsking() {
        loading.LoadingFragment music = page(4);
        AppState.settle();
        list(music).getOnItemLongClickListener().onItemLongClick(list(music), list(music), 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Music menu entry 0 renames; its dialog is a child fragment under the tag rename and must
        // take focus.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AppState.settle();
        InputDialog rename = (InputDialog) music.getChildFragmentManager().findFragmentByTag("rename");
        EditText input = ((InputBinding) rename.binding).input;
        assertTrue(input.hasFocus());
        input.setText("tune.mp3");
        ((InputBinding) rename.binding).ok.performClick();
        AppState.settle();
        assertTrue(new File(DownloadManager.directory(), "tune.mp3").exists());
        // The row's text follows the new file name.
        assertEquals("tune.mp3", list(music).getAdapter().getItem(0).toString());

        list(music).getOnItemLongClickListener().onItemLongClick(list(music), list(music), 0, 0);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu entry 1 deletes, after a confirm dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppState.settle();
        assertFalse(new File(DownloadManager.directory(), "tune.mp3").exists());
        assertEquals(0, list(music).getAdapter().getCount());
    }
}
