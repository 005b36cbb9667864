package com.prilaren.feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the feedback server behind FeedbackActivity's FEEDBACK_URL: a local HTTPS server
 * that records each form POST to /feedbackserver/feedback.jsp. It is reached through a tunnelling
 * proxy on 127.0.0.1 (https.proxyHost=127.0.0.1, https.proxyPort=start()), so the URL stays as
 * written, and it shows a certificate for HOST that the JDK's keytool makes at start;
 * clientContext() trusts that certificate.
 */
public class FeedbackServer {
    private static final String HOST = "www.feedback.example";
    public static final String PATH = "/feedbackserver/feedback.jsp";
    private static final String PASSWORD = "feedback";

    private final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();
    private final BlockingQueue<Map<String, String>> pending = new LinkedBlockingQueue<Map<String, String>>();
    private HttpsServer server;
    private ServerSocket proxy;
    private SSLContext clientContext;

    /**
     * Starts the server and its proxy on free ports of 127.0.0.1 and returns the proxy's port.
     */
    public int start() throws Exception {
        KeyStore keys = makeKeys();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keys.getCertificate("server"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trustManagers.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();

        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        startThread(() -> {
            while (!proxy.isClosed()) {
                Socket client = proxy.accept();
                startThread(() -> tunnel(client));
            }
        });
        return proxy.getLocalPort();
    }

    /** A client context that trusts this server's certificate. */
    public SSLContext clientContext() {
        return clientContext;
    }

    public void stop() throws IOException {
        proxy.close();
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

    private static KeyStore makeKeys() throws Exception {
        File store = new File(Files.createTempDirectory("feedbackserver").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        return keys;
    }

    /** Answers the client's CONNECT request and then copies bytes both ways between the client and the server. */
    private void tunnel(Socket client) throws IOException {
        try (Socket target = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            startThread(() -> target.getInputStream().transferTo(out));
            in.transferTo(target.getOutputStream());
        } finally {
            client.close();
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void startThread(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // The other side closed the connection.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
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
