// Stand-in for com.google.android.material.tabs.TabLayoutMediator.
package com.google.android.material.tabs;

import androidx.viewpager2.widget.ViewPager2;

public final class TabLayoutMediator {
    private final TabLayout tabs;
    private final ViewPager2 pager;
    private final TabConfigurationStrategy strategy;

    public TabLayoutMediator(TabLayout tabs, ViewPager2 pager, TabConfigurationStrategy strategy) {
        this.tabs = tabs;
        this.pager = pager;
        this.strategy = strategy;
    }

    /**
     * Builds tabs once, with no check against attaching twice; Material throws then and rebuilds
     * tabs on adapter changes.
     */
    public void attach() {
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            TabLayout.Tab tab = tabs.newTab();
            strategy.onConfigureTab(tab, i);
            tabs.addTab(tab);
            int page = i;
            tab.view.setOnClickListener(v -> pager.setCurrentItem(page, true));
        }
        // the page change selects the tab
        pager.setOnScrollChangeListener((v, x, y, oldX, oldY) -> tabs.getTabAt(x).select());
    }

    public interface TabConfigurationStrategy { void onConfigureTab(TabLayout.Tab tab, int position); }
}
