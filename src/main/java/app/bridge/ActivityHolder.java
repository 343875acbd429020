/*
 * Holds a MainActivity reference in a final field of an ActivityAwareBase subclass, set once by
 * the constructor.
 */
package app.bridge;

import com.zaltavex.app.ui.MainActivity;

import helpers.ActivityAwareBase;

public final class ActivityHolder extends ActivityAwareBase {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
