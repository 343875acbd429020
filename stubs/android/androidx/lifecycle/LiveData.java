// Stand-in for androidx.lifecycle.LiveData.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveData<T> {
    T value;
    private final LinkedHashMap<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.put(observer, owner);
        // Delivers at once and skips null, whereas AndroidX waits until the owner is started and
        // also delivers a null that was set.
        if (value != null) observer.onChanged(value);
    }

    public T getValue() { return value; }

    void dispatch(T v) {
        value = v;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> e : new LinkedHashMap<>(observers).entrySet()) {
            if (e.getValue().isDestroyed()) observers.remove(e.getKey());
            else e.getKey().onChanged(v);
        }
    }
}
