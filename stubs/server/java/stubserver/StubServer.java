/*
 * Stand-in for the app's backend (payments.example/Api) and the web services the app names (S3,
 * media.example, the YouTube Data API, Vimeo), which can't be reached here. A small in-process
 * HTTP server on 127.0.0.1, ports 443 (TLS) and 80; stubs/hosts points those host names here.
 * Its state lives in memory, in JDK types kept in the system properties, so that every class
 * loader of a JVM (Robolectric's sandboxes) sees the one running server.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Answers one request; null means 404. */
    public interface Page {
        Reply answer(Request request) throws IOException;
    }

    public static final class Request {
        public final String host, path;
        public final Map<String, String> query, form;

        Request(String host, String path, Map<String, String> query, Map<String, String> form) {
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
        }
    }

    public static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            return text("application/json", new Gson().toJson(value));
        }

        public static Reply text(String type, String text) {
            return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }
    }

    public static final Path ROOT = Paths.get("stubs", "server");
    private static final Map<String, Page> PAGES = new ConcurrentHashMap<>();

    private StubServer() {
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().containsKey("stubserver.state")) {
            return;
        }
        System.getProperties().put("stubserver.state", new ConcurrentHashMap<String, Object>());
        Accounts.register();
        Payments.register();
        Diagnostic.register();
        VideoPositions.register();
        Youtube.register();
        Chapters.register();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /** Adds a page under its path, under "host/path" when only one host serves it, or under a host for all its paths. */
    static void page(String key, Page page) {
        PAGES.put(key, page);
    }

    /** The server's state: one map per name, made on first use. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> state(String name) {
        Map<String, Object> all = (Map<String, Object>) System.getProperties().get("stubserver.state");
        return (Map<String, Object>) all.computeIfAbsent(name, k -> new ConcurrentHashMap<String, Object>());
    }

    /** Data file of the server, under stubs/server/data. */
    static <T> T data(String file, Class<T> type) throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(ROOT.resolve("data").resolve(file)), StandardCharsets.UTF_8), type);
    }

    /** A zip of a content folder under stubs/server/content, entry names relative to it. */
    static byte[] zip(String folder) throws IOException {
        Path root = ROOT.resolve("content").resolve(folder);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : (Iterable<Path>) Files.walk(root).sorted()::iterator) {
                if (Files.isRegularFile(file)) {
                    zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            Page page = PAGES.get(host + path);
            if (page == null) {
                page = PAGES.get(path);
            }
            if (page == null) {
                page = PAGES.get(host);
            }
            Reply reply = page == null ? null : page.answer(new Request(host, path, query, form));
            if (reply == null) {
                reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> decode(String text) throws IOException {
        Map<String, String> values = new ConcurrentHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
