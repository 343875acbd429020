package helpers;

import coroutine.Scope;

import java.util.concurrent.Executor;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static Scope newScope(Executor dispatcher) {
        return new Scope(dispatcher);
    }
}
