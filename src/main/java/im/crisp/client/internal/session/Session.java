/*
 * Immutable state from a session line: a status and two flags, returned by the getters unchanged.
 */
package im.crisp.client.internal.session;

import im.crisp.client.internal.model.ChatStatus;

public record Session(ChatStatus status, boolean invalidEmail, boolean warnings) {
    public ChatStatus getStatus() { return status; }

    public boolean hasInvalidEmail() { return invalidEmail; }

    public boolean hasWarnings() { return warnings; }
}
