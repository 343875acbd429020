package net.jalvovia.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import bodies.EmptyBodies;

import exchange.CallExchange;
import exchange.CallRef;
import exchange.ConnectionHolder;
import exchange.Http1Codec;

import http.HeaderSet;
import http.HttpResponse;
import http.RequestPayload;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;

import model.HttpRequest;

import org.junit.Test;

public class HttpExchangeTest {
    private StringBuffer got;
    private Thread server;
    private int port;

    /** Reads up to each marker, writes its answer; then ends its output and reads to the client's end. */
    private String serve(String... script) throws IOException {
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        StringBuffer seen = got = new StringBuffer();
        server = new Thread(() -> {
            try (ServerSocket l = listener; Socket s = l.accept()) {
                s.setSoTimeout(3000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                for (int i = 0; i < script.length; i += 2) {
                    while (!seen.toString().endsWith(script[i])) {
                        seen.append((char) in.readByte());
                    }
                    s.getOutputStream().write(script[i + 1].getBytes());
                }
                s.shutdownOutput();
                for (int c; (c = in.read()) != -1; ) {
                    seen.append((char) c);
                }
            } catch (IOException e) {
                seen.append(e);
            }
        });
        server.start();
        port = listener.getLocalPort();
        return "http://127.0.0.1:" + port + "/p?q=1";
    }

    private HttpResponse call(String url, HeaderSet headers, String body) throws IOException {
        RequestPayload payload = body == null ? null : RequestPayload.of(body.getBytes());
        return new CallRef(new HttpRequest(payload == null ? "GET" : "POST", url, headers, payload)).execute();
    }

    /** The server saw the client close, not its 3 s read timeout. */
    private void assertClosedByClient() throws InterruptedException {
        server.join(5000);
        assertFalse(got.toString(), got.toString().contains("Exception"));
    }

    @Test
    public void getAndPostGiveTheServersAnswer() throws Exception {
        HttpResponse get = call(serve("\r\n\r\n", "HTTP/1.1 200 OK\r\nX-Id: 7\r\nContent-Length: 2\r\n\r\nhi"), new HeaderSet(), null);
        assertEquals(200, get.code);
        assertEquals("7", HttpResponse.header(get, "x-id"));
        assertEquals("hi", get.body.string());
        assertTrue(got.toString().startsWith("GET /p?q=1 HTTP/1.1\r\nHost: 127.0.0.1:"));
        assertEquals("made", call(serve("name=a", "HTTP/1.1 201 Created\r\n\r\nmade"), new HeaderSet(), "name=a").body.string());
        assertTrue(got.toString().endsWith("Content-Length: 6\r\n\r\nname=a"));
    }

    @Test
    public void expectContinueSendsTheBodyOnlyAfter100() throws Exception {
        HeaderSet expect = new HeaderSet().add("Expect", "100-continue");
        assertEquals("", call(serve("\r\n\r\n", "HTTP/1.1 417 No\r\nContent-Length: 0\r\n\r\n"), expect, "abc").body.string());
        assertClosedByClient();
        assertTrue(got.toString().endsWith("\r\n\r\n"));
        String ok = "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok";
        assertEquals("ok", call(serve("\r\n\r\n", "HTTP/1.1 100 Continue\r\n\r\n", "abc", ok), expect, "abc").body.string());
    }

    @Test
    public void webSocket101GetsAnEmptyBodyAndLeavesTheStreamUnread() throws Exception {
        HttpRequest request = new HttpRequest("GET", serve("\r\n\r\n", "HTTP/1.1 101 Switching\r\n\r\nframe"), new HeaderSet(), null);
        Http1Codec codec = new Http1Codec(new ConnectionHolder(new Socket("127.0.0.1", port)));
        HttpResponse response = new BridgeInterceptor(true).intercept(new InterceptorChain(new CallExchange(new CallRef(request), codec), request));
        assertSame(EmptyBodies.EMPTY_RESPONSE, response.body);
        byte[] rest = new byte[5];
        new DataInputStream(codec.openResponseBodySource(response)).readFully(rest);
        assertEquals("frame", new String(rest));
    }

    @Test
    public void noContentWithALengthFailsAndConnectionCloseEndsTheConnection() throws Exception {
        String url = serve("\r\n\r\n", "HTTP/1.1 204 No Content\r\nContent-Length: 3\r\n\r\nabc");
        assertThrows(ProtocolException.class, () -> call(url, new HeaderSet(), null));
        String answer = "HTTP/1.1 200 OK\r\nContent-Length: 1\r\n";
        assertEquals("x", call(serve("\r\n\r\n", answer + "\r\nx"), new HeaderSet().add("Connection", "close"), null).body.string());
        assertClosedByClient();
        assertEquals("x", call(serve("\r\n\r\n", answer + "Connection: close\r\n\r\nx"), new HeaderSet(), null).body.string());
        assertClosedByClient();
    }
}
