// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter.
package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;

/**
 * This is not a RecyclerView.Adapter here, unlike AndroidX.
 */
public abstract class FragmentStateAdapter {
    public final Fragment fragment;
    public FragmentStateAdapter(Fragment fragment) { this.fragment = fragment; }
    public abstract Fragment createFragment(int position);
    public abstract int getItemCount();
}
