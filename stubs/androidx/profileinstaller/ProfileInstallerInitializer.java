// Stand-in for androidx.profileinstaller.ProfileInstallerInitializer (androidx.profileinstaller): after start-up
// it writes the app's profile marker in the background.
package androidx.profileinstaller;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class ProfileInstallerInitializer {
    /** The delayed install: a marker file in the app's files. */
    public static void a(ProfileInstallerInitializer initializer, Context context) {
        new Thread(() -> {
            try {
                new File(context.getFilesDir(), "profileinstaller_profileWrittenFor_lastUpdateTime.dat").createNewFile();
            } catch (IOException ignored) {
                // No profile is written; the app runs the same.
            }
        }).start();
    }
}
