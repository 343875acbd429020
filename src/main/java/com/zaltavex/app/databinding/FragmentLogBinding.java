package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltavex.app.R;

public final class FragmentLogBinding {
    private final View root;
    public final RecyclerView logView;
    public final TextView statusText;
    public final FloatingActionButton fab;

    private FragmentLogBinding(View root) {
        this.root = root;
        logView = root.findViewById(R.id.logView);
        statusText = root.findViewById(R.id.statusText);
        fab = root.findViewById(R.id.fab);
    }

    public static FragmentLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentLogBinding(inflater.inflate(R.layout.fragment_log, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
