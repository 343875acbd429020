package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.app.R;

public final class FragmentConfigurationBinding {
    private final View root;
    public final RecyclerView profileList;
    public final View fab;

    private FragmentConfigurationBinding(View root) {
        this.root = root;
        profileList = root.findViewById(R.id.profileList);
        fab = root.findViewById(R.id.addFab);
    }

    public static FragmentConfigurationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentConfigurationBinding(inflater.inflate(R.layout.fragment_configuration, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
