/*
 * Answers HTTP on a loopback port picked at start, so callers must take addresses from url or
 * pageUrl. handle routes each request by path prefix. Result pages are built from the image names
 * read once in the constructor and are counted in pagesServed, while /images/ returns those bytes.
 * Other paths read the files that serve adds, and a missing entry gives 404. stop releases the
 * port.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the outside servers that the app reads and that can't be reached here: Pixabay's
 * result pages and images, and the remote ads list file. It listens on a free local port.
 *
 * Result pages (/en/photos/?...&q=WORDS&...&pagi=N) are built from the images it is given, shaped
 * as PixabayParser reads them: an image matches when its name holds every word of q, and each page
 * holds PAGE_SIZE of them; a page past the last has no result grid. The images are served under
 * /images/, and any other path serves the file given for it, or 404.
 */
public class StandInServer {
    public static final int PAGE_SIZE = 4;

    private final Map<String, byte[]> images = new TreeMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger pagesServed = new AtomicInteger();
    private final HttpServer server;

    /**
     * Serves the image files of the folder, each under its file name.
     */
    public StandInServer(File imageFolder) throws IOException {
        for (File image : imageFolder.listFiles())
            images.put(image.getName(), Files.readAllBytes(image.toPath()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + path;
    }

    /**
     * The result page address for the words of q, ending in "pagi=" as the app's setting does.
     */
    public String pageUrl(String q) {
        return url("/en/photos/?orientation=&image_type=&cat=&colors=&q=" + q + "&order=popular&pagi=");
    }

    public void serve(String path, String content) {
        files.put(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public int pagesServed() {
        return pagesServed.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "text/html; charset=utf-8";
        if (path.startsWith("/en/photos/")) {
            pagesServed.incrementAndGet();
            body = page(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/images/")) {
            body = images.get(path.substring("/images/".length()));
            type = "image/png";
        } else {
            body = files.get(path);
            type = "application/json";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String page(Map<String, String> query) {
        List<String> words = new ArrayList<>(Arrays.asList(query.getOrDefault("q", "").toLowerCase().split("\\s+")));
        words.remove("");
        List<String> matches = new ArrayList<>();
        for (String name : images.keySet()) {
            List<String> nameWords = Arrays.asList(title(name).toLowerCase().split("-"));
            if (nameWords.containsAll(words))
                matches.add(name);
        }
        int first = (Integer.parseInt(query.getOrDefault("pagi", "1")) - 1) * PAGE_SIZE;
        StringBuilder html = new StringBuilder("<html><body>");
        if (first < matches.size()) {
            html.append("<div class=\"flex_grid\">");
            for (String name : matches.subList(first, Math.min(first + PAGE_SIZE, matches.size()))) {
                String src = "/images/" + name;
                html.append("<div class=\"item\"><a href=\"").append(src).append("\"><img title=\"")
                        .append(title(name)).append("\" src=\"").append(src)
                        .append("\" data-lazy-srcset=\"").append(src).append(" 1x\"></a></div>");
            }
            html.append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * An image's title: its file name without the extension.
     */
    private static String title(String fileName) {
        return fileName.replaceFirst("\\.[^.]*$", "");
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }
}
