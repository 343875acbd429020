/*
 * Wraps one socket plus a flag that, once set, tells CallRef.messageDone to close the output after
 * the current response.
 */
package exchange;

import java.net.Socket;

public final class ConnectionHolder {
    public final Socket socket;
    public Object multiplexed, handshake;
    public boolean noNewExchanges;

    public ConnectionHolder(Socket socket) {
        this.socket = socket;
    }

    public void noNewExchanges() {
        noNewExchanges = true;
    }
}
