/*
 * Hosts the dashboard: a ViewPager2 whose pages come from DashboardPagerAdapter, linked to a
 * TabLayout by TabLayoutMediator, with TabConfigurations setting up each tab. It observes the
 * activity's state for the view's lifetime and passes changes to StateActions. hideTabs collapses
 * the tab bar and pins the pager to page 0 without animation. The binding exists only between
 * onCreateView and onDestroyView, so hideTabs does nothing outside that span.
 */
package com.zaltavex.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayoutMediator;
import com.zaltavex.app.databinding.FragmentDashboardBinding;
import com.zaltavex.app.ui.MainActivity;

import observers.FunctionObserver;

import screens.DashboardPage;
import screens.DashboardPagerAdapter;

import tabs.TabConfigurations;

public final class DashboardFragment extends Fragment {
    
    public FragmentDashboardBinding binding;
    private static final int DEFAULT_PAGE = 0;
    
    public DashboardFragment() {
        // A layout id of 0 makes Fragment inflate nothing itself; onCreateView supplies the view.
        super(0);
    }
    
    // Hides the tab bar and locks the pager on the first page.
    public static void hideTabs(final DashboardFragment fragment) {
        if (fragment.binding != null) {
            fragment.binding.dashboardTabLayout.setVisibility(View.GONE);
            fragment.binding.dashboardPager.setUserInputEnabled(false);
            fragment.binding.dashboardPager.setCurrentItem(DEFAULT_PAGE,
                                              false);
        }
    }
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentDashboardBinding.inflate(
                inflater, container, false
                                     );
        
        final MainActivity activity = (MainActivity) super.getActivity();
        // Without a host activity the bare layout is returned, with no pager adapter, tabs or
        // state observer set.
        if (activity == null) return binding.getRoot();
        
        binding.dashboardPager.setAdapter(new DashboardPagerAdapter(this));
        // Keeps every dashboard page alive off screen, so switching tabs never rebuilds one.
        binding.dashboardPager.setOffscreenPageLimit(DashboardPage.values().length);
        new TabLayoutMediator(
                binding.dashboardTabLayout, binding.dashboardPager,
                new TabConfigurations(9)
        ).attach();
        
        
        activity.state.observe(getViewLifecycleOwner(), new FunctionObserver(4, new StateActions(this, 8)));
        return binding.getRoot();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
