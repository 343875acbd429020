package exchange;

import java.io.IOException;
import java.net.ProtocolException;

import streams.DataSink;

public final class RequestBodyWriter extends DataSink {
    private final CallExchange exchange;
    private final long contentLength;
    private long written;

    public RequestBodyWriter(CallExchange exchange, DataSink sink, long contentLength) {
        super(sink);
        this.exchange = exchange;
        this.contentLength = contentLength;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        written += len;
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        out.close();
        if (contentLength != -1 && written != contentLength) {
            throw new ProtocolException("expected " + contentLength + " bytes but received " + written);
        }
        exchange.call.messageDone(exchange, true, false, null);
    }
}
