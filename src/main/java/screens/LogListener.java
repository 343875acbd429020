/*
 * A callback that refreshes the log fragment, passing false, and returns null.
 */
package screens;

import com.zaltavex.app.ui.main.LogFragment;

import functions.NullaryFunction;

public record LogListener(LogFragment fragment, int kind) implements NullaryFunction {
    @Override
    public Object invoke() {
        fragment.refreshLog(false);
        return null;
    }
}
