/*
 * Ties one HTTP call to its codec and to the connection taken from that codec. trackFailure marks
 * the connection so that CallRef.messageDone closes its output once the response is read, and
 * readResponseHeaders passes straight through to the codec.
 */
package exchange;

import http.CallListener;
import http.ResponseBuilder;

import java.io.IOException;

import net.jalvovia.chain.HttpCodec;

public final class CallExchange {
    public final CallRef call;
    public final HttpCodec codec;
    public final ConnectionHolder connection;
    public final CallListener listener = new CallListener();
    public boolean isDuplex;

    public CallExchange(CallRef call, HttpCodec codec) {
        this.call = call;
        this.codec = codec;
        this.connection = codec.connection();
    }

    public void trackFailure(IOException e) {
        connection.noNewExchanges();
    }

    public ResponseBuilder readResponseHeaders(boolean expectContinue) {
        return codec.readResponseHeaders(expectContinue);
    }
}
