package com.anythink.expressad.foundation.resource.dir;

import android.content.Context;

import com.anythink.core.common.config.SdkManager;

import java.io.File;
import java.util.Locale;

/** Where the express SDK keeps its files: one folder per type under the app's files. */
public final class DirectoryManager {
    private DirectoryManager() {
    }

    public static String getDirPath(DirectoryType type) {
        Context context = SdkManager.getInstance().getAppContext();
        File dir = new File(new File(context.getFilesDir(), "mediation_express"), type.name().toLowerCase(Locale.ROOT));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
