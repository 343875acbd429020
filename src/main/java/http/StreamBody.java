/*
 * A response body that reads its source to the end as UTF-8 text and closes the source, so each
 * instance yields its text once.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streams.BufferedInput;

public final class StreamBody extends ResponsePayload {
    private final long contentLength;
    private final BufferedInput source;

    public StreamBody(String contentType, long contentLength, BufferedInput source) {
        this.contentLength = contentLength;
        this.source = source;
    }

    public long contentLength() {
        return contentLength;
    }

    /**
     * Reads byte by byte into memory; an IOException leaves through sneaky unwrapped, though
     * string declares no checked exception.
     */
    public String string() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BufferedInput in = source) {
            for (int c; (c = in.read()) != -1; ) {
                bytes.write(c);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            throw sneaky(e);
        }
    }

    /**
     * The cast is unchecked and erased, so the thrown object keeps its own type; the call never
     * returns normally.
     */
    public static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
