// Server stand-in: a plain stand-in for the app's backend (which is not rebuilt); answers each path from stubs/data or from a test, logs every request.
package cn.velnorex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static class Request {
        public final String method, path, query, body;
        public final Map<String, String> params;
        /** Whether it came over TLS. */
        public final boolean https;

        Request(String method, String path, String query, String body, Map<String, String> params, boolean https) {
            this.method = method; this.path = path; this.query = query; this.body = body; this.params = params; this.https = https;
        }

        @Override
        public String toString() { return method + " " + path + " " + params; }
    }

    /** The loopback address it listens on; stubs/hosts maps the app's host names to it. */
    private static final String IP = System.getProperty("stubs.ip", "127.0.0.1");
    private static final String RUNNING = "stubs.server.running";
    private static StubServer instance;
    private final File dataDir = new File(System.getProperty("stubs.dir", "stubs"), "data");
    private volatile Map<String, byte[]> data = new ConcurrentHashMap<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private List<HttpServer> servers;

    public static synchronized StubServer get() {
        // Each Robolectric sandbox loads this class anew; the ports go to the one that asks last.
        if (instance == null || System.getProperties().get(RUNNING) != instance.servers) {
            try {
                if (instance == null) instance = new StubServer();
                instance.start();
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] a) throws InterruptedException {
        get();
        System.out.println("server stand-in listening on " + IP + ":80, and 443 and 8787 over https");
        Thread.currentThread().join();
    }

    public void answer(String path, String body) { answer(path, 200, body); }

    public void answer(String path, int status, String body) { answers.put(key(path), new Object[] {status, body}); }

    public void reset() {
        answers.clear();
        requests.clear();
        loadData();
    }

    public List<Request> requests() { return new ArrayList<>(requests); }

    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (key(requests.get(i).path).equals(key(path))) return requests.get(i);
        return null;
    }

    private static String key(String path) { return path.substring(path.lastIndexOf('/') + 1); }

    private void loadData() {
        Map<String, byte[]> map = new ConcurrentHashMap<>();
        File[] files = dataDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            try {
                map.put(f.getName(), Files.readAllBytes(f.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        data = map;
    }

    @SuppressWarnings("unchecked")
    private void start() throws Exception {
        loadData();
        List<HttpServer> old = (List<HttpServer>) System.getProperties().get(RUNNING);
        if (old != null) for (HttpServer s : old) s.stop(0);
        List<HttpServer> list = new ArrayList<>();
        try {
            list.add(serve(HttpServer.create(new InetSocketAddress(IP, 80), 50)));
            HttpsConfigurator tls = new HttpsConfigurator(sslContext());
            for (int port : new int[] {443, 8787}) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(IP, port), 50);
                https.setHttpsConfigurator(tls);
                list.add(serve(https));
            }
        } catch (Exception e) {
            for (HttpServer s : list) s.stop(0);
            throw e;
        }
        servers = list;
        System.getProperties().put(RUNNING, list);
    }

    private HttpServer serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    // JDK TLS only; Robolectric puts Conscrypt first, which breaks the JDK's HttpsServer unless the first engine is made without it.
    private static SSLContext sslContext() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(System.getProperty("stubs.dir", "stubs"), "server.p12"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx;
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> params = new java.util.LinkedHashMap<>();
            parseForm(query, params);
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params);
            if (type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            Request r = new Request(ex.getRequestMethod(), path, query, body, Collections.unmodifiableMap(params), ex instanceof HttpsExchange);
            requests.add(r);
            System.out.println(r);

            String k = key(path);
            Map<String, byte[]> d = data;
            String file = d.containsKey(k + ".json") ? k + ".json" : k;
            Object[] answer = answers.get(k);
            if (answer == null && d.containsKey(file)) answer = new Object[] {200, d.get(file)};
            if (answer == null) answer = new Object[] {404, "{}"};
            // a data file goes out as its bytes, typed by its extension (pictures too); a test's answer is JSON text
            boolean bytes = answer[1] instanceof byte[];
            byte[] out = bytes ? (byte[]) answer[1] : ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            String mime = bytes && !file.endsWith(".json") ? URLConnection.guessContentTypeFromName(file) : null;
            ex.getResponseHeaders().set("Content-Type", mime != null ? mime : "application/json;charset=UTF-8");
            ex.sendResponseHeaders((Integer) answer[0], out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> params) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // Text parts only (no filename); file parts stay in the raw body.
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        boundary = boundary.split(";")[0].replace("\"", "").trim();
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            int n = head.indexOf("name=\"");
            if (n < 0 || head.contains("filename=")) continue;
            String value = part.substring(split + 4);
            params.put(head.substring(n + 6, head.indexOf('"', n + 6)), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }
}
