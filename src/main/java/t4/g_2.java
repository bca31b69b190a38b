package t4;

import androidx.profileinstaller.ProfileInstallerTask;

import java.util.List;

/** Checks the pending downloads of a closing screen. */
public final class g_2 implements b3.c_2 {
    public final e_2 t;

    public g_2(e_2 host) {
        this.t = host;
    }

    @Override
    public void onItems(List<j6.a_2> items) {
        new ProfileInstallerTask(18, this, items).run();
    }
}
