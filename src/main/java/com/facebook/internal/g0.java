package com.facebook.internal;

import java.io.File;
import java.io.FilenameFilter;

/** The app's lambda group (case 2): picks the SDK's error report files (error_log_TIME.json). */
public final class g0 implements FilenameFilter {
    public final int n;

    public g0(int n) {
        this.n = n;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("error_log_[0-9]+\\.json");
    }
}
