/*
 * Stand-in for the wallpaper catalogue server (stubs/server), which can't be had: a small working replacement that
 * serves the image files of one folder, in the order of their names. A POST to /explore/justifyreq.aspx with the
 * form fields page, count (per page) and type answers
 *   [{"art_count":"<files>","isok":"1"},{"wallpapers":[{"wlp_thumb_img":"<url>","wlp_large_img":"<url>"},...]}]
 * for that page of the files, and a GET of /thumb/<name> or /large/<name> returns the file.
 * Run: java stubs/server/catalogue/CatalogueServer.java <folder> [port, 8080 when left out]
 * It is not compiled into the app; the tests start it with start(folder, 0) on a free port.
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CatalogueServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Catalogue of " + args[0] + " on http://localhost:" + server.getAddress().getPort());
    }

    /** Serves folder on the loopback address at port (0: a free one). */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/explore/justifyreq.aspx", exchange -> page(exchange, folder));
        server.createContext("/thumb/", exchange -> file(exchange, folder));
        server.createContext("/large/", exchange -> file(exchange, folder));
        server.start();
        return server;
    }

    private static File[] images(File folder) {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static void page(HttpExchange exchange, File folder) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int page;
        int count;
        try {
            page = Integer.parseInt(form.get("page"));
            count = Integer.parseInt(form.get("count"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", "page and count are required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File[] files = images(folder);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("[{\"art_count\":\"" + files.length + "\",\"isok\":\"1\"},{\"wallpapers\":[");
        int from = Math.max(0, (page - 1) * count);
        for (int i = from; i < Math.min(files.length, from + count); i++) {
            String name = URLEncoder.encode(files[i].getName(), StandardCharsets.UTF_8).replace("+", "%20");
            json.append(i > from ? "," : "")
                    .append("{\"wlp_thumb_img\":\"").append(base).append("/thumb/").append(name)
                    .append("\",\"wlp_large_img\":\"").append(base).append("/large/").append(name).append("\"}");
        }
        json.append("]}]");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, new File(path).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
