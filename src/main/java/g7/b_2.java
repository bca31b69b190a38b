/*
 * Receives the loaded bookmark list and runs a ProfileInstallerTask with itself and that list at
 * once on the calling thread.
 */
package g7;

import androidx.profileinstaller.ProfileInstallerTask;

import java.util.List;

/** Shows the loaded bookmarks in their list. */
public final class b_2 implements b3.f_2 {
    public final c_2 u;

    public b_2(c_2 fragment) {
        this.u = fragment;
    }

    @Override
    public void onLoaded(List<?> items) {
        new ProfileInstallerTask(19, this, items).run();
    }
}
