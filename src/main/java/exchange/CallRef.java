/*
 * Runs one HTTP request over a new plain socket: it builds the connection, the HTTP/1.1 codec and
 * the exchange, then passes the request through BridgeInterceptor. messageDone is the hook the
 * response reader calls when the body ends.
 */
package exchange;

import http.HttpResponse;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import model.HttpRequest;

import net.jalvovia.chain.BridgeInterceptor;
import net.jalvovia.chain.InterceptorChain;

public final class CallRef {
    public final HttpRequest request;

    public CallRef(HttpRequest request) {
        this.request = request;
    }

    public HttpResponse execute() throws IOException {
        URI url = URI.create(request.url);
        Socket socket = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort());
        try {
            return new BridgeInterceptor(false).intercept(new InterceptorChain(new CallExchange(this, new Http1Codec(new ConnectionHolder(socket))), request));
        } catch (Throwable thrown) {
            // The socket is closed only when building or intercepting fails; on success it stays
            // open so the response body can be read.
            socket.close();
            throw thrown;
        }
    }

    /** Closes a connection told noNewExchanges once its response is read. */
    public void messageDone(CallExchange exchange, boolean requestDone, boolean responseDone, IOException e) {
        if (responseDone && exchange.connection.noNewExchanges) {
            exchange.codec.cancel();
        }
    }
}
