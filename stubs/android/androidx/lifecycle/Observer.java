// Stands in for androidx.lifecycle.Observer (androidx is not served here).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
