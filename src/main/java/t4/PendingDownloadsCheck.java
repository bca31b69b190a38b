/*
 * Receives the list of pending downloads, passes itself and the list to a ProfileInstallerTask and
 * runs that task at once. The host screen is kept in t.
 */
package t4;

import androidx.profileinstaller.ProfileInstallerTask;

import java.util.List;

/** Checks the pending downloads of a closing screen. */
public final class PendingDownloadsCheck implements b3.c_2 {
    public final ExitCheckScreen t;

    public PendingDownloadsCheck(ExitCheckScreen host) {
        this.t = host;
    }

    @Override
    public void onItems(List<j6.a_2> items) {
        new ProfileInstallerTask(18, this, items).run();
    }
}
