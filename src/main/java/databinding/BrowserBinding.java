/*
 * Inflates h_browser and caches the address field, three buttons and the web view, so a page can
 * wire them up without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of the browser page (layout h_browser). */
public final class BrowserBinding {
    public final View root;
    public final android.widget.EditText address;
    public final android.widget.Button go;
    public final android.widget.Button downloads;
    public final android.widget.Button menu;
    public final android.webkit.WebView web;

    /**
     * A missing id leaves its field null, since findViewById returns null rather than throwing. A
     * view of another type fails the cast at assignment with ClassCastException.
     */
    private BrowserBinding(View root) {
        this.root = root;
        this.address = root.findViewById(R.id.address);
        this.go = root.findViewById(R.id.go);
        this.downloads = root.findViewById(R.id.downloads);
        this.menu = root.findViewById(R.id.menu);
        this.web = root.findViewById(R.id.web);
    }

    /**
     * The parent only supplies layout params; root is not attached, so the caller must add it.
     */
    public static BrowserBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new BrowserBinding(inflater.inflate(R.layout.h_browser, parent, false));
    }
}
