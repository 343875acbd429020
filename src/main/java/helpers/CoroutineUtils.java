/*
 * Static shortcuts: newScope builds a Scope on the given executor, and buffer wraps a DataSink in
 * a BufferedOutput.
 */
package helpers;

import coroutine.Scope;

import java.util.concurrent.Executor;

import streams.BufferedOutput;
import streams.DataSink;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static Scope newScope(Executor dispatcher) {
        return new Scope(dispatcher);
    }

    public static BufferedOutput buffer(DataSink sink) {
        return new BufferedOutput(sink);
    }
}
