// Stand-in for the more-apps server that MoreAppApi calls: answers GET /moreapp.php?app_id=X from moreapps.properties.
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class MoreAppsServer {
    /** Loads stubs/moreapps/moreapps.properties (relative to the working directory) and starts serving. */
    public static HttpServer start(int port) throws IOException {
        final Properties links = new Properties();
        try (InputStream in = new FileInputStream("stubs/moreapps/moreapps.properties")) {
            links.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/moreapp.php", exchange -> {
            String appId = null;
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("app_id=")) appId = URLDecoder.decode(pair.substring(7), "UTF-8");
                }
            }
            String link = appId == null ? null : links.getProperty(appId);
            if (link == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = ("{\"moreapp\": \"" + link + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }
}
