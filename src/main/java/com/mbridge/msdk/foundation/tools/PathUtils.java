package com.mbridge.msdk.foundation.tools;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;

import java.io.File;

/** Where a downloaded image is kept: the image directory, named by the URL's MD5 ("" before the directories exist). */
public final class PathUtils {
    private PathUtils() {
    }

    public static String getSavePath(String url) {
        String dir = DirectoryManager.getPath(DirectoryType.RESOURCE_IMAGE);
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) return "";
        return new File(dir, SameMD5.getMD5(url)).getAbsolutePath();
    }
}
