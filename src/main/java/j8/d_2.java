package j8;

import java.io.File;
import java.io.FilenameFilter;

/** The app's lambda group (case 0): picks the SDK's crash report files (crash_log_TIME.json). */
public final class d_2 implements FilenameFilter {
    public final int n;

    public d_2(int n) {
        this.n = n;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("crash_log_[0-9]+\\.json");
    }
}
