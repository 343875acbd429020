/*
 * An Observer that passes each changed value to the function and discards its result.
 */
package observers;

import androidx.lifecycle.Observer;

import functions.UnaryFunction;

public record FunctionObserver(int kind, UnaryFunction function) implements Observer<Object> {
    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
