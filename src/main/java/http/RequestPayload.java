/*
 * A request body that reports its byte length and writes itself to a buffered output; of wraps a
 * byte array as one.
 */
package http;

import java.io.IOException;

import streams.BufferedOutput;

public abstract class RequestPayload {
    public abstract long contentLength();

    public abstract void writeTo(BufferedOutput out) throws IOException;

    /**
     * The array is captured, not copied, so later changes to its contents show in the written
     * bytes.
     */
    public static RequestPayload of(byte[] bytes) {
        return new RequestPayload() {
            public long contentLength() {
                return bytes.length;
            }

            public void writeTo(BufferedOutput out) throws IOException {
                out.write(bytes);
            }
        };
    }
}
