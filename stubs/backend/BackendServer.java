// Stand-in back end (the app's servers can't be had): a small HTTP server on loopback that answers
// the app's calls from what earlier requests stored. The start command and the tests start it;
// start() sets the system property app.backend.url, which the app's RPC layer (BackendSettings)
// reads in place of the base URL the code names. Each part adds its endpoints in a class
// backend.<Name>Endpoints (implementing Endpoints) under stubs/backend/; start() finds and
// registers every such class.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class BackendServer {
    public static final String URL_PROPERTY = "app.backend.url";

    /** An answer with an HTTP error status. */
    public static final class HttpError extends Exception {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request the server received. */
    public static final class Call {
        public final String method;
        public final String path;
        public final JsonObject body;

        Call(String method, String path, JsonObject body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private static BackendServer running;

    public final Store store = new Store();
    /** Every request received, in order. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    private BackendServer() {
    }

    /** Starts the server (once per process) and points the app's base URL at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            BackendServer backend = new BackendServer();
            backend.registerAll();
            try {
                backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in back end cannot listen", e);
            }
            backend.server.createContext("/", backend::serve);
            backend.server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            backend.server.start();
            running = backend;
        }
        System.setProperty(URL_PROPERTY, running.url());
        return running;
    }

    /** The running server, or null. */
    public static synchronized BackendServer get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
            System.clearProperty(URL_PROPERTY);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers the answer of a path ("/h_in/..."); a later one for the same path replaces it. */
    public void handle(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void registerAll() {
        for (String name : endpointClassNames()) {
            try {
                Object provider = Class.forName(name).getDeclaredConstructor().newInstance();
                if (provider instanceof Endpoints) ((Endpoints) provider).register(this);
            } catch (ReflectiveOperationException | LinkageError e) {
                System.err.println("backend: cannot register " + name + ": " + e);
            }
        }
    }

    /** backend.*Endpoints classes on the class path (class directories). */
    private static List<String> endpointClassNames() {
        List<String> names = new ArrayList<>();
        try {
            ClassLoader loader = BackendServer.class.getClassLoader();
            Enumeration<URL> dirs = loader.getResources("backend");
            while (dirs.hasMoreElements()) {
                URL dir = dirs.nextElement();
                if (!"file".equals(dir.getProtocol())) continue;
                File[] files = new File(URLDecoder.decode(dir.getPath(), "UTF-8")).listFiles();
                if (files == null) continue;
                for (File file : files) {
                    String fileName = file.getName();
                    if (fileName.endsWith("Endpoints.class") && !fileName.equals("Endpoints.class")) {
                        String name = "backend." + fileName.substring(0, fileName.length() - ".class".length());
                        if (!names.contains(name)) names.add(name);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("backend: cannot list endpoints: " + e);
        }
        Collections.sort(names);
        return names;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            JsonObject body = readBody(in, exchange.getRequestHeaders().getFirst("Content-Type"));
            addForm(body, exchange.getRequestURI().getRawQuery());
            calls.add(new Call(exchange.getRequestMethod(), path, body));
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new HttpError(404, "no stand-in endpoint for " + path);
            }
            Object result = endpoint.answer(body, store);
            answer = result instanceof JsonElement ? result.toString() : gson.toJson(result);
        } catch (HttpError e) {
            status = e.status;
            answer = "{\"error\":" + gson.toJson(e.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            answer = "{\"error\":" + gson.toJson(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The request's body as a JSON object: a JSON body as it is, a form body
     * (application/x-www-form-urlencoded, as the pay gateway posts) as its fields, a multipart body
     * (the crash upload) as its parts.
     */
    static JsonObject readBody(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
        String text = buffer.toString("UTF-8").trim();
        if (text.isEmpty()) return new JsonObject();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            return Multipart.parse(text, contentType);
        }
        boolean form = contentType != null && contentType.toLowerCase().contains("application/x-www-form-urlencoded");
        if (!form && (text.startsWith("{") || text.startsWith("["))) {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
        JsonObject body = new JsonObject();
        addForm(body, text);
        return body;
    }

    /** Adds the fields of a form-encoded text (a query string or a form body) not already in body. */
    static void addForm(JsonObject body, String form) throws IOException {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!body.has(key)) body.addProperty(key, value);
        }
    }
}
