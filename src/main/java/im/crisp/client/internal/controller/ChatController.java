/*
 * A process-wide chat client that polls the service on one daemon thread and turns each returned
 * line into listener callbacks. The thread loops only while poller still names it, so disconnect
 * and fail stop it by clearing that field instead of interrupting it. Session and config lines are
 * also saved in SessionStore. User actions go out as single-line POSTs on a background executor,
 * and any request failure goes through fail, which reports offline once.
 */
package im.crisp.client.internal.controller;

import dispatch.Dispatch;

import exchange.CallRef;

import http.HeaderSet;
import http.RequestPayload;

import im.crisp.client.internal.error.ApiException;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.Notice;
import im.crisp.client.internal.model.ChatEvent;
import im.crisp.client.internal.model.ChatStatus;
import im.crisp.client.internal.model.ContactChannel;
import im.crisp.client.internal.session.Session;
import im.crisp.client.internal.session.SessionCloseEvent;
import im.crisp.client.internal.session.SessionConfig;
import im.crisp.client.internal.session.SessionEvent;
import im.crisp.client.internal.session.SessionOpenEvent;
import im.crisp.client.internal.session.SessionStatusEvent;
import im.crisp.client.internal.store.SessionStore;
import im.crisp.client.internal.ui.Smiley;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.HttpRequest;

// Polls the chat service's event lines (tab-separated fields) and posts the user's ones.
public final class ChatController {
    private static final ChatController INSTANCE = new ChatController();
    /**
     * The UI thread adds and removes while the poll thread iterates; each iteration sees a
     * snapshot, so changes apply from the next event.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The thread allowed to poll, or null when stopped; threads compare themselves to it by
     * identity.
     */
    private volatile Thread poller;
    private volatile String url;
    /**
     * Lines handled since the last disconnect, sent as the after parameter; 3 gives ?after=3.
     */
    private int after;

    public interface EventListener {
        default void handleConnecting() {}
        default void handleOffline() {}
        default void handleReady() {}
        default void handleSessionEnd() {}
        default void handleSessionUpdate(SessionConfig s) {}
        default void onChannelChanged(ContactChannel.Type t) {}
        default void onConnectionChanged(boolean c) {}
        default void onError(Throwable t) {}
        default void onEventClosed(ChatEvent c) {}
        default void onEventDelivered(ChatEvent c) {}
        default void onEventFailed(ChatEvent c) {}
        default void onEventOpened(ChatEvent c) {}
        default void onEventRead(ChatEvent c) {}
        default void onEventTyping(ChatEvent c) {}
        default void onMessage(Message m) {}
        default void onMessageIds(List<Long> l) {}
        default void onNotice(Notice n) {}
        default void onSession(Session s) {}
        default void onSessionClosed(SessionCloseEvent s) {}
        default void onSessionEvent(SessionEvent s) {}
        default void onSessionOpened(SessionOpenEvent s) {}
        default void onSessionStatus(SessionStatusEvent s) {}
        default void onSmiley(Smiley s) {}
    }

    public static ChatController getInstance() { return INSTANCE; }

    /**
     * Duplicates are kept, so a listener added twice hears each event twice; remove drops one
     * occurrence.
     */
    public void addEventListener(EventListener listener) { listeners.add(listener); }

    public void removeEventListener(EventListener listener) { listeners.remove(listener); }

    /**
     * A new url is ignored while a poller exists; the daemon flag keeps the thread from holding
     * the process open.
     */
    public synchronized void connect(String url) {
        if (poller == null) {
            this.url = url;
            poller = new Thread(this::poll);
            poller.setDaemon(true);
            poller.start();
        }
    }

    /**
     * The running thread sees the cleared poller only after its current request or sleep, then
     * handles no further lines.
     */
    public synchronized void disconnect() {
        poller = null;
        after = 0;
        SessionStore.getInstance().session = null;
        SessionStore.getInstance().config = null;
    }

    public void startNewConversation() { post("new"); }

    public void requestChannel(ContactChannel.Type type) { post("channel\t" + type); }

    public void sendSmiley(Smiley smiley) { post("smiley\t" + smiley); }

    /**
     * On failure it passes whichever thread polls at that moment, so a failed POST also stops the
     * poll; with no poller fail does nothing.
     */
    private void post(String line) {
        Dispatch.background.execute(() -> {
            try {
                exchange("POST", "", RequestPayload.of(line.getBytes()));
            } catch (IOException e) {
                fail(poller);
            }
        });
    }

    /**
     * Any status but 200 becomes an IOException such as HTTP 503.
     */
    private String exchange(String method, String query, RequestPayload body) throws IOException {
        var response = new CallRef(new HttpRequest(method, url + "/events" + query, new HeaderSet().add("Connection", "close"), body)).execute();
        if (response.code != 200) {
            throw new IOException("HTTP " + response.code);
        }
        return response.body.string();
    }

    private void poll() {
        Thread self = Thread.currentThread();
        listeners.forEach(EventListener::handleConnecting);
        try {
            // ready is false only on the first pass, so the connected and ready callbacks fire
            // once, after the first successful GET.
            for (boolean ready = false; poller == self; ready = true) {
                String body = exchange("GET", "?after=" + after, null);
                if (!ready) {
                    listeners.forEach(l -> l.onConnectionChanged(true));
                    listeners.forEach(EventListener::handleReady);
                }
                // Splitting an empty string yields one empty element, so an empty body is mapped
                // to no lines.
                for (String line : body.isEmpty() ? new String[0] : body.split("\n")) {
                    if (poller == self) {
                        // Rechecked and counted per line: with after at 3, a two-line body ends at
                        // 5, unless a disconnect stops it midway.
                        after++;
                        // The -1 limit keeps trailing empty fields.
                        handle(line.split("\t", -1));
                    }
                }
                Thread.sleep(250);
            }
        } catch (IOException | InterruptedException e) {
            fail(self);
        }
    }

    /**
     * Acts only for the current poller, so a thread already stopped by disconnect reports nothing;
     * clearing poller lets the retry action's connect start afresh with the same url.
     */
    private synchronized void fail(Thread thread) {
        if (thread != null && poller == thread) {
            poller = null;
            listeners.forEach(EventListener::handleOffline);
            listeners.forEach(l -> l.onConnectionChanged(false));
            listeners.forEach(l -> l.onError(new ApiException(() -> connect(url))));
        }
    }

    // Fields: session STATE date-ms invalid-email(0/1) warnings(0/1); config #rrggbb restartable forced EMAIL,PHONE
    private void handle(String[] f) {
        var store = SessionStore.getInstance();
        // Unknown kinds match no case and are ignored.
        switch (f[0]) {
            case "message" -> listeners.forEach(l -> l.onMessage(new Message(f[1])));
            case "notice" -> listeners.forEach(l -> l.onNotice(new Notice()));
            case "smiley" -> listeners.forEach(l -> l.onSmiley(Smiley.valueOf(f[1])));
            case "end" -> listeners.forEach(EventListener::handleSessionEnd);
            case "channel" -> listeners.forEach(l -> l.onChannelChanged(ContactChannel.Type.valueOf(f[1])));
            case "session" -> {
                // Only "1" counts as true: session LIVE 1000 1 0 gives LIVE at 1000 ms, invalid
                // email true, warnings false.
                var session = new Session(new ChatStatus(ChatStatus.State.valueOf(f[1]), new Date(Long.parseLong(f[2]))), f[3].equals("1"), f[4].equals("1"));
                // Stored before the callbacks, so a listener reading SessionStore already sees
                // this session.
                store.session = session;
                listeners.forEach(l -> l.onSession(session));
            }
            case "config" -> {
                var config = new SessionConfig();
                // Drops the # and reads hex, so #ff8800 becomes 0xff8800 with no alpha byte.
                config.color = Integer.parseInt(f[1].substring(1), 16);
                config.alerts.restartable = f[2].equals("1");
                config.alerts.forced = f[3].equals("1");
                for (String channel : f[4].split(",")) {
                    config.alerts.channels.add(ContactChannel.Type.valueOf(channel));
                }
                store.config = config;
                listeners.forEach(l -> l.handleSessionUpdate(config));
            }
        }
    }
}
