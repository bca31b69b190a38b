/*
 * Loads a written HTML file into the loader's web view: it prefixes the file's absolute path to
 * form a URL and passes it, with the task's campaign and result type, to loadWebPageOf.
 */
package com.anythink.expressad.advanced.loader;

import java.io.File;

final class FileDownloadedRunnable implements Runnable {
    public final FileDownloadTask task;
    public final File file;

    public FileDownloadedRunnable(FileDownloadTask fileDownloadTask, File file) {
        this.task = fileDownloadTask;
        this.file = file;
    }

    @Override
    public final void run() {
        String url = new StringBuilder(a3.a_2.o("", "")).append(this.file.getAbsolutePath()).toString();
        NativeAdvancedLoader.loadWebPageOf(this.task.loader, url, this.task.campaign, this.task.resultType);
    }
}
