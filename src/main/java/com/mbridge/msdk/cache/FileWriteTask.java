/*
 * Runnable that writes a given text into the cache file in the common directory;
 * ConfigCache.saveToFileAsync runs it on its own thread after a download. Any old file is deleted
 * first, and failures are only logged.
 */
package com.mbridge.msdk.cache;

import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.tools.FileUtil;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;

import strings.StringDecoder;

final class FileWriteTask implements Runnable {
    public final ConfigCache cache;
    public final String content;

    public FileWriteTask(ConfigCache cache, String content) {
        this.cache = cache;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            String directoryPath = DirectoryManager.getPath(DirectoryType.COMMON);
            String fileName = StringDecoder.decodeString("", "");
            File cacheFile = new File(directoryPath, fileName);
            // Deleting first, together with append set to false below, leaves the file holding
            // only this content.
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            // Uses the platform default charset, which is UTF-8 on Android.
            byte[] data = content.getBytes();
            FileUtil.writeBytes(cacheFile, data, false);
        } catch (Exception e) {
            String TAG = StringDecoder.decodeString("", "");
            Logger2.d(TAG, e.getMessage());
        }
    }
}
