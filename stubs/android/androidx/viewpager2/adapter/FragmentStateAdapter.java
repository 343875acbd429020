// Stands in for androidx.viewpager2.adapter.FragmentStateAdapter (not served here).
package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;

public abstract class FragmentStateAdapter {
    // the pages' parent, read by ViewPager2
    public final Fragment fragment;

    public FragmentStateAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();
}
