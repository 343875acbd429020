package im.crisp.client.internal.model;

import java.util.Date;

public final class ChatStatus {
    public enum State { LIVE, DEAD }

    private final State state;
    private final Date date;

    public ChatStatus(State state, Date date) {
        this.state = state;
        this.date = date;
    }

    public State getState() { return state; }

    public Date getDate() { return date; }
}
