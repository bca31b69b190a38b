package link;

import android.net.Uri;

/** Reads the parts of a web address. */
public final class UrlParser {
    private final Uri uri;

    public UrlParser(String url) {
        this.uri = Uri.parse(url == null ? "" : url);
    }

    public String getHost() {
        return uri.getHost();
    }
}
