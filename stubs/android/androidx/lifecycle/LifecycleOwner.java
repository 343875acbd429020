// Stands in for androidx.lifecycle.LifecycleOwner (not served here).
package androidx.lifecycle;

public interface LifecycleOwner {
    boolean isDestroyed();
}
