package exchange;

import java.io.IOException;

import streams.DataSource;

public final class ResponseBodyReader extends DataSource {
    private final CallExchange exchange;
    /** -1 reads up to the end of the stream. */
    private long remaining;
    private boolean done;

    public ResponseBodyReader(CallExchange exchange, DataSource source, long contentLength) {
        super(source);
        this.exchange = exchange;
        this.remaining = contentLength;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = remaining == 0 ? -1 : in.read(b, off, remaining < 0 ? len : (int) Math.min(len, remaining));
        if (n > 0 && remaining > 0) {
            remaining -= n;
        }
        if (n == -1 || remaining == 0) {
            close();
        }
        return n;
    }

    @Override
    public void close() {
        if (!done) {
            done = true;
            exchange.call.messageDone(exchange, false, true, null);
        }
    }
}
