package tabs;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import screens.DashboardPage;

// Kind 9, the only one: a tab shows its page's title.
public record TabConfigurations(int kind) implements TabLayoutMediator.TabConfigurationStrategy {
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(DashboardPage.values()[position].title);
    }
}
