// Stand-in for androidx.lifecycle.Observer (androidx.lifecycle).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
