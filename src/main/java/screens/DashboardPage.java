/*
 * The dashboard tabs in display order, each with a title and a factory making a new fragment per
 * call; any page but Log gives the configuration fragment.
 */
package screens;

import androidx.fragment.app.Fragment;

import com.zaltavex.app.R;
import com.zaltavex.app.ui.main.ConfigurationFragment;
import com.zaltavex.app.ui.main.LogFragment;

public enum DashboardPage {
    Log(R.string.tab_log), Configuration(R.string.tab_configuration);

    public final int title;

    DashboardPage(int title) {
        this.title = title;
    }

    public Fragment createFragment() {
        return this == Log ? new LogFragment() : new ConfigurationFragment();
    }
}
