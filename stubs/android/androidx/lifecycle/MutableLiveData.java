// Stand-in for androidx.lifecycle.MutableLiveData.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData() {}
    public MutableLiveData(T initial) { value = initial; }
    public void setValue(T value) { dispatch(value); }
    public void postValue(T value) { new Handler(Looper.getMainLooper()).post(() -> dispatch(value)); }
}
