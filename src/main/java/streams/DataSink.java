/*
 * A filter stream passing every write to the wrapped output.
 */
package streams;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public class DataSink extends FilterOutputStream {
    public DataSink(OutputStream out) {
        super(out);
    }
}
