/*
 * Stand-in for the app's wallpaper server, which can't be had here: an HTTP server on loopback
 * that serves what the app asks its server for, from the data files beside this folder
 * (wallpapers.tsv, featured.tsv, apps.tsv, config.tsv). Downloads and favourites that the app
 * reports are counted in memory and show in later syncs. Images are made from each row's colour.
 * Start: java wallpaperserver.WallpaperServer PORT (the tests start it in-process).
 */
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class WallpaperServer {
    /** One wallpaper: _id, filename, title, downloads, ratings, category, icheck, colour. */
    public static class Row {
        public int id;
        public String filename, title, category, color;
        public int downloads, ratings, icheck;
    }

    public final List<Row> rows = new ArrayList<>();
    /** The remote config, key by key; config.json and config_pro.json both serve it. */
    public final Map<String, String> config = new LinkedHashMap<>();
    final Map<String, String[]> featured = new LinkedHashMap<>();
    final List<String[]> apps = new ArrayList<>();
    /** Addresses of the images served, in order. */
    public final List<String> imagesServed = new ArrayList<>();
    private final HttpServer server;

    public WallpaperServer(int port) throws IOException {
        Path data = Paths.get(System.getProperty("wallpaper.data", "stubs/server"));
        for (String[] f : read(data.resolve("wallpapers.tsv"))) {
            Row row = new Row();
            row.id = Integer.parseInt(f[0]);
            row.filename = f[1];
            row.title = f[2];
            row.downloads = Integer.parseInt(f[3]);
            row.ratings = Integer.parseInt(f[4]);
            row.category = f[5];
            row.icheck = Integer.parseInt(f[6]);
            row.color = f[7];
            rows.add(row);
        }
        for (String[] f : read(data.resolve("featured.tsv"))) featured.put(f[0], f);
        apps.addAll(read(data.resolve("apps.tsv")));
        for (String[] f : read(data.resolve("config.tsv"))) config.put(f[0], f[1].trim());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static List<String[]> read(Path file) throws IOException {
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.startsWith("#") && !line.isEmpty())
                .map(line -> line.split("\t", -1)).collect(Collectors.toList());
    }

    /** Base address of this server, e.g. http://127.0.0.1:8080/ */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Row row(String filename) {
        for (Row row : rows) if (row.filename.equals(filename)) return row;
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String wpJson(Row row) {
        return "{\"_id\":" + json("" + row.id) + ",\"filename\":" + json(row.filename) + ",\"title\":" + json(row.title)
                + ",\"downloads\":" + json("" + row.downloads) + ",\"ratings\":" + json("" + row.ratings)
                + ",\"category\":" + json(row.category) + "}";
    }

    private static String wpsJson(List<Row> rows) {
        return "{\"success\":\"1\",\"wps\":[" + rows.stream().map(WallpaperServer::wpJson).collect(Collectors.joining(","))
                + "]}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        byte[] body = null;
        String type = "application/json";
        synchronized (this) {
            if (path.equals("/config.json") || path.equals("/config_pro.json")) {
                body = ("{" + config.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                        .collect(Collectors.joining(",")) + "}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/db_sync_new_remote.php")) {
                int topid = Integer.parseInt(query.getOrDefault("topid", "0"));
                body = wpsJson(rows.stream().filter(r -> r.id > topid).collect(Collectors.toList()))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/db_set_downloads.php") || path.equals("/db_set_favorite.php")) {
                Row row = row(query.getOrDefault("filename", ""));
                if (row != null) {
                    if (path.equals("/db_set_downloads.php")) row.downloads++;
                    else row.ratings++;
                }
                body = ("{\"success\":" + json(row != null ? "1" : "0") + "}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/db_sync_ratings_remote.php") || path.equals("/db_sync_downloads_remote.php")) {
                // one 128-row block of the category's normal rows, by ratings or by downloads
                String category = query.getOrDefault("category", "All");
                int startIndex = Integer.parseInt(query.getOrDefault("startIndex", "0"));
                Comparator<Row> order = path.contains("ratings") ? Comparator.comparingInt((Row r) -> r.ratings)
                        : Comparator.comparingInt((Row r) -> r.downloads);
                body = wpsJson(rows.stream().filter(r -> r.icheck >= 0 && (category.equals("All") || r.category.equals(category)))
                        .sorted(order.reversed()).skip(startIndex).limit(128).collect(Collectors.toList()))
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/featured/featured.json")) {
                body = ("{\"featured\":[" + featured.values().stream()
                        .map(f -> "{\"category\":" + json(f[0]) + ",\"size\":" + f[1] + "}")
                        .collect(Collectors.joining(",")) + "]}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/apps.json")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                body = ("{\"appsURL\":" + json("http://" + host + "/icons/") + ",\"apps\":[" + apps.stream()
                        .map(a -> "{\"name\":" + json(a[0]) + ",\"pkg\":" + json(a[1]) + ",\"rank\":" + json(a[2]) + "}")
                        .collect(Collectors.joining(",")) + "]}").getBytes(StandardCharsets.UTF_8);
            } else {
                String color = imageColor(path);
                if (color != null) {
                    boolean png = path.endsWith(".png");
                    boolean big = path.startsWith("/wallpapers/");
                    body = image(color, png ? 48 : big ? 640 : 160, png ? 48 : big ? 400 : 120, png ? "png" : "jpg");
                    type = png ? "image/png" : "image/jpeg";
                    imagesServed.add(address() + path.substring(1));
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The colour of the image at path (/thumbs|wallpapers/<folder>/<file>.jpg or /icons/<pkg>.png), if it exists. */
    private String imageColor(String path) {
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[1].equals("icons") && parts[2].endsWith(".png")) {
            String pkg = parts[2].substring(0, parts[2].length() - 4);
            for (String[] app : apps) if (app[1].equals(pkg)) return app[3];
            return null;
        }
        if (parts.length != 4 || !(parts[1].equals("thumbs") || parts[1].equals("wallpapers"))
                || !parts[2].startsWith("DONE") || !parts[3].endsWith(".jpg")) return null;
        String name = parts[3].substring(0, parts[3].length() - 4);
        Row row = row(name);
        if (row != null) return row.color;
        for (String[] theme : featured.values()) {
            String index = name.startsWith(theme[0]) ? name.substring(theme[0].length()) : "";
            if (index.matches("\\d+") && Integer.parseInt(index) < Integer.parseInt(theme[1])) return theme[2];
        }
        return null;
    }

    private static byte[] image(String color, int width, int height, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(color, 16)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer server = new WallpaperServer(Integer.parseInt(args[0]));
        System.out.println("wallpaper server stand-in at " + server.address());
    }
}
