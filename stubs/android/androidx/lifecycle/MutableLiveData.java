// Stand-in for androidx.lifecycle.MutableLiveData.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData(T initial) { value = initial; }
    /**
     * There is no main-thread check here, whereas AndroidX throws when this is called off the main
     * thread.
     */
    public void setValue(T value) { dispatch(value); }
}
