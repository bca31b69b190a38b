// Stand-in for androidx.lifecycle.ViewModel (androidx.lifecycle).
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
