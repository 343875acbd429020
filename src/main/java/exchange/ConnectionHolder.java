package exchange;

import java.net.Socket;

public final class ConnectionHolder {
    public final Socket socket;
    public final Object multiplexed = null;
    public final Object handshake = null;
    public boolean noNewExchanges;

    public ConnectionHolder(Socket socket) {
        this.socket = socket;
    }

    public void noNewExchanges() {
        noNewExchanges = true;
    }
}
