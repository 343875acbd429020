// Stand-in for androidx.lifecycle.LifecycleOwnerKt.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import coroutine.Scope;

public final class LifecycleOwnerKt {
    public static Scope getLifecycleScope(LifecycleOwner owner) {
        // The owner is ignored and each call makes a new Scope, whereas AndroidX keeps one scope
        // per lifecycle and cancels it on destroy.
        return new Scope(new Handler(Looper.getMainLooper())::post);
    }
}
