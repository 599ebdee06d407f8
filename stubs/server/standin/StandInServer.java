package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the airline back end the app talks to (not available here): a small HTTP server on
 * this machine's loopback, at the port of the app's one server setting (system property
 * zhx.server.url, default http://localhost:8087/). State is kept in memory, seeded from the files in
 * stubs/server/data. Routes are registered by the *Routes classes beside this one.
 */
public class StandInServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route: answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final String RUNNING = "standin.http";
    private static StandInServer running;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    public final State state = new State();
    private HttpServer http;

    public StandInServer() {
        StartRoutes.register(this);
        AccountRoutes.register(this);
        SearchRoutes.register(this);
        IntlRoutes.register(this);
        PassengerRoutes.register(this);
        OrderRoutes.register(this);
    }

    /**
     * Starts one server per JVM at the port of zhx.server.url (tests call this). Each Robolectric
     * sandbox (one per test configuration) has its own copy of this class: a sandbox that finds the
     * port held by another's server stops that one and starts its own, with fresh state.
     */
    public static synchronized StandInServer startOnce() {
        Object current = System.getProperties().get(RUNNING);
        if (running == null || current != running.http) {
            if (current instanceof HttpServer) {
                ((HttpServer) current).stop(0);
            }
            StandInServer server = new StandInServer();
            server.start(port());
            System.getProperties().put(RUNNING, server.http);
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        System.out.println("stand-in server on " + baseUrl());
        Thread.currentThread().join();
    }

    static String baseUrl() {
        return System.getProperty("zhx.server.url", "http://localhost:8087/");
    }

    static int port() {
        int port = URI.create(baseUrl()).getPort();
        return port > 0 ? port : 80;
    }

    public void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Registers a route for one method ("GET", "POST", "PUT", "DELETE", or "*" for any) and exact path. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Registers a route for every path under a prefix (H5 pages, downloads). */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()), state);
            Handler handler = find(request.method, request.path);
            if (handler == null) {
                reply = Reply.error(404, "404", "没有这个接口: " + request.method + " " + request.path);
            } else {
                reply = handler.handle(request);
            }
        } catch (ApiError e) {
            reply = Reply.error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "500", "服务器内部错误: " + e);
        }
        byte[] body = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // No kept-alive connections: a client must never resend a request on a connection the
        // server has meanwhile closed (a POST that changed state would then run twice).
        exchange.getResponseHeaders().set("Connection", "close");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Handler find(String method, String path) {
        Handler h = routes.get(method + " " + path);
        if (h == null) {
            h = routes.get("* " + path);
        }
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return h;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
