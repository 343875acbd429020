// Stands in for androidx.fragment.app.FragmentManager (androidx is not served here).
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    final ArrayList<Fragment> fragments = new ArrayList<>();
    final ArrayList<BackStackRecord> stack = new ArrayList<>();
    private int state;
    private boolean saved;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public Fragment findFragmentById(int containerId) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).containerId == containerId) return fragments.get(i);
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(fragments.get(i).tag)) return fragments.get(i);
        }
        return null;
    }

    public boolean K() {
        return saved;
    }

    public void O(int id, int flags, String name) {
        int i = stack.size() - 1;
        while (i >= 0 && (name == null || !name.equals(stack.get(i).name))) i--;
        if (i < 0) return;
        if ((flags & 1) == 0) i++;
        while (stack.size() > i) stack.remove(stack.size() - 1).undo();
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    void add(Fragment f, int containerId, String tag) {
        f.manager = this;
        f.activity = parent == null ? activity : parent.activity;
        f.containerId = containerId;
        f.tag = tag;
        f.added = true;
        fragments.add(f);
        f.move(state);
    }

    boolean remove(Fragment f) {
        if (!fragments.remove(f)) return false;
        f.move(0);
        f.added = false;
        return true;
    }

    ViewGroup container(int id) {
        View root = parent == null ? activity.getWindow().getDecorView() : parent.view;
        return id == 0 || root == null ? null : (ViewGroup) root.findViewById(id);
    }

    void moveTo(int s) {
        if (s > state) saved = false;
        state = s;
        for (Fragment f : new ArrayList<>(fragments)) f.move(s);
    }

    Bundle save() {
        saved = true;
        ArrayList<Bundle> list = new ArrayList<>();
        for (Fragment f : fragments) {
            Bundle b = new Bundle();
            Bundle own = f.bundle;
            if (f.state > 0) f.onSaveInstanceState(own = new Bundle());
            b.putString("c", f.getClass().getName());
            b.putInt("i", f.containerId);
            b.putString("t", f.tag);
            b.putBundle("a", f.args);
            b.putBundle("s", own);
            b.putBundle("m", f.child != null ? f.child.save() : f.kids);
            list.add(b);
        }
        // back stack: each record's name and the saved fragments it added
        ArrayList<Bundle> records = new ArrayList<>();
        for (BackStackRecord r : stack) {
            ArrayList<Integer> added = new ArrayList<>();
            for (BackStackRecord.Op o : r.ops) {
                if (o.cmd == 1 && fragments.contains(o.f)) added.add(fragments.indexOf(o.f));
            }
            Bundle b = new Bundle();
            b.putString("n", r.name);
            b.putIntegerArrayList("x", added);
            records.add(b);
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList("f", list);
        out.putParcelableArrayList("b", records);
        return out;
    }

    void restore(Bundle in) {
        if (in == null) return;
        ArrayList<Fragment> made = new ArrayList<>();
        for (Bundle b : in.<Bundle>getParcelableArrayList("f")) {
            Fragment f;
            try {
                Constructor<?> c = Class.forName(b.getString("c")).getDeclaredConstructor();
                c.setAccessible(true);
                f = (Fragment) c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            f.args = b.getBundle("a");
            f.bundle = b.getBundle("s");
            f.kids = b.getBundle("m");
            made.add(f);
            add(f, b.getInt("i"), b.getString("t"));
        }
        for (Bundle b : in.<Bundle>getParcelableArrayList("b")) {
            BackStackRecord r = new BackStackRecord(this).addToBackStack(b.getString("n"));
            for (int i : b.getIntegerArrayList("x")) r.doAddOp(0, made.get(i), null, 1);
            stack.add(r);
        }
    }
}
