/*
 * Single-method continuation type that SuspendBlock implements.
 */
package continuations;

/** Takes the result of the step before and runs the next one. */
public interface Resumable {
    Object resume(Object result);
}
