package com.lanvatra.backend;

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
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (the server behind unnamed.ApiService), which can't be had.
 * A small HTTP server on loopback at the port of the string resources main_host + host
 * (http://127.0.0.1:18765/), state in memory (BackendState), every answer computed from the
 * request and that state, in the HttpResult shape {"code": 200, "message": "...", "data": ...};
 * a failure is {"code": 4xx, "message": reason, "data": null}.
 *
 * Each area adds its endpoints in a class of its own implementing {@link Area}, registered by one
 * line in {@link #AREAS}. Tests and the start call {@link #start()} (once per JVM), then
 * {@link #state()} to read or {@link #reset()} to clear the state.
 */
public final class BackendServer {

    public static final int PORT = 18765;

    /** One area's endpoints: registers its handlers with {@link #get}/{@link #post}/{@link #put}. */
    public interface Area {
        void register(BackendServer server);
    }

    /** Computes the "data" of an answer, or throws {@link Failure}. */
    public interface Handler {
        Object handle(Call call);
    }

    /** The areas: one line each. */
    private static final Area[] AREAS = {
            new LoginEndpoints(),
            new AccountEndpoints(),
            new ContentEndpoints(),
            new SearchEndpoints(),
            new WebEndpoints(),
            new HomeEndpoints(),
            new ReadingEndpoints(),
            new MineEndpoints(),
            new WithdrawEndpoints(),
            new GoodsEndpoints(),
            new InviteEndpoints(),
            new TeamEndpoints(),
            new EnvelopeEndpoints(),
            new TaskEndpoints(),
    };

    private static BackendServer instance;

    private final BackendState state = new BackendState();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            BackendServer server = new BackendServer();
            for (Area area : AREAS) {
                area.register(server);
            }
            server.listen();
            instance = server;
        }
        return instance;
    }

    public static BackendState state() {
        return start().state;
    }

    /** Clears all state (users, tokens, codes, ...) between tests. */
    public static void reset() {
        start().state.reset();
    }

    public void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    public void put(String path, Handler handler) {
        routes.put("PUT " + path, handler);
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + PORT, e);
        }
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> pathParams = new LinkedHashMap<>();
            Handler handler = route(exchange.getRequestMethod() + " " + path, pathParams);
            if (handler == null) {
                status = 404;
                throw new Failure(404, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
            }
            Call call = new Call(state, exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestURI().getRawQuery(), readBody(exchange.getRequestBody()), pathParams);
            Object data;
            synchronized (state) {
                data = handler.handle(call);
            }
            if (data instanceof Page) {
                send(exchange, 200, ((Page) data).type, ((Page) data).bytes);
                return;
            }
            answer.put("code", 200);
            answer.put("message", data instanceof Message ? ((Message) data).message : "success");
            answer.put("data", data instanceof Message ? ((Message) data).data : data);
        } catch (Failure f) {
            answer.put("code", f.code);
            answer.put("message", f.getMessage());
            answer.put("data", null);
        } catch (RuntimeException e) {
            status = 500;
            answer.put("code", 500);
            answer.put("message", String.valueOf(e));
            answer.put("data", null);
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Exact route first, then a route with {name} segments (e.g. "GET api/article/{id}"). */
    private Handler route(String key, Map<String, String> pathParams) {
        Handler exact = routes.get(key);
        if (exact != null) {
            return exact;
        }
        String[] parts = key.split("/");
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] pattern = e.getKey().split("/");
            if (pattern.length != parts.length) {
                continue;
            }
            Map<String, String> found = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    found.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match) {
                pathParams.putAll(found);
                return e.getValue();
            }
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A success answer with its own message (what the app shows, e.g. "验证码已发送") and data. */
    public static class Message {
        public final String message;
        public final Object data;

        public Message(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** An H5 page of the backend (the webview/... paths the app opens), sent as text/html; or an image there. */
    public static class Page {
        public final String html;
        final String type;
        final byte[] bytes;

        public Page(String html) {
            this.html = html;
            this.type = "text/html; charset=utf-8";
            this.bytes = html.getBytes(StandardCharsets.UTF_8);
        }

        /** A PNG image of the webview/... paths (e.g. a QR code the app loads by its address). */
        public Page(byte[] png) {
            this.html = null;
            this.type = "image/png";
            this.bytes = png;
        }
    }

    /** A failure answer: the backend's code and message. */
    public static class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
