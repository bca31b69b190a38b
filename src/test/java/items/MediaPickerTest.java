/*
 * Covers the feedback page's attach button: a click opens the picker dialog and requests
 * read-storage permission, and the test answers that request itself. Denied, the picker lists
 * nothing; granted, it lists only the media file of the two stored downloads. The picked file then
 * rides in the mail intent's stream extra once the form's input dialog is confirmed.
 */
package items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;

import base.AppState;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.FeedbackPage;

import databinding.InputBinding;

import download.DownloadManager;
import download.Downloads;

import input.InputDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import model.States;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import util.ListBinding;

/** The feedback page's media picker asks to read storage, then adds each picked file to the mail. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
    /**
     * Used both to check the requested permission and to answer it.
     */
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    FeedbackPage page;
    Button attach;
    MediaPickerDialog picker;
    /**
     * Captured in setUp so each test can return its requestCode to onRequestPermissionsResult.
     */
    ShadowActivity.PermissionsRequest asked;

    @Before
    public void setUp() {
        AppState.reset();
        // Two downloads are stored, but the granted test expects only one row, so the text file
        // must be filtered out.
        Downloads.done("clip.mp4", "video");
        Downloads.done("notes.txt", "text");
        page = Robolectric.buildActivity(FeedbackPage.class).setup().get();
        // The attach button is the first child of the container's parent layout.
        attach = (Button) ((LinearLayout) page.findViewById(R.id.container).getParent()).getChildAt(0);
        attach.performClick();
        picker = (MediaPickerDialog) page.getSupportFragmentManager().findFragmentByTag("attach");
        asked = shadowOf(page).getLastRequestedPermission();
        // Clicking attach must request read storage before the picker lists anything.
        assertEquals(READ, asked.requestedPermissions[0]);
    }

    @Test
    public void deniedPickerListsNothing() {
        // -1 is PackageManager.PERMISSION_DENIED; the picker stays empty.
        page.onRequestPermissionsResult(asked.requestCode, new String[] {READ}, new int[] {-1});
        assertEquals(0, ((ListBinding) picker.binding).listView.getAdapter().getCount());
    }

    @Test
    public void grantedPickerListsMediaAndAddsThePick() {
        // 0 is PackageManager.PERMISSION_GRANTED, which lets the picker load its list.
        page.onRequestPermissionsResult(asked.requestCode, new String[] {READ}, new int[] {0});
        ListBinding list = (ListBinding) picker.binding;
        assertEquals(1, list.listView.getAdapter().getCount());

        list.listView.performItemClick(null, 0, 0);
        AppState.settle();
        assertEquals(1, picker.viewModel.items.getValue().size());
        assertEquals(States.DEFAULT.value, picker.viewModel.items.getValue().get(0).item.state);
        // The attach button's label ends with the picked count, here (1).
        assertTrue(attach.getText().toString().endsWith("(1)"));

        // Registers a mail app for the mailto SENDTO intent so the send has an app to resolve to.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "Mail";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        crypto.FeedbackFragment form = (crypto.FeedbackFragment) page.getSupportFragmentManager().findFragmentByTag("form");
        // The message dialog lives in the form fragment's child fragment manager under the tag
        // input.
        InputDialog input = (InputDialog) form.getChildFragmentManager().findFragmentByTag("input");
        ((InputBinding) input.binding).input.setText("hello");
        ((InputBinding) input.binding).ok.performClick();
        // The started send intent carries the picked file as a one-element stream list.
        List<Uri> files = shadowOf(page).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Collections.singletonList(Uri.fromFile(new File(DownloadManager.directory(), "clip.mp4"))), files);
    }
}
