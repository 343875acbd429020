// Stand-in for androidx.fragment.app.FragmentManager.
package androidx.fragment.app;

import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;
    private final FragmentActivity activity;
    final Fragment parent;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    final ArrayList<BackStackRecord> stack = new ArrayList<>();
    private int state;
    private boolean saved;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public Fragment findFragmentById(int containerId) { return find(containerId, null); }
    public Fragment findFragmentByTag(String tag) { return find(0, tag); }

    private Fragment find(int id, String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (tag == null ? f.containerId == id : tag.equals(f.tag)) return f;
        }
        return null;
    }

    public boolean isStateSaved() { return saved; }

    public void popBackStack(String name, int flags) {
        // flags is ignored: the named entry and everything above it are always undone at once. In
        // AndroidX the named entry stays unless POP_BACK_STACK_INCLUSIVE is given, and the pop
        // runs asynchronously.
        int i = stack.size() - 1;
        while (i >= 0 && !name.equals(stack.get(i).name)) i--;
        while (i >= 0 && stack.size() > i) stack.remove(stack.size() - 1).undo();
    }

    void add(Fragment f) {
        f.manager = this;
        f.activity = activity;
        f.added = true;
        fragments.add(f);
        f.move(state);
    }

    void remove(Fragment f) {
        if (fragments.remove(f)) f.move(0);
        f.added = false;
    }

    void moveTo(int s) {
        if (s > state) saved = false;
        state = s;
        for (Fragment f : new ArrayList<>(fragments)) f.move(s);
    }

    ArrayList<Bundle> save() {
        saved = true;
        ArrayList<Bundle> list = new ArrayList<>();
        for (Fragment f : fragments) {
            Bundle b = f.state > 0 || f.bundle == null ? new Bundle() : f.bundle;
            if (f.state > 0) f.onSaveInstanceState(b);
            if (f.child != null) b.putParcelableArrayList("~", f.child.save());
            b.putString("~c", f.getClass().getName());
            b.putInt("~i", f.containerId);
            b.putString("~t", f.tag);
            b.putBundle("~a", f.args);
            list.add(b);
        }
        return list;
    }

    void restore(ArrayList<Bundle> list) {
        if (list == null) return;
        for (Bundle b : list) {
            try {
                Constructor<?> c = Class.forName(b.getString("~c")).getDeclaredConstructor();
                c.setAccessible(true);
                Fragment f = (Fragment) c.newInstance();
                f.bundle = b;
                f.args = b.getBundle("~a");
                f.containerId = b.getInt("~i");
                f.tag = b.getString("~t");
                add(f);
            } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
    }
}
