/*
 * Inflates the dashboard fragment's layout and exposes its tab strip and the ViewPager2 that the
 * tabs switch between.
 */
package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltavex.app.R;

public final class FragmentDashboardBinding extends Binding {
    public final TabLayout dashboardTabLayout = root.findViewById(R.id.dashboardTabLayout);
    public final ViewPager2 dashboardPager = root.findViewById(R.id.dashboardPager);

    private FragmentDashboardBinding(View root) {
        super(root);
    }

    /**
     * A fragment passes attach as false, because the fragment manager adds the returned view to
     * its container itself.
     */
    public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentDashboardBinding(inflater.inflate(R.layout.fragment_dashboard, parent, attach));
    }
}
