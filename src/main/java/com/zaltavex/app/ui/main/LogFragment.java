/*
 * Shows the activity's log lines in a RecyclerView and switches to a status text when there are
 * none. On view creation it installs a LogListener built with this fragment on the activity,
 * builds a LogAdapter over the activity's logLines, does a full reload, observes the activity
 * state and wires the fab to a ClickActions handler. refreshLog is the update path: with reload it
 * rebinds everything, otherwise it treats the last line as just appended. onDestroyView clears the
 * binding, adapter and activity listener, so any later refreshLog returns early.
 */
package com.zaltavex.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.databinding.FragmentLogBinding;
import com.zaltavex.app.ui.MainActivity;

import adapters.ClickActions;
import adapters.LogAdapter;

import java.util.LinkedList;

import observers.FunctionObserver;

import screens.LogListener;

public final class LogFragment extends Fragment {
    
    public FragmentLogBinding binding;
    public LogAdapter logAdapter;
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding =
                FragmentLogBinding.inflate(
                        inflater, container, false
                           );
        final MainActivity activity = (MainActivity) super.getActivity();
        if (activity == null) return binding.getRoot();
        activity.logListener = new LogListener(this, 0);
        binding.logView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.logView.setAdapter(logAdapter = new LogAdapter(activity.logLines));
        refreshLog(true);
        activity.state.observe(getViewLifecycleOwner(), new FunctionObserver(5, new StateActions(binding, 9)));
        
        binding.fab.setOnClickListener(new ClickActions(activity, 1));
        return binding.getRoot();
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        final MainActivity activity = (MainActivity) super.getActivity();
        if (activity != null) activity.logListener = null;
        logAdapter = null;
    }
    
    // A reload rebinds the whole list; otherwise one line was appended and at most 300 are kept.
    public void refreshLog(final boolean reload) {
        final MainActivity activity = (MainActivity) super.getActivity();
        if (activity == null) return;
        final LogAdapter adapter = logAdapter;
        if (adapter == null) return;
        final FragmentLogBinding b = binding;
        if (b == null) return;
        final LinkedList<String> list = activity.logLines;
        // An empty list shows the status text; the list view is only switched back when it was
        // hidden, so a non-empty refresh leaves visibility alone.
        if (list.isEmpty()) {
            b.logView.setVisibility(View.GONE);
            b.statusText.setVisibility(View.VISIBLE);
        } else if (b.logView.getVisibility() != View.VISIBLE) {
            b.logView.setVisibility(View.VISIBLE);
            b.statusText.setVisibility(View.GONE);
        }
        final int scrollTo;
        final RecyclerView logView;
        if (reload) {
            adapter.notifyDataSetChanged();
            // With 5 lines this scrolls to position 4, the last one; an empty list yields -1.
            scrollTo = list.size()-1;
            logView = b.logView;
        } else {
            logView = b.logView;
            // One line is dropped per call: 301 lines lose the oldest and announce removal at 0,
            // leaving 300, so the cap holds only if this runs once per appended line.
            if (adapter.lines.size() > 300) {
                adapter.lines.removeFirst();
                adapter.notifyItemRemoved(0);
            }
            scrollTo = adapter.lines.size()-1;
            // The insert is announced at the last index after any trim, matching a single line
            // added at the end.
            adapter.notifyItemInserted(scrollTo);
        }
        logView.scrollToPosition(scrollTo);
    }
}
