// Stands in for androidx.lifecycle.LifecycleOwner (androidx is not served here).
package androidx.lifecycle;

public interface LifecycleOwner {
    boolean isDestroyed();
}
