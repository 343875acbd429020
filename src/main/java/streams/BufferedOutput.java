/*
 * A buffered stream writing to a DataSink, adding no behaviour.
 */
package streams;

import java.io.BufferedOutputStream;

public final class BufferedOutput extends BufferedOutputStream {
    public BufferedOutput(DataSink sink) {
        super(sink);
    }
}
