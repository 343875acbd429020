package streams;

import java.io.IOException;
import java.io.OutputStream;

/** An OutputStream that passes everything to out. */
public class DataSink extends OutputStream {
    public final OutputStream out;

    public DataSink(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
