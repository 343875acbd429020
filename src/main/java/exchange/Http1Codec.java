package exchange;

import http.HeaderSet;
import http.HttpResponse;
import http.ResponseBuilder;
import http.StreamBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import methods.MethodRules;

import model.HttpRequest;

import net.jalvovia.chain.HttpCodec;

import streams.DataSink;
import streams.DataSource;

/** HTTP/1.1 over one socket; IOExceptions are thrown undeclared. */
public final class Http1Codec implements HttpCodec {
    private final ConnectionHolder connection;
    private final InputStream in;
    private final OutputStream out;

    public Http1Codec(ConnectionHolder connection) throws IOException {
        this.connection = connection;
        in = new BufferedInputStream(connection.socket.getInputStream());
        out = new BufferedOutputStream(connection.socket.getOutputStream());
    }

    /** 0 for HEAD, and for 1xx, 204 and 304 without a Content-Length; -1 when unknown. */
    @Override
    public long reportedContentLength(HttpResponse response) {
        String length = HttpResponse.header(response, "Content-Length");
        int code = response.code;
        if (response.request.method.equals("HEAD") || length == null && (code < 200 || code == 204 || code == 304)) {
            return 0;
        }
        return length == null ? -1 : Long.parseLong(length.trim());
    }

    @Override
    public void writeRequestHeaders(HttpRequest request) {
        URI url = URI.create(request.url);
        String path = url.getRawPath().isEmpty() ? "/" : url.getRawPath();
        StringBuilder head = new StringBuilder(request.method).append(' ').append(path)
                .append(url.getRawQuery() == null ? "" : "?" + url.getRawQuery()).append(" HTTP/1.1\r\nHost: ")
                .append(url.getHost()).append(url.getPort() < 0 ? "" : ":" + url.getPort()).append("\r\n");
        List<String> headers = request.headers.namesAndValues;
        for (int i = 0; i < headers.size(); i += 2) {
            head.append(headers.get(i)).append(": ").append(headers.get(i + 1)).append("\r\n");
        }
        if (request.body != null && MethodRules.permitsBody(request.method)) {
            head.append("Content-Length: ").append(request.body.contentLength()).append("\r\n");
        }
        try {
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw StreamBody.<RuntimeException>sneaky(e);
        }
    }

    /** Writes to the socket; closing it only flushes. */
    @Override
    public DataSink createRequestBody(HttpRequest request, long contentLength) {
        return new DataSink(out) {
            @Override
            public void close() throws IOException {
                out.flush();
            }
        };
    }

    @Override
    public void cancel() {
        try {
            connection.socket.close();
        } catch (IOException ignored) {
            // already unusable
        }
    }

    /** The rest of the socket's stream; ResponseBodyReader limits it. Closing it does nothing. */
    @Override
    public DataSource openResponseBodySource(HttpResponse response) {
        return new DataSource(in) {
            @Override
            public void close() {
            }
        };
    }

    @Override
    public void finishRequest() {
        flushRequest();
    }

    @Override
    public void flushRequest() {
        try {
            out.flush();
        } catch (IOException e) {
            throw StreamBody.<RuntimeException>sneaky(e);
        }
    }

    /** Null when expectContinue and the server answered 100. */
    @Override
    public ResponseBuilder readResponseHeaders(boolean expectContinue) {
        try {
            ResponseBuilder builder = new ResponseBuilder();
            builder.code = Integer.parseInt(readLine().split(" ", 3)[1]);
            builder.headers = new HeaderSet();
            for (String line; !(line = readLine()).isEmpty(); ) {
                int colon = line.indexOf(':');
                builder.headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            return expectContinue && builder.code == 100 ? null : builder;
        } catch (IOException e) {
            throw StreamBody.<RuntimeException>sneaky(e);
        }
    }

    @Override
    public ConnectionHolder connection() {
        return connection;
    }

    private String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) {
                throw new EOFException("unexpected end of stream");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
