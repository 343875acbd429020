/*
 * A process-wide holder of the latest session and config; volatile lets the UI thread see the poll
 * thread's writes, and both stay null until set and after disconnect.
 */
package im.crisp.client.internal.store;

import im.crisp.client.internal.session.Session;
import im.crisp.client.internal.session.SessionConfig;

// Set by ChatController.
public final class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();
    public volatile Session session;
    public volatile SessionConfig config;

    public static SessionStore getInstance() { return INSTANCE; }

    public Session getSession() { return session; }

    public SessionConfig getSessionConfig() { return config; }
}
