package com.prilaren.feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the feedback server behind FeedbackActivity's FEEDBACK_URL: a local HTTP server
 * that records each form POST to /feedbackserver/feedback.jsp. Reached as the JVM's HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=getPort()), so the URL stays as written.
 */
public class FeedbackServer {
    public static final String PATH = "/feedbackserver/feedback.jsp";

    private final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();
    private final BlockingQueue<Map<String, String>> pending = new LinkedBlockingQueue<Map<String, String>>();
    private HttpServer server;

    /**
     * Starts on a free port of 127.0.0.1 and returns that port.
     */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every form received so far, oldest first. */
    public List<Map<String, String>> received() {
        return received;
    }

    /** The next form not yet taken, or null if none comes within the timeout. */
    public Map<String, String> poll(long timeout, TimeUnit unit) throws InterruptedException {
        return pending.poll(timeout, unit);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A proxied request line holds the absolute URL; only its path counts.
        boolean ok = "POST".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath());
        if (ok) {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            received.add(form);
            pending.add(form);
        }
        byte[] body = (ok ? "ok" : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(ok ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
