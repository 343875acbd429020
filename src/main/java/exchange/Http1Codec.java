/*
 * Speaks HTTP/1.1 over the socket in ConnectionHolder. writeRequestHeaders prints the request line
 * and headers into a buffered PrintStream, the body sink and finishRequest flush it, and
 * readResponseHeaders parses the status line and header lines byte by byte from the buffered
 * input. The response body is read from that same input, so the headers must be read completely
 * before the body source is used.
 */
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
import java.io.PrintStream;
import java.net.URI;

import methods.MethodRules;

import model.HttpRequest;

import net.jalvovia.chain.HttpCodec;

import streams.DataSink;
import streams.DataSource;

/** HTTP/1.1 over a socket; write errors show on the next read, IOExceptions are thrown undeclared. */
public final class Http1Codec implements HttpCodec {
    private final ConnectionHolder connection;
    private final InputStream in;
    private final PrintStream out;

    public Http1Codec(ConnectionHolder connection) throws IOException {
        this.connection = connection;
        in = new BufferedInputStream(connection.socket.getInputStream());
        out = new PrintStream(new BufferedOutputStream(connection.socket.getOutputStream()));
    }

    public long reportedContentLength(HttpResponse response) {
        String length = HttpResponse.header(response, "Content-Length");
        int code = response.code;
        // Gives zero for HEAD and for a missing length on 1xx, 204 or 304, and -1 (read to end)
        // for any other missing length; otherwise it parses the header. For example, 200 with no
        // Content-Length gives -1 and 304 gives 0. A non-numeric value throws
        // NumberFormatException.
        return response.request.method.equals("HEAD") || length == null && (code < 200 || code == 204 || code == 304) ? 0 : length == null ? -1 : Long.parseLong(length);
    }

    public void writeRequestHeaders(HttpRequest request) {
        URI url = URI.create(request.url);
        String query = url.getRawQuery() == null ? "" : "?" + url.getRawQuery();
        // The path's leading slash is stripped before one is prepended, so an empty path becomes
        // "/" and "/a" stays "/a". The Host header is the raw authority, including any port.
        out.print(request.method + " /" + url.getRawPath().replaceFirst("^/", "") + query + " HTTP/1.1\r\nHost: " + url.getRawAuthority());
        // Names and values sit in alternating slots, so the loop steps by two.
        for (int i = 0; i < request.headers.lines.size(); i += 2) {
            out.print("\r\n" + request.headers.lines.get(i) + ": " + request.headers.lines.get(i + 1));
        }
        boolean body = request.body != null && MethodRules.permitsBody(request.method);
        // Content-Length is written only when there is a body and the method permits one.
        out.print((body ? "\r\nContent-Length: " + request.body.contentLength() : "") + "\r\n\r\n");
    }

    public DataSink createRequestBody(HttpRequest request, long contentLength) {
        return new DataSink(out) {
            // Closing this sink only flushes, so the socket stays open for the response.
            public void close() {
                flushRequest();
            }
        };
    }

    public void cancel() {
        // Closing the PrintStream closes the socket's output stream, which also closes the socket.
        out.close();
    }

    public DataSource openResponseBodySource(HttpResponse response) {
        return new DataSource(in);
    }

    public void finishRequest() {
        out.flush();
    }

    public void flushRequest() {
        out.flush();
    }

    public ResponseBuilder readResponseHeaders(boolean expectContinue) {
        ResponseBuilder builder = new ResponseBuilder();
        // Takes the second space-separated field; for example, "HTTP/1.1 404 Not Found" gives 404.
        builder.code = Integer.parseInt(readLine().split(" ")[1]);
        builder.headers = new HeaderSet();
        // Header lines end at the first empty line; readLine trims, so the CRLF blank line reads
        // as empty.
        for (String line; !(line = readLine()).isEmpty(); ) {
            // The name is the text before the first colon, and the value is the text after it with
            // leading spaces removed.
            builder.headers.add(line.replaceFirst(":.*", ""), line.replaceFirst("[^:]*: *", ""));
        }
        // A 100 Continue gives null when the caller expects one, so the caller can go on to read
        // the final response.
        return expectContinue && builder.code == 100 ? null : builder;
    }

    public ConnectionHolder connection() {
        return connection;
    }

    private String readLine() {
        StringBuilder line = new StringBuilder();
        try {
            // Reads one byte at a time up to LF and casts each byte to a char, so only single-byte
            // text comes through intact.
            for (int c; (c = in.read()) != '\n'; line.append((char) c)) {
                if (c == -1) {
                    // End of stream before a newline fails the read.
                    throw new EOFException();
                }
            }
        } catch (IOException e) {
            throw StreamBody.<RuntimeException>sneaky(e);
        }
        // trim also drops the CR that precedes the LF.
        return line.toString().trim();
    }
}
