package com.tp.adx.sdk.util;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    /** The SDK's download root: the external files dir when there is one, else the internal files dir. */
    public static File getFileSaveFile(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Throwable ignored) {
        }
        if (dir == null) dir = context.getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
