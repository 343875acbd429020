package exchange;

import java.io.IOException;
import java.net.ProtocolException;

import streams.DataSink;

public final class RequestBodyWriter extends DataSink {
    private final CallExchange exchange;
    private long remaining;

    public RequestBodyWriter(CallExchange exchange, DataSink sink, long contentLength) {
        super(sink);
        this.exchange = exchange;
        remaining = contentLength;
    }

    public void write(int b) throws IOException {
        remaining--;
        out.write(b);
    }

    public void close() throws IOException {
        super.close();
        if (remaining != 0) {
            throw new ProtocolException("wrong body length");
        }
        exchange.call.messageDone(exchange, true, false, null);
    }
}
