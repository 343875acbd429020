/*
 * Base of the blocks a Scope runs. It keeps an arity and a completion for passing results on, and
 * subclasses implement resume, which gives the result, and create, which returns a Resumable for a
 * given value and completion.
 */
package coroutine;

import continuations.Resumable;

/** A block run by a scope; it never suspends, so resume gives its result at once. */
public abstract class SuspendBlock implements Resumable {
    public final int arity;
    public final Resumable completion;

    public SuspendBlock(int arity, Resumable completion) {
        this.arity = arity;
        this.completion = completion;
    }

    @Override
    public abstract Object resume(Object result);

    public abstract Resumable create(Object value, Resumable completion);
}
