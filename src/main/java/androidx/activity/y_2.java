package androidx.activity;

import com.zaltavex.app.ui.main.ConfigurationFragment;

import functions.NullaryFunction;

// Profile listener (kinds 4 and 5): refreshes the fragment's list. Equal for the same fragment.
public record y_2(ConfigurationFragment fragment, int kind) implements NullaryFunction {
    @Override
    public Object invoke() {
        if (fragment.adapter != null) fragment.adapter.refresh();
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof y_2 && ((y_2) other).fragment == fragment;
    }

    @Override
    public int hashCode() {
        return fragment.hashCode();
    }
}
