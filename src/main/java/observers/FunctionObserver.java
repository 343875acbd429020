package observers;

import androidx.lifecycle.Observer;

import functions.UnaryFunction;

public final class FunctionObserver implements Observer<Object> {
    public final UnaryFunction function;

    public FunctionObserver(int kind, UnaryFunction function) {
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
