// Stand-in for every server the app calls (DMI, FCOO, RainViewer, MET Norway and yr.no, Geonames, Dataforsyningen, Google geocoding, OpenWeatherMap, MeteoGroup radar, google.dk and the app's config server). Own code, written from the app's calls.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * None of the servers is reachable here, so {@link #start()} runs one loopback HTTP
 * server and one loopback HTTPS server (a key made at start by the JDK's keytool) and installs a
 * JVM-wide setting that sends every http(s) host to them, without changing the app's URLs:
 * <ul>
 * <li>a URLStreamHandlerFactory: {@code new URL("https://www.dmi.dk/a?b")} connects to
 * {@code https://127.0.0.1:PORT/www.dmi.dk/a?b}, through the JDK's own (Https)URLConnection
 * (the app casts to HttpsURLConnection), with a socket factory that trusts the stand-in key;</li>
 * <li>a default ProxySelector for clients that do not use java.net.URL (OkHttp under Picasso):
 * http goes to the HTTP server as a proxy request, https through a CONNECT tunnel to the HTTPS
 * server, whose certificate names the hosts; javax.net.ssl.trustStore is set to trust it.</li>
 * </ul>
 * The answers are computed by {@link Services} and {@link Pictures} from the request.
 */
public final class StandInServers {

    /** Request: the original host, the decoded path and the decoded query parameters. */
    record Req(String host, String path, Map<String, String> query) {
        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        double num(String name) {
            try {
                return Double.parseDouble(q(name).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }

    /** Reply: status, content type and body. */
    record Reply(int status, String type, byte[] body) {
        static Reply of(String type, String text) {
            return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String PORT = "standin.port", TLS_PORT = "standin.tlsPort", PROXY_PORT = "standin.proxyPort";
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static HttpServer http;
    private static HttpsServer https;
    private static ServerSocket tunnel;
    /** Read by the routing at each connection, so that a restart after stop() is followed. */
    private static volatile int port, tlsPort, tunnelPort;
    private static volatile SSLSocketFactory trusting;
    /** The key and its trust store are made once per JVM, so clients built earlier keep trusting a restarted server. */
    private static KeyStore keys;
    private static File trustFile;

    private StandInServers() {
    }

    /**
     * Starts the servers and the routing once per JVM. Under Robolectric each sandbox loads its
     * own copy of this class, so the system class loader's copy does the work, and the ports are
     * kept in system properties.
     */
    public static synchronized void start() {
        if (System.getProperty(PORT) != null) return;
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandInServers.class.getClassLoader() != system) {
            try {
                Class<?> c = Class.forName(StandInServers.class.getName(), true, system);
                if (c != StandInServers.class) {
                    c.getMethod("start").invoke(null);
                    return;
                }
            } catch (ReflectiveOperationException | LinkageError notThere) {
                // this loader is the only one that has the class: start here
            }
        }
        try {
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            if (keys == null) {
                File dir = Files.createTempDirectory("standin").toFile();
                dir.deleteOnExit();
                keys = makeKey(dir);
                trustFile = new File(dir, "trust.p12");
                trustFile.deleteOnExit();
            }
            SSLContext ssl = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", keys.getCertificate("standin"));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            // The JDK's TLS sets up its tables on first use through the first security provider; under
            // Robolectric that later becomes Conscrypt, whose EC parameters it cannot read. Use it now.
            ssl.createSSLEngine();

            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 50);
            https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : List.of(http, https)) {
                s.createContext("/", StandInServers::serve);
                s.setExecutor(pool);
            }
            tunnel = new ServerSocket(0, 50, LOOPBACK);
            // the servers' dispatcher threads take the daemon state of the thread that starts them
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            ServerSocket listening = tunnel;
            pool.execute(() -> acceptTunnels(listening, pool));
            // the first answers would pay for class loading and AWT within the app's 2 s timeouts
            pool.execute(() -> {
                try {
                    Services.answer(new Req("dmi.dk", "/NinJo2DmiDk/ninjo2dmidk", query("cmd=llj&lon=10.2&lat=56.15")));
                    Services.answer(new Req("servlet.dmi.dk", "/byvejr/servlet/byvejr_dag1", query("by=1000")));
                } catch (Exception ignored) {
                }
            });

            port = http.getAddress().getPort();
            tlsPort = https.getAddress().getPort();
            trusting = ssl.getSocketFactory();
            tunnelPort = tunnel.getLocalPort();
            route();
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, "standin".toCharArray());
            }
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "standin");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            System.setProperty(PORT, "" + port);
            System.setProperty(TLS_PORT, "" + tlsPort);
            System.setProperty(PROXY_PORT, "" + tunnelPort);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** Stops the servers; start() starts them again, and the routing (installed once) follows. */
    public static synchronized void stop() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (http == null && StandInServers.class.getClassLoader() != system) {
            try {
                Class<?> c = Class.forName(StandInServers.class.getName(), true, system);
                if (c != StandInServers.class) c.getMethod("stop").invoke(null);
            } catch (ReflectiveOperationException | LinkageError ignored) {
            }
            return;
        }
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        http = null;
        System.clearProperty(PORT);
        System.clearProperty(TLS_PORT);
        System.clearProperty(PROXY_PORT);
    }

    /** A self-signed EC key whose certificate names 127.0.0.1 and the hosts the app calls. */
    private static KeyStore makeKey(File dir) throws Exception {
        File store = new File(dir, "key.p12");
        String names = "ip:127.0.0.1,dns:localhost,dns:dmi.dk,dns:*.dmi.dk,dns:bedrevejr.dk,dns:*.fcoo.dk,"
                + "dns:*.rainviewer.com,dns:*.met.no,dns:*.yr.no,dns:*.geonames.org,dns:*.dataforsyningen.dk,"
                + "dns:*.googleapis.com,dns:*.google.com,dns:google.dk,dns:*.openweathermap.org";
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=standin",
                "-validity", "3650", "-ext", "SAN=" + names, "-keystore", store.getPath(), "-storetype", "PKCS12",
                "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
        byte[] log = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool: " + new String(log));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "standin".toCharArray());
        }
        store.delete();
        return ks;
    }

    // ---- routing ------------------------------------------------------------------------------

    private static boolean loopback(String host) {
        return host == null || host.isEmpty() || host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost") || host.equals("[::1]");
    }

    /** Installed once per JVM; both read the current ports at each connection. */
    private static void route() throws IOException {
        if (System.getProperty("standin.routing") != null) return;
        System.setProperty("standin.routing", "installed");
        // made before the factory exists, so they keep the JDK's own handlers; new URL(base, spec)
        // with the same protocol reuses the base's handler
        URL baseHttp = new URL("http://127.0.0.1/"), baseHttps = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> switch (protocol) {
            case "http" -> new Route(baseHttp);
            case "https" -> new Route(baseHttps);
            default -> null;
        });
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
                if (loopback(uri.getHost()) || !(scheme.equals("http") || scheme.equals("https"))) return List.of(Proxy.NO_PROXY);
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(LOOPBACK, scheme.equals("http") ? port : tunnelPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Opens http(s)://host/path?query as http(s)://127.0.0.1:port/host/path?query. */
    private static final class Route extends URLStreamHandler {
        private final URL base;

        Route(URL base) {
            this.base = base;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, Proxy.NO_PROXY);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            boolean tls = base.getProtocol().equals("https");
            String to = loopback(u.getHost()) ? u.toString()
                    : base.getProtocol() + "://127.0.0.1:" + (tls ? tlsPort : port) + "/" + u.getHost() + escape(u.getFile());
            URLConnection c = new URL(base, to).openConnection(Proxy.NO_PROXY);
            if (c instanceof HttpsURLConnection s) {
                s.setSSLSocketFactory(trusting);
                s.setHostnameVerifier((host, session) -> loopback(host));
            }
            return c;
        }

        @Override
        protected int getDefaultPort() {
            return base.getDefaultPort();
        }
    }

    /** Percent-encodes what a URL may not hold raw (spaces, [ ], non-ASCII...), as Android's HTTP stack does. */
    static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
            int c = x & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>[]{}|\\^`".indexOf(c) >= 0) b.append('%').append(String.format("%02X", c));
            else b.append((char) c);
        }
        return b.toString();
    }

    /** CONNECT host:443 → a tunnel to the HTTPS server (OkHttp's way to an https host behind a proxy). */
    private static void acceptTunnels(ServerSocket listening, ExecutorService pool) {
        while (!listening.isClosed()) {
            try {
                Socket client = listening.accept();
                pool.execute(() -> tunnel(client, pool));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private static void tunnel(Socket client, ExecutorService pool) {
        try (client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (head.size() < 65536) {
                int c = in.read();
                if (c < 0) return;
                head.write(c);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') break;
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            try (Socket server = new Socket(LOOPBACK, connect ? tlsPort : port)) {
                if (connect) client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                else server.getOutputStream().write(head.toByteArray());
                pool.execute(() -> {
                    try {
                        in.transferTo(server.getOutputStream());
                        server.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                });
                server.getInputStream().transferTo(client.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    // ---- serving ------------------------------------------------------------------------------

    /**
     * The original host is the first path segment (routed URLs), the host of an absolute request
     * URI (proxy requests) or the Host header (tunnelled requests).
     */
    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost(), path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host != null) host = host.replaceFirst(":\\d+$", "");
                if (loopback(host)) {
                    String rest = path.substring(1);
                    int slash = rest.indexOf('/');
                    host = slash < 0 ? rest : rest.substring(0, slash);
                    path = slash < 0 ? "/" : rest.substring(slash);
                }
            }
            reply = Services.answer(new Req(host.toLowerCase(), decode(path, false), query(uri.getRawQuery())));
        } catch (Exception e) {
            reply = Reply.status(500, "stand-in error: " + e);
        }
        byte[] body = ex.getRequestMethod().equals("HEAD") ? new byte[0] : reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq), true), v = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
                m.putIfAbsent(k, v);
            }
        }
        return m;
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException malformed) {
            return s;
        }
    }
}
