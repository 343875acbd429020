/*
 * Stores a fixed arity, set once at construction, for subclasses to read.
 */
package adapters;

public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
