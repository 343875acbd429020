/*
 * A checked exception carrying a retry action; the controller's reconnects to the same url.
 */
package im.crisp.client.internal.error;

public final class ApiException extends Exception {
    private final Runnable action;

    public ApiException(Runnable action) {
        this.action = action;
    }

    public Runnable getAction() { return action; }
}
