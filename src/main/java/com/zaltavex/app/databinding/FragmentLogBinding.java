/*
 * Inflates the log fragment's layout and exposes the log list, the status line and the start/stop
 * button that StateActions updates.
 */
package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.R;

public final class FragmentLogBinding extends Binding {
    public final RecyclerView logView = root.findViewById(R.id.logView);
    public final TextView statusText = root.findViewById(R.id.statusText);
    public final View fab = root.findViewById(R.id.fab);

    private FragmentLogBinding(View root) {
        super(root);
    }

    /**
     * With attach true, the root passed to Binding is the parent, and the three lookups search the
     * whole parent.
     */
    public static FragmentLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentLogBinding(inflater.inflate(R.layout.fragment_log, parent, attach));
    }
}
