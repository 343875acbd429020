// Stand-in for androidx.fragment.app.BackStackRecord.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BackStackRecord {
    private final FragmentManager manager;
    private final ArrayList<Fragment> adds = new ArrayList<>();
    private final ArrayList<Fragment> removes = new ArrayList<>();
    String name;
    public BackStackRecord(FragmentManager manager) { this.manager = manager; }

    public void doAddOp(int containerId, Fragment f, String tag, int opcmd) {
        f.containerId = containerId;
        f.tag = tag;
        adds.add(f);
    }

    public BackStackRecord remove(Fragment f) { removes.add(f); return this; }

    public BackStackRecord addToBackStack(String name) { this.name = name; return this; }

    public int commitInternal(boolean allowStateLoss) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Fragment f : removes) manager.remove(f);
            for (Fragment f : adds) manager.add(f);
            if (name != null) manager.stack.add(this);
        });
        // Always returns -1, unlike AndroidX, which returns the back-stack index when
        // addToBackStack was called.
        return -1;
    }

    void undo() {
        for (Fragment f : adds) manager.remove(f);
        for (Fragment f : removes) manager.add(f);
    }
}
