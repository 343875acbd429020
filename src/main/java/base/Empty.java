/*
 * A single shared instance stands for a result with no value.
 */
package base;

/** The "no value" result of a block. */
public final class Empty {
    public static final Empty INSTANCE = new Empty();

    private Empty() {
    }
}
