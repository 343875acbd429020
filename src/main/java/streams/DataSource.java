package streams;

import java.io.IOException;
import java.io.InputStream;

/** An InputStream that reads from in. */
public class DataSource extends InputStream {
    public final InputStream in;

    public DataSource(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
