/*
 * Wraps the given sink as the request body of an exchange.
 */
package exchange;

import streams.DataSink;

public final class RequestBodyWriter extends DataSink {
    public RequestBodyWriter(CallExchange exchange, DataSink sink, long contentLength) {
        super(sink);
    }
}
