// Stand-in for androidx.fragment.app.Fragment.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public class Fragment implements LifecycleOwner {
    private final int layoutId;
    FragmentActivity activity;
    FragmentManager manager;
    FragmentManager child;
    View view;
    // the view's owner: a bare Fragment, "added" while the view lives
    private Fragment owner;
    int containerId;
    String tag;
    Bundle args;
    // state to restore, the child manager's under "~"
    Bundle bundle;
    // 0 attached, 1 view created, 2 started, 3 resumed
    int state;
    boolean added;
    public Fragment() { this(0); }
    public Fragment(int layoutId) { this.layoutId = layoutId; }
    public void onCreate(Bundle saved) {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    public void onViewCreated(View view, Bundle saved) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroyView() {}
    public void onDestroy() {}
    public void onSaveInstanceState(Bundle out) {}
    public FragmentActivity getActivity() { return activity; }
    public View getView() { return view; }
    public Context getContext() { return activity; }
    /**
     * Returns null when not attached, unlike AndroidX, which throws IllegalStateException.
     */
    public Context requireContext() { return activity; }
    public Resources getResources() { return activity.getResources(); }
    public boolean isAdded() { return added; }
    @Override public boolean isDestroyed() { return !added; }

    public FragmentManager getChildFragmentManager() {
        if (child == null) child = new FragmentManager(activity, this);
        return child;
    }

    public FragmentManager getParentFragmentManager() { return manager; }
    /**
     * Returns the last owner even without a view, unlike AndroidX, which throws when getView() is
     * null.
     */
    public LifecycleOwner getViewLifecycleOwner() { return owner; }
    public Bundle getArguments() { return args; }
    public void setArguments(Bundle args) { this.args = args; }

    void move(int to) {
        for (; state < to; state++) {
            if (state == 0 && !create()) return;
            if (state == 1) onStart();
            if (state == 2) onResume();
            if (child != null) child.moveTo(state + 1);
        }
        for (; state > to; state--) {
            if (child != null) child.moveTo(state - 1);
            if (state == 3) onPause();
            if (state == 2) onStop();
            if (state == 1) {
                owner.added = added = false;
                onDestroyView();
                detach();
                view = null;
                onDestroy();
            }
        }
    }

    private boolean create() {
        View root = manager.parent == null ? activity.getWindow().getDecorView() : manager.parent.view;
        ViewGroup box = containerId == 0 ? null : root.findViewById(containerId);
        // A missing container leaves the fragment uncreated and retried on the next move, unlike
        // AndroidX, which throws IllegalArgumentException.
        if (containerId != 0 && box == null) return false;
        if (bundle != null) getChildFragmentManager().restore(bundle.getParcelableArrayList("~"));
        onCreate(bundle);
        owner = new Fragment();
        owner.added = true;
        view = onCreateView(LayoutInflater.from(activity), box, bundle);
        attach(box);
        if (view != null) onViewCreated(view, bundle);
        bundle = null;
        return true;
    }

    void attach(ViewGroup box) { if (view != null && box != null) box.addView(view); }
    void detach() { if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view); }
}
