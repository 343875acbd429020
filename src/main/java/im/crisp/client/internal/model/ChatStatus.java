/*
 * A session's LIVE or DEAD state with its date; the getters return the components.
 */
package im.crisp.client.internal.model;

import java.util.Date;

public record ChatStatus(State state, Date date) {
    public enum State { LIVE, DEAD }

    public State getState() { return state; }

    public Date getDate() { return date; }
}
