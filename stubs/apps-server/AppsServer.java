/*
 * Serves three paths from one folder, bound to localhost only. /apps reads packagename from the
 * request body and rebuilds its JSON from catalogue.tsv on every request. /icons/ returns only
 * regular files that lie inside the icons folder. /privacy.html returns that file. Every file is
 * read per request, so edits need no restart, but start must be called after construction before
 * anything is answered.
 */
package appsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the publisher's apps server, which can't be had. Exit_Activity POSTs its
 * "packagename" to it; it answers {"data":[{"AppName","PkgName","AppIcon"}]} from catalogue.tsv
 * beside it (name, package, icon file; one app a line), leaving out the asking package, and serves
 * the icon files under /icons/ and, for the publisher's site, privacy.html beside it at
 * /privacy.html.
 *
 * Run: java stubs/apps-server/AppsServer.java [port] [folder], then point STRING_FROM_JNI_BACK at
 * http://localhost:port/apps.
 */
public class AppsServer {
    private final HttpServer server;
    private final Path folder;

    public AppsServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/apps", this::answerApps);
        server.createContext("/icons/", this::serveIcon);
        server.createContext("/privacy.html", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                Files.readAllBytes(folder.resolve("privacy.html"))));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerApps(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String asking = "";
        for (String pair : body.split("&")) {
            if (pair.startsWith("packagename=")) {
                asking = URLDecoder.decode(pair.substring("packagename=".length()), StandardCharsets.UTF_8);
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String line : Files.readAllLines(folder.resolve("catalogue.tsv"), StandardCharsets.UTF_8)) {
            String[] app = line.split("\t");
            if (app.length < 3 || app[1].equals(asking)) {
                continue;
            }
            if (json.charAt(json.length() - 1) != '[') {
                json.append(',');
            }
            json.append("{\"AppName\":").append(quote(app[0]))
                    .append(",\"PkgName\":").append(quote(app[1]))
                    .append(",\"AppIcon\":").append(quote("http://" + host + "/icons/" + app[2])).append('}');
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveIcon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        Path icon = folder.resolve("icons").resolve(name).normalize();
        if (!icon.startsWith(folder.resolve("icons").normalize()) || !Files.isRegularFile(icon)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(icon));
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/apps-server");
        new AppsServer(port, folder).start();
        System.out.println("Apps server on http://localhost:" + port + "/apps, catalogue " + folder.resolve("catalogue.tsv"));
    }
}
