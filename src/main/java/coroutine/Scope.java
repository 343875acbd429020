/*
 * Wraps the block in a FutureTask and hands it to the dispatcher. The returned Future gives the
 * block's result, or its exception through get.
 */
package coroutine;

import functions.BinaryFunction;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** Runs blocks on its dispatcher. */
public final class Scope {
    public final Executor dispatcher;

    public Scope(Executor dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Future<Object> launch(BinaryFunction block) {
        // The block receives this scope and a null completion.
        FutureTask<Object> task = new FutureTask<>(() -> block.invoke(this, null));
        dispatcher.execute(task);
        return task;
    }
}
