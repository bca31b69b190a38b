/*
 * Downloads one campaign's video as a Runnable. The file name is the MD5 of the URL, in the
 * resource video directory or, failing that, the app cache directory. Data is written to a ".part"
 * file and renamed only when complete, so a non-empty file at the final path counts as done; the
 * constructor then starts in state 5. run moves the state from 0 to 1 and then to 5 or 4, and
 * always ends by calling the listener. setStopped aborts a running download after the next buffer
 * read.
 */
package com.mbridge.msdk.videocommon.download;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.download.download.ResDownloadCheckManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;
import com.mbridge.msdk.foundation.tools.SameMD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Download of one campaign's video into the video directory. State 5 = done, 4 = failed. */
public class DownloadTask implements Runnable {
    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FAILED = 4;
    public static final int STATE_DONE = 5;

    private final CampaignEx campaign;
    private final String url;
    private final File file;
    /**
     * Volatile because the pool thread writes the state while UnitCache reads it from other
     * threads.
     */
    private volatile int state = STATE_NEW;
    private volatile boolean stopped;
    /**
     * Set only on failure, from the exception message, or the text "null" when the exception has
     * none.
     */
    private String error = "";
    private Listener listener;

    /** Told when the task ends. */
    public interface Listener {
        void onFinished(DownloadTask task);
    }

    public DownloadTask(Context context, CampaignEx campaign) {
        this.campaign = campaign;
        // A null campaign leaves the URL empty, which makes run fail with FileNotFoundException.
        this.url = campaign == null ? "" : campaign.getVideoUrlEncode();
        String dir = DirectoryManager.getPath(DirectoryType.RESOURCE_VIDEO);
        if (TextUtils.isEmpty(dir) && context != null) {
            dir = context.getCacheDir().getAbsolutePath();
        }
        String name = SameMD5.getMD5(url);
        // The same URL always maps to the same file, so tasks share downloads. When MD5 gives
        // nothing, the decimal hashCode of the URL is the name, and a null directory gives a
        // relative path.
        this.file = new File(dir == null ? "" : dir, TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name);
        // Only a finished rename puts a file here, so any non-empty file is treated as a complete
        // earlier download.
        if (file.isFile() && file.length() > 0) {
            state = STATE_DONE;
            ResDownloadCheckManager.getInstance().setVideoDone(url);
        }
    }

    /**
     * The campaign must not be null. A new bid token for the same campaign and URL gives a new key
     * and so a new task. Null parts appear as the text "null".
     */
    public static String keyOf(CampaignEx campaign) {
        return campaign.getId() + campaign.getVideoUrlEncode() + campaign.getBidToken();
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final CampaignEx getCampaign() {
        return campaign;
    }

    public final String getFilePath() {
        return file.getAbsolutePath();
    }

    public final int getState() {
        return state;
    }

    public final String getError() {
        return error;
    }

    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void run() {
        // Done, running or stopped tasks skip the download but still notify the listener, so
        // UnitCache re-checks the unit.
        if (state == STATE_DONE || state == STATE_RUNNING || stopped) {
            finish();
            return;
        }
        state = STATE_RUNNING;
        // Writing to a side file keeps partial data away from the path the constructor treats as
        // complete.
        File part = new File(file.getAbsolutePath() + ".part");
        HttpURLConnection connection = null;
        try {
            if (TextUtils.isEmpty(url)) {
                throw new java.io.FileNotFoundException(url);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any non-2xx status becomes an IOException carrying the code, which the catch turns
            // into state 4.
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException(String.valueOf(connection.getResponseCode()));
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // The stop flag is checked after each read of up to 8192 bytes; stopping
                    // throws, so a stopped download ends as failed.
                    if (stopped) {
                        throw new java.io.InterruptedIOException(url);
                    }
                    out.write(buffer, 0, n);
                }
            }
            // The file counts as done only after a successful rename; a failed rename is a
            // failure.
            if (!part.renameTo(file)) {
                throw new java.io.IOException(file.getName());
            }
            state = STATE_DONE;
            ResDownloadCheckManager.getInstance().setVideoDone(url);
        } catch (Exception e) {
            // Only the partial file is removed, so the next run starts from zero.
            part.delete();
            error = String.valueOf(e.getMessage());
            state = STATE_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Called on the pool thread after the state is final, so the listener sees done or failed.
        finish();
    }

    private void finish() {
        if (listener != null) {
            listener.onFinished(this);
        }
    }
}
