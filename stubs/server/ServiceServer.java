package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's web service at serviceUrl and for the host of the wallpaper images, on
 * 127.0.0.1 and the given port. A POST of the JSON {name, count, ad_count, extra} adds count and
 * ad_count to the totals kept for that name and date (extra) and answers those totals as a JSON
 * object. A GET serves the files of the given folder.
 * Run alone: java server.ServiceServer PORT FOLDER
 */
public class ServiceServer {

    private final Map<String, JsonObject> totals = new HashMap<>();
    private final HttpServer server;

    public ServiceServer(int port, final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("POST".equals(exchange.getRequestMethod())) {
                    JsonObject record = new Gson().fromJson(
                            new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                    answer(exchange, 200, "application/json",
                            add(record).toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    File file = new File(folder, exchange.getRequestURI().getPath());
                    if (file.isFile())
                        answer(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                    else
                        answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    private synchronized JsonObject add(JsonObject record) {
        String name = record.get("name").getAsString(), date = record.get("extra").getAsString();
        JsonObject total = totals(name, date);
        total.addProperty("count", total.get("count").getAsLong() + record.get("count").getAsLong());
        total.addProperty("ad_count", total.get("ad_count").getAsLong() + record.get("ad_count").getAsLong());
        return total.deepCopy();
    }

    /**
     * The totals kept for a name and date: {name, date, count, ad_count}.
     */
    public synchronized JsonObject totals(String name, String date) {
        JsonObject total = totals.get(name + "\n" + date);
        if (total == null) {
            total = new JsonObject();
            total.addProperty("name", name);
            total.addProperty("date", date);
            total.addProperty("count", 0);
            total.addProperty("ad_count", 0);
            totals.put(name + "\n" + date, total);
        }
        return total;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ServiceServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Stand-in service on http://127.0.0.1:" + args[0] + "/");
    }
}
