/*
 * A filter stream passing every read to the wrapped input.
 */
package streams;

import java.io.FilterInputStream;
import java.io.InputStream;

public class DataSource extends FilterInputStream {
    public DataSource(InputStream in) {
        super(in);
    }
}
