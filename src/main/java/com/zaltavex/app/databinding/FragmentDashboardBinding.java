package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltavex.app.R;

public final class FragmentDashboardBinding {
    private final View root;
    public final TabLayout dashboardTabLayout;
    public final ViewPager2 dashboardPager;

    private FragmentDashboardBinding(View root) {
        this.root = root;
        dashboardTabLayout = root.findViewById(R.id.dashboardTabLayout);
        dashboardPager = root.findViewById(R.id.dashboardPager);
    }

    public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentDashboardBinding(inflater.inflate(R.layout.fragment_dashboard, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
