package screens;

import com.zaltavex.app.ui.main.LogFragment;

import functions.NullaryFunction;

// Kind 0, the only one: a line was appended.
public final class LogListener implements NullaryFunction {
    public final LogFragment fragment;

    public LogListener(LogFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        fragment.refreshLog(false);
        return null;
    }
}
