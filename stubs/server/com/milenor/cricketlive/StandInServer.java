// Stand-in for the two outside services that BgIdCricketMain calls, on loopback, from a folder:
// the country lookup (GET /json/ answers the caller's address with its country code from the
// folder's countries.txt, one "address code" a line) and the file host of the list (any other GET
// serves the file at that path under the folder, or 404).
package com.milenor.cricketlive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StandInServer {

    public static HttpServer start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(folder, path);
                int status = 200;
                byte[] body = new byte[0];
                if (path.equals("/json/")) {
                    String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                    String answer = "{\"query\":\"" + address + "\"";
                    for (String line : Files.readAllLines(new File(folder, "countries.txt").toPath())) {
                        String[] cells = line.trim().split("\\s+");
                        if (cells[0].equals(address)) answer += ",\"countryCode\":\"" + cells[1] + "\"";
                    }
                    body = (answer + "}").getBytes("UTF-8");
                } else if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    status = 404;
                }
                exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
