/*
 * Feeds ViewPager2 one page per DashboardPage constant, position being the ordinal, so positions 0
 * to count-1 follow declaration order.
 */
package screens;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class DashboardPagerAdapter extends FragmentStateAdapter {
    public DashboardPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        return DashboardPage.values()[position].createFragment();
    }

    @Override
    public int getItemCount() {
        return DashboardPage.values().length;
    }
}
