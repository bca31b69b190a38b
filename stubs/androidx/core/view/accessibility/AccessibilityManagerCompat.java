// Stand-in for androidx.core.view.accessibility.AccessibilityManagerCompat (androidx.core).
package androidx.core.view.accessibility;

/**
 * Unlike androidx, this stub offers no static methods that register this listener with an
 * AccessibilityManager.
 */
public final class AccessibilityManagerCompat {
    private AccessibilityManagerCompat() {
    }

    public interface TouchExplorationStateChangeListener {
        void onTouchExplorationStateChanged(boolean enabled);
    }
}
