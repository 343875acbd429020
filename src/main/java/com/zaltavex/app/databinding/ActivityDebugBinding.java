package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zaltavex.app.R;

public final class ActivityDebugBinding {
    private final View root;
    public final Button scanVPNButton;

    private ActivityDebugBinding(View root) {
        this.root = root;
        scanVPNButton = root.findViewById(R.id.scanVPNButton);
    }

    public static ActivityDebugBinding inflate(LayoutInflater inflater) {
        return new ActivityDebugBinding(inflater.inflate(R.layout.activity_debug, null, false));
    }

    public View getRoot() {
        return root;
    }
}
