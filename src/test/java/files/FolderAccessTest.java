/*
 * Checks the storage read permission flow on the files tab of HomeActivity. setUp puts one file in
 * the public Downloads folder, opens tab 2 and captures the request code of the
 * READ_EXTERNAL_STORAGE request the page makes. Each test feeds a result back through
 * onRequestPermissionsResult and counts the rows of folderView. A grant lists the file. A denial
 * for good starts an activity for result and lists the folder once it returns. A denial with a
 * rationale starts no such activity and lists nothing.
 */
package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import base.AppState;

import com.download.center.goodtool.ui.square.HomeActivity;

import databinding.FileListBinding;
import databinding.HomeBinding;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The files page asks to read storage; granted it lists the folder, denied for good it opens the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class FolderAccessTest {
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    HomeActivity home;
    FileListFragment page;
    int request;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        // One file in the folder, so a granted listing has exactly one row.
        new File(folder, "public.pdf").createNewFile();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeBinding) home.binding).tabs.getTabAt(2).select();
        AppState.settle();
        page = (FileListFragment) home.getSupportFragmentManager().findFragmentByTag("page");
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(READ, asked.requestedPermissions[0]);
        // The captured code is passed back with each result, so the result matches the request the
        // page made.
        request = asked.requestCode;
    }

    int listed() {
        return ((FileListBinding) page.binding).folderView.getAdapter().getCount();
    }

    @Test
    public void grantedListsTheFolder() {
        shadowOf(home.getApplication()).grantPermissions(READ);
        // A grant result of 0 is PERMISSION_GRANTED. The shadow grant comes first, so a later
        // permission check agrees with the result.
        home.onRequestPermissionsResult(request, new String[] {READ}, new int[] {0});
        assertEquals(1, listed());
    }

    @Test
    public void deniedForGoodOpensTheSettingsAndLooksAgainOnReturn() {
        // -1 is PERMISSION_DENIED, and because no rationale is set to show, the page treats this
        // denial as final.
        home.onRequestPermissionsResult(request, new String[] {READ}, new int[] {-1});
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        // The settings action and the package scheme are hidden strings: they stand empty here.
        assertEquals("", settings.intent.getAction());
        assertEquals(0, listed());

        shadowOf(home.getApplication()).grantPermissions(READ);
        // Returning from that activity, even as canceled, makes the page check again, and the
        // grant made just before lets it list the file.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, listed());
    }

    @Test
    public void deniedWithARationaleStaysOnThePage() {
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        home.onRequestPermissionsResult(request, new String[] {READ}, new int[] {-1});
        ShadowActivity.IntentForResult started;
        // Drains every activity started for result, so a launch like the one in the previous test
        // anywhere in the queue fails the test.
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            assertNotEquals("", started.intent.getAction());
        }
        assertEquals(0, listed());
    }
}
