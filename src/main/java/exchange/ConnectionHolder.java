package exchange;

import java.net.Socket;

public final class ConnectionHolder {
    public final Socket socket;
    /** Null: HTTP/1.1 connections are not multiplexed. */
    public final Object multiplexed = null;
    /** Null: plain sockets have no TLS handshake. */
    public final Object handshake = null;
    public boolean noNewExchanges;

    public ConnectionHolder(Socket socket) {
        this.socket = socket;
    }

    public void noNewExchanges() {
        noNewExchanges = true;
    }
}
