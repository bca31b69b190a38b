// Stand-in for androidx.webkit.JavaScriptReplyProxy (androidx.webkit): posts a reply back to the page.
package androidx.webkit;

public abstract class JavaScriptReplyProxy {
}
