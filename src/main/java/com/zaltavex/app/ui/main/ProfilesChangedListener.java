/*
 * Reloads the configuration fragment's profile list whenever Profiles reports a change.
 */
package com.zaltavex.app.ui.main;

import functions.NullaryFunction;

// Kinds 4 and 5 are one listener: equal for the same fragment.
public record ProfilesChangedListener(ConfigurationFragment fragment) implements NullaryFunction {
    public ProfilesChangedListener(ConfigurationFragment fragment, int kind) {
        this(fragment);
    }

    @Override
    public Object invoke() {
        // Skips the reload while the fragment has not yet created its adapter.
        if (fragment.adapter != null) fragment.adapter.refresh();
        return null;
    }
}
