/*
 * Tests the HTTP/1.1 client against a scripted single-connection socket server on a loopback port.
 * serve starts a thread that records every byte the client sends into got and answers scripted
 * status lines. It then reads until the client closes or 3 s pass, so got holds the exact request
 * and, on a timeout, the exception. call builds a GET, or a POST when given a body, with at most
 * one header, and runs it through CallRef.
 */
package net.jalvovia.chain;

import static org.junit.Assert.*;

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
    /**
     * A StringBuffer, because the server thread appends while the test thread reads after join.
     */
    private StringBuffer got;
    private Thread server;
    private int port;

    /** Reads up to each marker, answers "HTTP/1.1 " + the next string; then reads to the client's end. */
    private String serve(String... script) throws IOException {
        // Port 0 takes a free port; a backlog of 1 is enough, since each serve accepts one
        // connection.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        StringBuffer seen = got = new StringBuffer();
        server = new Thread(() -> {
            try (ServerSocket l = listener; Socket s = l.accept()) {
                s.setSoTimeout(3000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                // The script holds pairs: each even entry is a marker awaited in the input, and
                // the odd entry after it is sent as the reply following "HTTP/1.1 ". For example,
                // "\r\n\r\n" makes the server answer once the request headers end.
                for (int i = 0; i < script.length; i += 2) {
                    while (!seen.toString().endsWith(script[i])) {
                        seen.append((char) in.readByte());
                    }
                    s.getOutputStream().write(("HTTP/1.1 " + script[i + 1]).getBytes());
                }
                // Half-closing the output lets the client see the response end while the server
                // keeps reading whatever the client still sends.
                s.shutdownOutput();
                seen.append(new String(in.readAllBytes()));
            } catch (IOException e) {
                // A timeout or reset is recorded in got, which assertClosedByClient checks.
                seen.append(e);
            }
        });
        server.start();
        port = listener.getLocalPort();
        return "http://127.0.0.1:" + port + "/p?q=1";
    }

    private HttpResponse call(String url, String body, String... header) throws IOException {
        RequestPayload payload = body == null ? null : RequestPayload.of(body.getBytes());
        // A header is given as a name and a value; any arguments after the first two are ignored.
        HeaderSet headers = header.length == 0 ? new HeaderSet() : new HeaderSet().add(header[0], header[1]);
        return new CallRef(new HttpRequest(payload == null ? "GET" : "POST", url, headers, payload)).execute();
    }

    /** The server saw the client close, not its 3 s read timeout. */
    private void assertClosedByClient() throws InterruptedException {
        // Waits longer than the 3 s socket timeout, so a timed-out read would already be recorded.
        server.join(5000);
        assertFalse(got.toString(), got.toString().contains("Exception"));
    }

    @Test
    public void getAndPostGiveTheServersAnswer() throws Exception {
        HttpResponse get = call(serve("\r\n\r\n", "200 OK\r\nX-Id: 7\r\nContent-Length: 2\r\n\r\nhi"), null);
        assertEquals(200, get.code);
        assertEquals("7", HttpResponse.header(get, "x-id"));
        assertEquals("hi", get.body.string());
        assertEquals("made", call(serve("name=a", "201 Created\r\n\r\nmade"), "name=a").body.string());
        // The second serve replaced got, so it holds exactly the POST: Host with the port and
        // Content-Length 6 for name=a.
        assertEquals("POST /p?q=1 HTTP/1.1\r\nHost: 127.0.0.1:" + port + "\r\nContent-Length: 6\r\n\r\nname=a", got.toString());
    }

    @Test
    public void expectContinueSendsTheBodyOnlyAfter100() throws Exception {
        // A 417 answer to Expect: 100-continue means the body abc is never sent and the client
        // closes the connection.
        call(serve("\r\n\r\n", "417 No\r\n\r\n"), "abc", "Expect", "100-continue").body.string();
        assertClosedByClient();
        assertTrue(got.toString().endsWith("\r\n\r\n"));
        // After 100 Continue the client sends abc and then reads the final 200.
        assertEquals("ok", call(serve("\r\n\r\n", "100 Continue\r\n\r\n", "abc", "200 OK\r\n\r\nok"), "abc", "Expect", "100-continue").body.string());
    }

    @Test
    public void webSocket101GetsAnEmptyBodyAndLeavesTheStreamUnread() throws Exception {
        HttpRequest request = new HttpRequest("GET", serve("\r\n\r\n", "101 Switching\r\nContent-Length: 5\r\n\r\nframe"), new HeaderSet(), null);
        Http1Codec codec = new Http1Codec(new ConnectionHolder(new Socket("127.0.0.1", port)));
        // Runs the bridge interceptor directly on a fresh connection. After a 101 the body reads
        // empty, and the five bytes of "frame" stay in the socket for the caller.
        HttpResponse response = new BridgeInterceptor(true).intercept(new InterceptorChain(new CallExchange(new CallRef(request), codec), request));
        assertEquals("", response.body.string());
        assertEquals("frame", new String(codec.openResponseBodySource(response).readAllBytes()));
    }

    @Test
    public void noContentWithALengthFailsAndConnectionCloseEndsTheConnection() throws Exception {
        // A 204 that claims Content-Length 1 is rejected as a protocol error.
        assertThrows(ProtocolException.class, () -> call(serve("\r\n\r\n", "204 No\r\nContent-Length: 1\r\n\r\n"), null));
        // Connection: close on the request, or on the response, makes the client close the socket
        // after reading x.
        call(serve("\r\n\r\n", "200 OK\r\n\r\nx"), null, "Connection", "close").body.string();
        assertClosedByClient();
        call(serve("\r\n\r\n", "200 OK\r\nConnection: close\r\nContent-Length: 1\r\n\r\nx"), null).body.string();
        assertClosedByClient();
    }
}
