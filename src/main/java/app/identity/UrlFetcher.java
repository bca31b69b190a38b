/*
 * Holds a target address in url, while the fetching logic comes from HttpFetcher.
 */
package app.identity;

public final class UrlFetcher extends HttpFetcher {
    public String url;

    public UrlFetcher(String urlString) {
        this.url = urlString;
    }
}
