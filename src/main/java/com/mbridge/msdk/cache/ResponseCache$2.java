package com.mbridge.msdk.cache;

import com.mbridge.msdk.foundation.same.directory.AppHolder;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.tools.FileUtil;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;

import strings.StringDecoder;

final class ResponseCache$2 implements Runnable {
    public final ResponseCache owner;
    public final String content;

    @Override
    public final void run() {
        try {
            String directory = DirectoryManager.getPath(AppHolder.CONFIG_DIR);
            String fileName = StringDecoder.decode("", "");
            File file = new File(directory, fileName);
            if (file.exists()) {
                file.delete();
            }

            byte[] bytes = this.content.getBytes();
            FileUtil.writeBytes(bytes, file);
        } catch (Exception e) {
            Logger2.error(ResponseCache.getTag(), e.getMessage());
        }

    }

    public ResponseCache$2(ResponseCache owner, String content) {
        this.owner = owner;
        this.content = content;
    }
}
