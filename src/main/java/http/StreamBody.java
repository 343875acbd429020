package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import streams.BufferedInput;

public final class StreamBody extends ResponsePayload {
    public final String contentType;
    private final long contentLength;
    private final BufferedInput source;

    public StreamBody(String contentType, long contentLength, BufferedInput source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    /** Read failures are thrown as the undeclared IOException. */
    @Override
    public String string() {
        try (BufferedInput in = source) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw StreamBody.<RuntimeException>sneaky(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
