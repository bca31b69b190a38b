// Stand-in for androidx.browser.customtabs.CustomTabsSession (androidx.browser): a session with a
// custom-tabs browser; the code only hands it on.
package androidx.browser.customtabs;

public final class CustomTabsSession {
}
