/*
 * Lists profiles in a vertical RecyclerView backed by a ProfileAdapter tied to this fragment's
 * lifecycle scope, with an ItemTouchHelper driven by ProfileTouchCallback for touch gestures on
 * rows. The adapter is refreshed when the view is created and again on each resume, and a listener
 * holding this fragment joins the shared ConfigEvents list while the view exists.
 */
package com.zaltavex.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.databinding.FragmentConfigurationBinding;
import com.zaltavex.app.ui.DialogClickActions;

import adapters.ProfileAdapter;

import events.ConfigEvents;

import screens.ProfileTouchCallback;

public final class ConfigurationFragment extends Fragment {
    
    /**
     * Null before the view is created and after it is destroyed, which is why onResume checks it
     * first.
     */
    public ProfileAdapter adapter;
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        FragmentConfigurationBinding binding = FragmentConfigurationBinding.inflate(inflater, container, false);
        adapter = new ProfileAdapter(LifecycleOwnerKt.getLifecycleScope(this), binding);
        final RecyclerView list = binding.profileList;
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        new ItemTouchHelper(new ProfileTouchCallback(adapter)).attachToRecyclerView(list);
        // Loads the list at once; the onResume that follows view creation refreshes it a second
        // time.
        adapter.refresh();
        
        binding.fab.setOnClickListener(new DialogClickActions(this, 9));
        // The static ConfigEvents list outlives this fragment, so the listener added here stays
        // reachable from it.
        ConfigEvents.listeners.add(new ProfilesChangedListener(this, 4));
        return binding.getRoot();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConfigEvents.listeners.remove(new ProfilesChangedListener(this, 5));
        this.adapter = null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) adapter.refresh();
    }
    
    
}
