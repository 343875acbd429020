/*
 * Helpers that rethrow a stored failure and close a stream without losing the primary error.
 */
package results;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class ResultUtils {
    private ResultUtils() {
    }

    /** A step's result that is a failure is thrown again. */
    public static void throwOnFailure(Object result) {
        // Unchecked throwables leave as they are and checked ones are wrapped; any other result,
        // null included, returns normally.
        if (result instanceof RuntimeException) {
            throw (RuntimeException) result;
        }
        if (result instanceof Error) {
            throw (Error) result;
        }
        if (result instanceof Throwable) {
            throw new RuntimeException((Throwable) result);
        }
    }

    /** Closes the stream; a failure while closing is added to the cause, when there is one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (IOException e) {
            // With no primary error the close failure is thrown; otherwise it is kept as
            // suppressed and the caller throws the cause.
            if (cause == null) {
                throw new UncheckedIOException(e);
            }
            cause.addSuppressed(e);
        }
    }
}
