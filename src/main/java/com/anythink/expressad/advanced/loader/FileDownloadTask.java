/*
 * Runs as a background task that turns a campaign's HTML template into a readable local file, then
 * hands that file to the loader's web view. If the template string already names an existing file,
 * that file is used as is. Otherwise the template is written into the HTML cache directory behind
 * a prefix and the bridge script. Success stores the file path on the campaign and posts a
 * FileDownloadedRunnable as an IO task; any failure goes to the loader as error code 6.
 */
package com.anythink.expressad.advanced.loader;

import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.entity.ExpressAdError;
import com.anythink.expressad.foundation.resource.dir.DirectoryManager;
import com.anythink.expressad.foundation.resource.dir.DirectoryType;
import com.anythink.expressad.foundation.tools.CryptoUtils;
import com.anythink.expressad.foundation.tools.HashUtils;
import com.anythink.expressad.setting.script.BridgeScriptManager;

import java.io.File;
import java.io.FileOutputStream;

// Writes the campaign's HTML template to a local file when it is not a file already.
final class FileDownloadTask implements Runnable {
    public final NativeAdvancedLoader loader;
    public final CampaignInfo campaign;
    public final int resultType;

    public FileDownloadTask(NativeAdvancedLoader loader, CampaignInfo campaign) {
        this.loader = loader;
        this.campaign = campaign;
        this.resultType = 2;
    }

    public void run() {
        try {
            FileOutputStream fileOutputStream = null;
            File file = null;
            try {
                String resourcePath = this.campaign.getHtmlTemplate();
                file = new File(resourcePath);
                // The template is first tried as a path, so a campaign whose template is already a
                // local file skips the write entirely.
                if (!file.exists()) {
                    String saveDir = DirectoryManager.getDirPath(DirectoryType.HTML);
                    String encodedName = HashUtils.hash(CryptoUtils.encode(this.campaign.getHtmlTemplate()));
                    // The name is a hash of the encoded template, so the same template always maps
                    // to the same file; when the hash comes back empty, the current time in
                    // milliseconds is used instead.
                    String fileName = (TextUtils.isEmpty(encodedName) ? String.valueOf(System.currentTimeMillis())
                            : encodedName).concat(a3.a_2.o("", ""));
                    file = new File(saveDir, fileName);
                    // A file already written under that name is reused without being rewritten.
                    if (!file.exists()) {
                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write((a3.a_2.o("", "") + BridgeScriptManager.getInstance().getScript() + a3.a_2.o("", "") + this.campaign.getHtmlTemplate()).getBytes());
                        fileOutputStream.flush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any write error clears the template. The check below still decides success only
                // by whether a readable file exists.
                this.campaign.setHtmlTemplate("");
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            // Either an existing path or a completed write passes here; a file that is missing,
            // not a regular file or unreadable leads to error 6 instead.
            if (file.exists() && file.isFile() && file.canRead()) {
                this.campaign.setHtmlFilePath(file.getAbsolutePath());
                NativeAdvancedLoader.getLogTag();
                SdkManager.getInstance().postIoTask(new FileDownloadedRunnable(this, file));
                return;
            }
            NativeAdvancedLoader.getLogTag();
            ExpressAdError failure = new ExpressAdError(6, a3.a_2.o("", ""));
            NativeAdvancedLoader.getSessionId(this.loader);
            NativeAdvancedLoader.forwardFailureOf(this.loader, failure);
        } catch (Exception e) {
            ExpressAdError failure = new ExpressAdError(6, e.getMessage());
            NativeAdvancedLoader.getSessionId(this.loader);
            NativeAdvancedLoader.forwardFailureOf(this.loader, failure);
        }
    }
}
