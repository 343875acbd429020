package chatserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Stands in for the chat company's service, relaying the app's or an operator's (curl) event lines:
// POST /events appends the posted line (`new` also a fresh live session); GET /events?after=N: the lines after the N-th.
public final class ChatServer {
    public static HttpServer start(int port) throws IOException {
        List<String> events = new ArrayList<>();
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/events", exchange -> {
            String out = "";
            synchronized (events) {
                if (exchange.getRequestMethod().equals("POST")) {
                    String line = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).strip();
                    events.add(line);
                    if (line.equals("new")) {
                        events.add("session\tLIVE\t" + System.currentTimeMillis() + "\t0\t0");
                    }
                } else {
                    for (String line : events.subList(Integer.parseInt(exchange.getRequestURI().getQuery().substring(6)), events.size())) {
                        out += line + "\n";
                    }
                }
            }
            var body = out.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
