/*
 * Inflates the debug screen layout with no parent and exposes its scan button. The field
 * initializer runs after the Binding constructor has set root, so findViewById sees the inflated
 * view.
 */
package com.zaltavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltavex.app.R;

public final class ActivityDebugBinding extends Binding {
    public final View scanVPNButton = root.findViewById(R.id.scanVPNButton);

    private ActivityDebugBinding(View root) {
        super(root);
    }

    public static ActivityDebugBinding inflate(LayoutInflater inflater) {
        return new ActivityDebugBinding(inflater.inflate(R.layout.activity_debug, null));
    }
}
