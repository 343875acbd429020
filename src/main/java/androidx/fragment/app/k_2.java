package androidx.fragment.app;

import android.view.View;

import com.zaltavex.app.R;
import com.zaltavex.app.databinding.FragmentLogBinding;
import com.zaltavex.app.ui.main.DashboardFragment;

import events.EventType;

import functions.UnaryFunction;

// The app's state observer: kind 8 shows or hides the dashboard's tabs, kind 9 sets the Log page's words.
public final class k_2 implements UnaryFunction {
    public final Object owner;
    public final int kind;

    public k_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object state) {
        boolean started = state == EventType.Started;
        switch (kind) {
            case 8:
                DashboardFragment fragment = (DashboardFragment) owner;
                if (started) {
                    DashboardFragment.hideTabs(fragment);
                } else if (fragment.binding != null) {
                    fragment.binding.dashboardTabLayout.setVisibility(View.VISIBLE);
                    fragment.binding.dashboardPager.setUserInputEnabled(true);
                }
                break;
            case 9:
                FragmentLogBinding binding = (FragmentLogBinding) owner;
                binding.fab.setContentDescription(binding.fab.getResources().getString(started ? R.string.stop : R.string.start));
                binding.statusText.setText(state.toString());
        }
        return null;
    }
}
