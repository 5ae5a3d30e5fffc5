// Stand-in servers on this machine, one program for both (the app's settings point at it):
// - /dnd?number=N replaces the national DND registry, which can't be had here: it looks N up in
//   its own registry file, dnd-registry.txt, and answers {"registered":true,"preference":...} or
//   {"registered":false}.
// - /app-center stands in for the maker's cross-promotion service (an ad service): it serves the
//   small list in app-center.json, whose image URLs point at /icon.png, a placeholder.
// Run it with: java -cp target/classes server.StandInServer [data folder, default stubs/server]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;

public class StandInServer {
    public static final int PORT = 8765;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/server");
        System.out.println("Stand-in server on http://localhost:" + PORT);
    }

    public static synchronized void start(final String dataFolder) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/dnd", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String number = query != null && query.startsWith("number=")
                        ? URLDecoder.decode(query.substring("number=".length()), "UTF-8") : "";
                String answer = "{\"registered\":false}";
                List<String> lines = Files.readAllLines(new File(dataFolder, "dnd-registry.txt").toPath());
                for (String line : lines) {
                    String[] fields = line.split(",", 2);
                    if (!line.startsWith("#") && fields.length == 2 && fields[0].trim().equals(number)) {
                        answer = "{\"registered\":true,\"preference\":\"" + fields[1].trim() + "\"}";
                    }
                }
                send(exchange, "application/json", answer.getBytes("UTF-8"));
            }
        });
        server.createContext("/app-center", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "application/json", Files.readAllBytes(new File(dataFolder, "app-center.json").toPath()));
            }
        });
        server.createContext("/icon.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "image/png", Files.readAllBytes(new File(dataFolder, "icon.png").toPath()));
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
