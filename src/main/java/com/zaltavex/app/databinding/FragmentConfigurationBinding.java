/*
 * Inflates the configuration fragment's layout and looks up its profile list and its add button.
 */
package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.R;

public final class FragmentConfigurationBinding extends Binding {
    public final RecyclerView profileList = root.findViewById(R.id.profileList);
    public final View fab = root.findViewById(R.id.addFab);

    private FragmentConfigurationBinding(View root) {
        super(root);
    }

    /**
     * With attach true, inflate returns the parent rather than the new layout, so the view lookups
     * then run against the parent.
     */
    public static FragmentConfigurationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentConfigurationBinding(inflater.inflate(R.layout.fragment_configuration, parent, attach));
    }
}
