package com.cyvitia.crossword.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server: one plain-JDK program that answers on this machine the calls
 * the app makes to its hard-coded hosts (target/stub-hosts points them at its address).
 * It routes by path only, whatever the host, and answers from its data folder
 * ({@code stubs/server/data}: configuration, stored grids, seeded players, the private half of
 * the legacy RSA key) and from what was posted to it; see {@link GameState} for the endpoints.
 * <p>
 * Run: {@code java -cp <classes> com.cyvitia.crossword.stubserver.GameServerStub [httpPort]
 * [httpsPort] [dataDir] [keystore]} (defaults 80, 443, stubs/server/data,
 * target/stub-keystore.p12 made by {@code stubs/make-cert.sh}; keystore password "changeit").
 * Tests call {@link #start(int, int)} and {@link #stop()} in the same JVM; a port of 0 takes a
 * free port, a negative port leaves that server off.
 */
public final class GameServerStub {

    /** The loopback address it listens on (target/stub-hosts points the code's host names there). */
    private static final String ADDRESS = System.getProperty("stub.server.address", "127.0.0.1");

    private static GameServerStub current;
    /** The stand-in stopped last, which restart() starts again. */
    private static GameServerStub stopped;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    final GameState state;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final boolean verbose;
    private final int httpPortAsked;
    private final int httpsPortAsked;
    private final Path keystore;

    private GameServerStub(int httpPort, int httpsPort, Path keystore, boolean verbose, GameState state) throws Exception {
        this.verbose = verbose;
        this.state = state;
        httpPortAsked = httpPort;
        httpsPortAsked = httpsPort;
        this.keystore = keystore;
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server-stub");
            t.setDaemon(true);
            return t;
        });
        if (httpPort >= 0) {
            http = HttpServer.create(new InetSocketAddress(ADDRESS, httpPort), 50);
            http.createContext("/", this::handle);
            http.setExecutor(pool);
            http.start();
        } else {
            http = null;
        }
        if (httpsPort >= 0) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(ADDRESS, httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.setExecutor(pool);
            https.start();
        } else {
            https = null;
        }
    }

    /** Starts the stand-in with the default data folder and keystore (see the class comment). */
    public static GameServerStub start(int httpPort, int httpsPort) throws Exception {
        return start(httpPort, httpsPort,
                Paths.get(System.getProperty("stub.server.data", "stubs/server/data")),
                Paths.get(System.getProperty("stub.server.keystore", "target/stub-keystore.p12")));
    }

    /** Starts the stand-in, stopping one started before; state starts empty each time. */
    public static synchronized GameServerStub start(int httpPort, int httpsPort, Path data, Path keystore) throws Exception {
        stop();
        current = new GameServerStub(httpPort, httpsPort, keystore, Boolean.getBoolean("stub.server.verbose"), new GameState(data));
        return current;
    }

    /**
     * Starts the stand-in stopped last again, on the same ports and with the state it had, as a
     * server that was down for a while comes back (its users, tokens and what was posted stay).
     */
    public static synchronized GameServerStub restart() throws Exception {
        stop();
        GameServerStub last = stopped;
        current = new GameServerStub(last.httpPortAsked, last.httpsPortAsked, last.keystore, last.verbose, last.state);
        return current;
    }

    /** Stops the running stand-in, if any. */
    public static synchronized void stop() {
        if (current != null) {
            if (current.http != null) {
                current.http.stop(0);
            }
            if (current.https != null) {
                current.https.stop(0);
            }
            current.pool.shutdownNow();
            stopped = current;
            current = null;
        }
    }

    /** The running stand-in, or null. */
    public static synchronized GameServerStub current() {
        return current;
    }

    public int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    /** Every request so far as "METHOD /path method-name user-id", oldest first. */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** What the stand-in holds for a user (balance, awards, posts, ...) as JSON text. */
    public String userJson(int userId) {
        return state.userJson(userId);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(buf);
            }
            GameState.Req req = new GameState.Req(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    header(ex, "Authorization"), header(ex, "X-Token"), buf.toString(StandardCharsets.UTF_8));
            Object res = state.route(req);
            line += " " + req.method + " " + req.userId;
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = "image/png";
            } else if (res == null) {
                status = 404;
                out = "{\"error\":true,\"code\":\"404\"}\n".getBytes(StandardCharsets.UTF_8);
            } else {
                out = (Json.write(res) + "\n").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"error\":true,\"code\":\"500\",\"message\":" + Json.write(String.valueOf(e)) + "}\n")
                    .getBytes(StandardCharsets.UTF_8);
            if (verbose) {
                e.printStackTrace();
            }
        }
        log.add(line);
        if (verbose) {
            System.out.println("[game-server-stub] " + status + " " + line);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** Decodes a form value ("+" and %xx). */
    static String urlDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        Path data = Paths.get(args.length > 2 ? args[2] : System.getProperty("stub.server.data", "stubs/server/data"));
        Path ks = Paths.get(args.length > 3 ? args[3] : System.getProperty("stub.server.keystore", "target/stub-keystore.p12"));
        System.setProperty("stub.server.verbose", System.getProperty("stub.server.verbose", "true"));
        GameServerStub s = start(httpPort, httpsPort, data, ks);
        System.out.println("game-server-stub: http " + s.httpPort() + ", https " + s.httpsPort() + ", data " + data.toAbsolutePath());
        Thread.currentThread().join();
    }

    /** Exposed for GameState's image answers. */
    static Map<String, Object> err(String code) {
        return Json.obj("error", true, "code", code);
    }
}
