package f6;

import download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A downloaded file that can be renamed. */
public final class a_2 {
    public final File file;

    public a_2(File file) {
        this.file = file;
    }

    /** The downloaded files whose names (lower case) match the pattern. */
    public static List<j2.a_2> find(String pattern) {
        List<j2.a_2> found = new ArrayList<>();
        File[] files = DownloadManager.directory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(pattern)) {
                    found.add(new j2.a_2(file));
                }
            }
        }
        return found;
    }
}
