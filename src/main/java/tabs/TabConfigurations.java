/*
 * Titles each tab from the page at the same index, the order the pager adapter uses, so tab and
 * page agree.
 */
package tabs;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import screens.DashboardPage;

public record TabConfigurations(int kind) implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(DashboardPage.values()[position].title);
    }
}
