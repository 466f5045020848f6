/*
 * Stand-in for the data-collection server that the mobile SDK posts its events to, a vendor's server
 * that can't be had here. It listens on the address of the url it is given (the launcher reads
 * config.ini's [DataCollect] url), answers each POST to that url's path with 200 and prints the body
 * on one line as "collect: <body>". Nothing is stored; any other request gets 404.
 */
package collect;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CollectServer {

    private final HttpServer server;
    private volatile int received;

    public CollectServer(String url) throws IOException {
        final URL address = new URL(url);
        int port = address.getPort() < 0 ? address.getDefaultPort() : address.getPort();
        server = HttpServer.create(new InetSocketAddress(address.getHost(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                in.close();
                boolean event = "POST".equals(exchange.getRequestMethod())
                        && address.getPath().equals(exchange.getRequestURI().getPath());
                if (event) {
                    System.out.println("collect: " + body);
                    received++;
                }
                exchange.sendResponseHeaders(event ? 200 : 404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /** Waits until no event has come for the given time, so that the last ones posted are in. */
    public void awaitQuiet(long millis) throws InterruptedException {
        int seen;
        do {
            seen = received;
            Thread.sleep(millis);
        } while (seen != received);
    }

    public void stop() {
        server.stop(0);
    }
}
