// Stands in for androidx.fragment.app.BackStackRecord (androidx is not served here).
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BackStackRecord {
    private final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    String name;
    private boolean stacked;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    public void doAddOp(int containerId, Fragment f, String tag, int opcmd) {
        Op o = new Op(opcmd, f);
        o.id = containerId;
        o.tag = tag;
        ops.add(o);
    }

    public BackStackRecord h(Fragment f) {
        ops.add(new Op(3, f));
        return this;
    }

    public BackStackRecord addToBackStack(String name) {
        this.name = name;
        stacked = true;
        return this;
    }

    public int f(boolean allowStateLoss) {
        new Handler(Looper.getMainLooper()).post(this::run);
        return -1;
    }

    private void run() {
        for (Op o : ops) {
            if (o.cmd == 1) manager.add(o.f, o.id, o.tag);
            else {
                o.id = o.f.containerId;
                o.tag = o.f.tag;
                // a remove of a fragment that was not there is not undone later
                if (!manager.remove(o.f)) o.cmd = 0;
            }
        }
        if (stacked) manager.stack.add(this);
    }

    void undo() {
        for (int i = ops.size() - 1; i >= 0; i--) {
            Op o = ops.get(i);
            if (o.cmd == 1) manager.remove(o.f);
            else if (o.cmd == 3) manager.add(o.f, o.id, o.tag);
        }
    }

    static final class Op {
        int cmd;
        final Fragment f;
        int id;
        String tag;

        Op(int cmd, Fragment f) {
            this.cmd = cmd;
            this.f = f;
        }
    }
}
