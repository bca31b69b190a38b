package ads.mediation;

import com.ironsource.q6;

/** One file to download: where it goes, from where, the timeouts and the folder for the partial file. */
public final class DownloadTask {
    private final q6 file;
    private final String url;
    private final int connectTimeout;
    private final int readTimeout;
    private final String tempDirectory;

    public DownloadTask(q6 file, String url, int connectTimeout, int readTimeout, String tempDirectory) {
        this.file = file;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.tempDirectory = tempDirectory;
    }

    public q6 getFile() { return file; }
    public String getUrl() { return url; }
    public int getConnectTimeout() { return connectTimeout; }
    public int getReadTimeout() { return readTimeout; }
    public String getTempDirectory() { return tempDirectory; }
}
