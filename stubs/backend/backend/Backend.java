package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's servers: the REST backend (https://api2.portal.example/ and
 * https://portal.example/, URLConfig), the chat backend (https://api2.chat-backend.example/,
 * NetworkModule) and the payment gateway page (URLConfig.PADIPAY_REQ_URL). It serves HTTPS on
 * 127.0.0.1:443 in the JVM that calls {@link #start()}; the JVM reaches it through settings only
 * (build-support/hosts as -Djdk.net.hosts.file, the trust store made by build-support/backend-cert.sh
 * as -Djavax.net.ssl.trustStore; the key store is -Dbackend.keyStore, see pom.xml's surefire argLine).
 * The data lives in {@link Store}, started from seed.json beside this file.
 *
 * How to add an area: write one class {@code XxxEndpoints implements Backend.Area} in this folder
 * whose {@code register(Backend b)} calls {@code b.post(API + "login_v2/do_login", req -> ...)}
 * (or {@code b.get}) once per endpoint, with the path the URLConfig field holds (named in a
 * comment; URLConfig itself is not read: its class init needs Android's Build), and add one line
 * {@code new XxxEndpoints(),} to {@link #AREAS}.
 * A handler reads {@code req.param("name")} (form, multipart or query), {@code req.file("name")}
 * (multipart upload), {@code req.json()} (JSON body) or {@code req.header("Api-Token")}, works on
 * {@code Backend.store()}, and returns what the app reads: a Map/List (sent as JSON, see
 * {@link #map}), a String (sent as is), or {@link #status}(code, body). Document the parameters
 * and the answer at the endpoint. Files kept with {@link #saveUpload} are served back by GET under
 * the folder URL they were saved for (URLConfig.URL_DIR_GLOBAL, URL_IMG_*, URLFeedsImageFolder...);
 * where none was saved, the stand-in's own file of that host/path in files/ beside seed.json is.
 * Seed rows: add a table (a JSON array of objects, values as strings) to seed.json.
 */
public final class Backend {

    /** URLConfig.BASE_URL: the REST backend, and the prefix of its files (assets/...). */
    public static final String API = "https://api2.portal.example/";
    /** URLConfig.BASE_LINK_WEB: the web pages (tests, payment return). */
    public static final String WEB = "https://portal.example/";
    /** NetworkModule's Retrofit base: the chat backend. */
    public static final String CHAT = "https://api2.chat-backend.example/";
    /** URLConfig.PADIPAY_REQ_URL: the payment gateway's request page. */
    public static final String GATEWAY = "https://www.padipay.com/paymentsapp/webapp/home/request.html";

    /** The areas whose endpoints the stand-in serves; one line each. */
    private static final Area[] AREAS = {
            new StartEndpoints(),
            new ConsultEndpoints(),
            new ShellEndpoints(),
            new PushEndpoints(),
            new PayGateway(),
            new PayEndpoints(),
            new AgendaEndpoints(),
            new LiveEndpoints(),
            new FeedEndpoints(),
            new DmEndpoints(),
    };

    public interface Area {
        void register(Backend backend);
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** The stand-in's own files (the seed's pictures, the user guide), as host/path in files/ beside seed.json. */
    private static final Path FILES = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")).resolveSibling("files");
    private static final String SHARED_KEY = "backend.running";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static volatile Backend instance;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final Path uploads;
    private HttpsServer server;

    private Backend() throws IOException {
        uploads = Files.createTempDirectory("backend-uploads");
        store = new Store();
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /**
     * Starts the stand-in once per JVM (later calls do nothing) and returns the running one.
     * A second copy of this class (another class loader, e.g. a Robolectric sandbox) finds the
     * first one through the system properties and starts no second server.
     */
    public static synchronized Backend start() {
        if (instance != null) {
            return instance;
        }
        if (System.getProperties().get(SHARED_KEY) != null) {
            return null;
        }
        try {
            Backend backend = new Backend();
            backend.listen();
            instance = backend;
            System.getProperties().put(SHARED_KEY, (Runnable) backend::resetData);
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Puts the store back to the seed and drops the uploaded files (between tests). */
    public static void reset() {
        Object shared = System.getProperties().get(SHARED_KEY);
        if (shared instanceof Runnable) {
            ((Runnable) shared).run();
        }
    }

    /** The store of the running stand-in (started if needed). */
    public static Store store() {
        Backend b = instance != null ? instance : start();
        if (b == null) {
            throw new IllegalStateException("the stand-in runs in another class loader of this JVM");
        }
        return b.store;
    }

    private static Backend running() {
        store();
        return instance;
    }

    private synchronized void resetData() {
        store.reset();
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(uploads)).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void listen() throws Exception {
        String keyStore = System.getProperty("backend.keyStore", "target/backend-keystore.p12");
        char[] password = System.getProperty("backend.keyStorePassword", "backend").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        // The JDK's own TLS, whatever provider a test framework puts first.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.getInteger("backend.port", 443);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::exchange);
        server.start();
    }

    // ---- routes -------------------------------------------------------------------------------

    /** Serves POST (and GET) at the given full URL, e.g. API + "login_v2/do_login". */
    public void post(String url, Handler handler) {
        routes.put(key(url), handler);
    }

    /** Same as post; named for pages the app opens with GET. */
    public void get(String url, Handler handler) {
        routes.put(key(url), handler);
    }

    private static String key(String url) {
        URI uri = URI.create(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/") && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }
        return uri.getHost().toLowerCase(Locale.ROOT) + (path.isEmpty() ? "/" : path);
    }

    // ---- uploads ------------------------------------------------------------------------------

    /**
     * Keeps an uploaded file so that GET folderUrl + name serves it back; folderUrl is the URL
     * the app builds the file's address from (URLConfig.URL_IMG_MEMBER is API + "assets/member_pict/",
     * URL_DIR_GLOBAL API + "assets/global_uploads/"...).
     * Returns the name.
     */
    public static String saveUpload(String folderUrl, String name, byte[] data) throws IOException {
        Path file = running().uploadPath(folderUrl + name);
        Files.createDirectories(file.getParent());
        Files.write(file, data);
        return name;
    }

    /** The bytes kept for a full file URL, or null. */
    public static byte[] upload(String url) throws IOException {
        Path file = running().uploadPath(url);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private Path uploadPath(String url) {
        Path file = uploads.resolve(key(url)).normalize();
        if (!file.startsWith(uploads)) {
            throw new IllegalArgumentException(url);
        }
        return file;
    }

    // ---- answers ------------------------------------------------------------------------------

    /** A JSON object from key, value pairs, in order. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** An answer with an HTTP status other than 200. */
    public static Status status(int code, Object body) {
        return new Status(code, body);
    }

    public static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    // ---- requests -----------------------------------------------------------------------------

    /** One request as the handlers see it. */
    public static final class Req {
        public final String method;
        public final String host;
        public final String path;
        public final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final String contentType;

        Req(String method, String host, String path, String contentType, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        /** A form, multipart or query parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public Map<String, String> params() {
            return params;
        }

        /** An uploaded multipart file, or null. */
        public Upload file(String name) {
            return files.get(name);
        }

        public Map<String, Upload> files() {
            return files;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The body parsed as JSON (for JSON posts such as the chat backend's). */
        public JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            Req req = new Req(ex.getRequestMethod(), host, uri.getPath(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            parseForm(uri.getRawQuery(), req.params);
            if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
            } else if (req.contentType.startsWith("multipart/form-data")) {
                parseMultipart(req);
            }
            Object answer;
            Handler handler = routes.get(key("https://" + host + uri.getPath()));
            if (handler != null) {
                synchronized (this) {
                    answer = handler.handle(req);
                }
            } else {
                Path file = uploadPath("https://" + host + uri.getPath());
                if (!Files.isRegularFile(file)) {
                    file = FILES.resolve(uploads.relativize(file).toString());
                }
                answer = Files.isRegularFile(file) ? Files.readAllBytes(file) : status(404, "Not Found");
            }
            send(ex, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, status(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Object answer) throws IOException {
        int code = 200;
        if (answer instanceof Status) {
            code = ((Status) answer).code;
            answer = ((Status) answer).body;
        }
        byte[] bytes;
        String type;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            String guess = java.net.URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
            type = guess != null ? guess : "application/octet-stream";
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        } else {
            bytes = toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req req) {
        String boundary = null;
        for (String part : req.contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] body = req.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            starts.add(i);
        }
        for (int n = 0; n + 1 < starts.size(); n++) {
            int from = starts.get(n) + delimiter.length + 2; // skip CRLF after the delimiter
            int to = starts.get(n + 1) - 2;                 // drop CRLF before the next one
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headerEnd < 0 || headerEnd > to) {
                continue;
            }
            String headers = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, to));
            String name = null, fileName = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                req.files.put(name, new Upload(fileName, type, data));
            } else {
                req.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String header, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
