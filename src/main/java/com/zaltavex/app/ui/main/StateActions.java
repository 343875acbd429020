/*
 * Reacts to a new tunnel state according to kind: 8 updates the dashboard, and 9 updates the log
 * screen's button label and status text. Every state other than Started counts as not started, so
 * Starting and Stopping bring the tabs back.
 */
package com.zaltavex.app.ui.main;

import android.view.View;

import com.zaltavex.app.R;
import com.zaltavex.app.databinding.FragmentLogBinding;

import events.EventType;

import functions.UnaryFunction;

public record StateActions(Object owner, int kind) implements UnaryFunction {
    @Override
    public Object invoke(Object state) {
        boolean started = state == EventType.Started;
        switch (kind) {
            case 8:
                var dashboard = ((DashboardFragment) owner).binding;
                // hideTabs handles the started case; otherwise the tabs and swiping return only if
                // the dashboard binding still exists.
                if (started) DashboardFragment.hideTabs((DashboardFragment) owner);
                else if (dashboard != null) {
                    dashboard.dashboardTabLayout.setVisibility(View.VISIBLE);
                    dashboard.dashboardPager.setUserInputEnabled(true);
                }
                break;
            case 9:
                var log = (FragmentLogBinding) owner;
                log.fab.setContentDescription(log.fab.getResources().getString(started ? R.string.stop : R.string.start));
                // Shows the enum name, for example "Starting".
                log.statusText.setText(state.toString());
        }
        return null;
    }
}
