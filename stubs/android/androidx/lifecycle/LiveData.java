// Stands in for androidx.lifecycle.LiveData (not served here).
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveData<T> {
    T value;
    boolean set;
    private final LinkedHashMap<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.put(observer, owner);
        if (set) observer.onChanged(value);
    }

    public T getValue() { return value; }

    void dispatch(T v) {
        value = v;
        set = true;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> e : new LinkedHashMap<>(observers).entrySet()) {
            if (e.getValue().isDestroyed()) observers.remove(e.getKey());
            else e.getKey().onChanged(v);
        }
    }
}
