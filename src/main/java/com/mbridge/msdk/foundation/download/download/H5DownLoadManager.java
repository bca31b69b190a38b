/*
 * Fetches a campaign resource URL once and maps it to a local path. downloadH5Res answers from the
 * in-memory address map when the mapped file still exists. Otherwise it runs fetch on the IO pool,
 * which saves a plain page as one file or unpacks a zip into a folder of its own. A successful
 * fetch stores the path in the map and marks the URL in ResDownloadCheckManager. Every outcome,
 * cached or fresh, success or failure, reaches the listener through deliver on the main thread.
 * The map is shared by all callers of the singleton, and getH5ResAddress prunes it lazily when a
 * mapped file has been deleted.
 */
package com.mbridge.msdk.foundation.download.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.same.executor.ExecutorPools;
import com.mbridge.msdk.foundation.same.report.cache2.CampaignReport;
import com.mbridge.msdk.foundation.tools.SameMD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the html pages and zipped templates of campaigns. A zip is unpacked into a folder of its own;
 * {@link #getH5ResAddress} answers the local path of a resource once it is there.
 */
public final class H5DownLoadManager {
    private static final H5DownLoadManager INSTANCE = new H5DownLoadManager();
    /**
     * Maps a resource URL to its absolute local path: a file for a page, a folder for an unpacked
     * zip. It is a concurrent map because IO-pool threads write to it while other threads read it.
     */
    private final ConcurrentHashMap<String, String> addresses = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread and never on the IO
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Result of a zip / html download: the resource url, its local path and whether it was there already. */
    public interface ZipDownloadListener {
        void onSuccess(String url, String localPath, boolean fromCache);

        void onFailed(String url, String message);
    }

    /** The same result, for callers that load a single page resource. */
    public interface IH5SourceDownloadListener extends ZipDownloadListener {
    }

    private H5DownLoadManager() {
    }

    public static H5DownLoadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for an empty URL, an unknown URL, or a mapped path whose file is gone. In the
     * last case the stale entry is removed, so the next downloadH5Res fetches the resource again.
     */
    public String getH5ResAddress(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = addresses.get(url);
        if (path != null && !new File(path).exists()) {
            addresses.remove(url);
            return null;
        }
        return path;
    }

    public void downloadH5Res(CampaignReport report, final String url, final ZipDownloadListener listener) {
        // The cache check comes first. An empty URL gets null here and then takes the failure
        // branch below.
        String known = getH5ResAddress(url);
        if (known != null) {
            deliver(listener, url, known, null, true);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // The error text is the URL passed through String.valueOf, so it is non-null and
            // deliver routes it to onFailed. A null URL reports "null".
            deliver(listener, url, null, String.valueOf(url), false);
            return;
        }
        ExecutorPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = fetch(url);
                    // The path is stored before the URL is marked done and the listener is
                    // notified, so a listener that calls getH5ResAddress already finds it.
                    addresses.put(url, path);
                    ResDownloadCheckManager.getInstance().setZipDone(url);
                    deliver(listener, url, path, null, false);
                } catch (Exception e) {
                    // String.valueOf keeps the error non-null even when the exception has no
                    // message; deliver relies on that to choose onFailed.
                    deliver(listener, url, null, String.valueOf(e.getMessage()), false);
                }
            }
        });
    }

    private void deliver(final ZipDownloadListener listener, final String url, final String path, final String error,
            final boolean fromCache) {
        // Without a listener nothing is posted, but a fresh download is still cached in the map.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null error means success. fromCache is true only on the cache hit in
                // downloadH5Res.
                if (error == null) {
                    listener.onSuccess(url, path, fromCache);
                } else {
                    listener.onFailed(url, error);
                }
            }
        });
    }

    private static File baseDir(DirectoryType type) {
        String dir = DirectoryManager.getPath(type);
        // Falls back to the app cache directory when the directory manager gives no path and a
        // context is available.
        if (TextUtils.isEmpty(dir) && SdkController.getInstance().getContext() != null) {
            dir = SdkController.getInstance().getContext().getCacheDir().getAbsolutePath();
        }
        return new File(dir == null ? "" : dir);
    }

    private static String fetch(String url) throws IOException {
        // The file or folder name is the MD5 of the URL, or its hashCode when MD5 yields nothing.
        // Repeated fetches of one URL therefore reuse the same name and overwrite it.
        String name = SameMD5.getMD5(url);
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Integer division groups status codes by class: 200 and 204 give 2 and pass, while
            // 304 gives 3 and 404 gives 4, and both throw with the code as the message.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(String.valueOf(connection.getResponseCode()));
            }
            InputStream in = new java.io.BufferedInputStream(connection.getInputStream());
            // mark and reset let the first four bytes be peeked and then read again by the writer.
            // The test is the zip local-header signature P, K, 3, 4; the first mismatch stops
            // reading early, and reset rewinds in either case.
            in.mark(4);
            boolean zip = in.read() == 'P' && in.read() == 'K' && in.read() == 3 && in.read() == 4;
            in.reset();
            if (zip) {
                File dir = new File(baseDir(DirectoryType.RESOURCE_ZIP), name);
                unzip(in, dir);
                return dir.getAbsolutePath();
            }
            File dir = baseDir(DirectoryType.RESOURCE_HTML);
            dir.mkdirs();
            File file = new File(dir, name);
            // Both streams are closed on exit, and closing the buffered stream also closes the
            // connection's stream.
            try (InputStream body = in; OutputStream out = new FileOutputStream(file)) {
                copy(body, out);
            }
            return file.getAbsolutePath();
        } finally {
            // The disconnect runs only after the body has been copied or unzipped, because both
            // happen inside the try.
            connection.disconnect();
        }
    }

    private static void unzip(InputStream raw, File dir) throws IOException {
        // The trailing separator makes the prefix test exact. With root /x/abc/, a sibling
        // /x/abcd/f is rejected, and so is any entry whose name climbs out with ../.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(raw)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // An entry that escapes the folder aborts the whole unzip, with its name as the
                // message. Files already written stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException(entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list files without
                // separate directory entries.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // copy reads the ZipInputStream only up to the end of the current entry, so
                    // each file receives just its own bytes.
                    copy(in, os);
                }
            }
        }
        // An archive with no entries creates no folder, and that is reported as a failure.
        if (!dir.isDirectory()) {
            throw new IOException(dir.getName());
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
