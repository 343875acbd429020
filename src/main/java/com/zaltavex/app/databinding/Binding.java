/*
 * Base of the view bindings: holds the inflated root view that subclasses look up their views in.
 */
package com.zaltavex.app.databinding;

import android.view.View;

public abstract class Binding {
    final View root;

    Binding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
