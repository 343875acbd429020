package im.crisp.client.internal.session;

import im.crisp.client.internal.model.ChatStatus;

public final class Session {
    private final ChatStatus status;
    private final boolean invalidEmail;
    private final boolean warnings;

    public Session(ChatStatus status, boolean invalidEmail, boolean warnings) {
        this.status = status;
        this.invalidEmail = invalidEmail;
        this.warnings = warnings;
    }

    public ChatStatus getStatus() { return status; }

    public boolean hasInvalidEmail() { return invalidEmail; }

    public boolean hasWarnings() { return warnings; }
}
