// Stand-in for androidx.webkit.WebMessageCompat (androidx.webkit): a message posted by the page.
package androidx.webkit;

public class WebMessageCompat {
    private final String data;

    public WebMessageCompat(String data) {
        this.data = data;
    }
}
