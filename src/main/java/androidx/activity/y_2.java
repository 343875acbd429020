package androidx.activity;

import com.zaltavex.app.ui.main.ConfigurationFragment;

import functions.NullaryFunction;

// Kinds 4 and 5 are one listener: equal for the same fragment.
public record y_2(ConfigurationFragment fragment) implements NullaryFunction {
    public y_2(ConfigurationFragment fragment, int kind) {
        this(fragment);
    }

    @Override
    public Object invoke() {
        if (fragment.adapter != null) fragment.adapter.refresh();
        return null;
    }
}
