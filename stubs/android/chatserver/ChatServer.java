// Stands in for the chat company's service: relays the event lines posted by the app or by an operator with curl.
package chatserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ChatServer {
    // POST /events appends the posted line (`new` also a fresh live session); GET /events?after=N: the lines after the N-th.
    public static HttpServer start(int port) throws IOException {
        List<String> events = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/events", exchange -> {
            String out = "";
            synchronized (events) {
                String query = exchange.getRequestURI().getQuery();
                if (exchange.getRequestMethod().equals("POST")) {
                    String line = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).strip();
                    events.add(line);
                    if (line.equals("new")) {
                        events.add("session\tLIVE\t" + System.currentTimeMillis() + "\t0\t0");
                    }
                } else {
                    for (String line : events.subList(Integer.parseInt(query.substring(6)), events.size())) {
                        out += line + "\n";
                    }
                }
            }
            byte[] body = out.getBytes(StandardCharsets.UTF_8);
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
