/*
 * Supplies one shared executor for background work.
 */
package dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Dispatch {
    /** Runs work on background threads. */
    public static final Executor background = Executors.newCachedThreadPool(runnable -> {
        // Daemon threads never keep the JVM alive; the cached pool reuses idle threads and drops
        // them after 60 seconds unused.
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });

    private Dispatch() {
    }
}
