/*
 * A buffered stream reading from a DataSource, adding no behaviour.
 */
package streams;

import java.io.BufferedInputStream;

public final class BufferedInput extends BufferedInputStream {
    public BufferedInput(DataSource source) {
        super(source);
    }
}
