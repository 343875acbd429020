/*
 * Limits reads of a response body to contentLength bytes and reports the end to
 * CallRef.messageDone through close.
 */
package exchange;

import java.io.IOException;

import streams.DataSource;

public final class ResponseBodyReader extends DataSource {
    private final CallExchange exchange;
    private long remaining;

    /** A contentLength of -1 reads to the end of the stream. */
    public ResponseBodyReader(CallExchange exchange, DataSource source, long contentLength) {
        super(source);
        this.exchange = exchange;
        remaining = contentLength;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // Never asks for more than remains: with 10 bytes left and len 4096, it reads at most 10.
        // At zero it reports end of stream without reading.
        int n = remaining == 0 ? -1 : in.read(b, off, remaining < 0 ? len : (int) Math.min(len, remaining));
        remaining -= remaining > 0 && n > 0 ? n : 0;
        // close runs at end of stream or when the count reaches zero, and runs again on any later
        // read.
        if (n == -1 || remaining == 0) {
            close();
        }
        return n;
    }

    public void close() {
        exchange.call.messageDone(exchange, false, true, null);
    }
}
