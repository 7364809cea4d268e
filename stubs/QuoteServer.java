// Stand-in for the quotes server, used by the tests and the README's start command; not the real server.
// Run: java stubs/QuoteServer.java PORT [USERS_FILE]
// It serves HTTPS behind a CONNECT proxy on PORT, so the app's JVM reaches it with
// -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT and trusts its certificate with
// -Djavax.net.ssl.trustStore=target/quotes-server.p12 -Djavax.net.ssl.trustStorePassword=changeit.
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.io.InputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QuoteServer {
    static final String[] SYMS = {"ACME", "BOLT", "CRUX", "DYNE", "EVOX", "FLUX", "GRIT", "HALO", "IONX", "JOLT", "KRON", "LUMA"};
    static final Map<String, String> users = new HashMap<>(), sessions = new HashMap<>();
    static final Map<String, double[][]> last = new HashMap<>();
    static final double[][] prices = new double[SYMS.length][7];
    static final Random rnd = new Random();

    public static void main(String[] a) throws Exception {
        for (String l : Files.readAllLines(Path.of(a.length > 1 ? a[1] : "stubs/users.txt"))) {
            int i = l.indexOf(':');
            if (i > 0) users.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
        }
        for (double[] p : prices) {
            double b = 100 + rnd.nextInt(900);
            for (int j = 0; j < 7; j++) p[j] = r2(b + rnd.nextInt(200) * 0.05);
        }
        int port = Integer.parseInt(a[0]);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.createContext("/", QuoteServer::handle);
        s.setExecutor(Executors.newFixedThreadPool(4));
        s.start();
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("QuoteServer listening on " + port);
        System.out.flush();
        while (true) {
            Socket c = proxy.accept();
            new Thread(() -> tunnel(c, s.getAddress().getPort())).start();
        }
    }

    // a key and certificate for the quotes host, made once with the JDK's keytool
    static SSLContext tls() throws Exception {
        Path store = Path.of("target/quotes-server.p12");
        char[] pass = "changeit".toCharArray();
        if (!Files.exists(store)) {
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-keystore", store.toString(), "-storepass", "changeit", "-alias", "quotes", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=www.quotes.example", "-ext", "SAN=dns:www.quotes.example")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // answers one proxy client's CONNECT and then relays its TLS bytes to the HTTPS server
    static void tunnel(Socket c, int inner) {
        try (c; Socket b = new Socket("127.0.0.1", inner)) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int ch = in.read();
                if (ch < 0) return;
                head.append((char) ch);
            }
            boolean connect = head.toString().startsWith("CONNECT ");
            c.getOutputStream().write((connect ? "HTTP/1.1 200 Connection established\r\n\r\n" : "HTTP/1.1 405 Method Not Allowed\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (!connect) return;
            new Thread(() -> {
                try {
                    in.transferTo(b.getOutputStream());
                    b.shutdownOutput();
                } catch (IOException e) { }
            }).start();
            b.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) { }
    }

    static void handle(HttpExchange x) throws IOException {
        try {
            Map<String, String> f = new HashMap<>();
            parse(x.getRequestURI().getRawQuery(), f);
            parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
            boolean ok = answer(x.getRequestURI().getPath(), f, x.getResponseHeaders());
            x.sendResponseHeaders(ok ? 200 : 404, -1);
        } finally {
            x.close();
        }
    }

    static void parse(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            f.put(dec(k), dec(v));
        }
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static String fmt(double v) { return String.format(Locale.US, "%.2f", v); }

    static synchronized boolean answer(String path, Map<String, String> f, Headers h) {
        String u = f.getOrDefault("username", ""), imei = f.getOrDefault("imei", "");
        boolean valid = users.containsKey(u) && users.get(u).equals(f.get("password"));
        boolean session = imei.equals(sessions.get(u));
        if (path.endsWith("Clientlogin.aspx")) {
            if (valid) { sessions.put(u, imei); last.remove(u); }
            h.set("Data", valid ? "Success" : "Invalid");
        } else if (path.endsWith("GetSymbols.aspx")) {
            if (valid) h.set("Items", String.join(",", SYMS));
        } else if (path.endsWith("MviewInfo.aspx")) {
            h.set("Data", session ? mview(u) : "Already Logged");
        } else if (path.endsWith("GetSymbolsPrice.aspx")) {
            h.set("Data", session ? depth(f.getOrDefault("symbolname", "")) : "Already Logged");
        } else if (path.endsWith("Logout.aspx")) {
            if (session) { sessions.remove(u); last.remove(u); }
            h.set("Data", session ? "Success" : "Failed");
        } else return false;
        return true;
    }

    static String mview(String u) {
        for (double[] p : prices)
            for (int j = 0; j < 7; j++) p[j] = Math.max(1, r2(p[j] + (rnd.nextInt(11) - 5) * 0.05));
        double[][] prev = last.get(u);
        StringBuilder sb = new StringBuilder(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + "<br />Symbol");
        for (int j = 1; j <= 7; j++) sb.append(",F").append(j).append(",F").append(j).append("Status");
        sb.append("<br />");
        for (int i = 0; i < SYMS.length; i++) {
            sb.append(SYMS[i]);
            for (int j = 0; j < 7; j++) {
                double v = prices[i][j], o = prev == null ? v : prev[i][j];
                sb.append(',').append(fmt(v)).append(',').append(v > o ? 0 : v < o ? 1 : 2);
            }
            sb.append("<br />");
        }
        double[][] copy = new double[SYMS.length][];
        for (int i = 0; i < SYMS.length; i++) copy[i] = prices[i].clone();
        last.put(u, copy);
        return sb.toString();
    }

    static String depth(String sym) {
        int i = Arrays.asList(SYMS).indexOf(sym);
        if (i < 0) return "Invalid";
        double f1 = prices[i][0] = Math.max(1, r2(prices[i][0] + (rnd.nextInt(3) - 1) * 0.05));
        StringBuilder sb = new StringBuilder(sym);
        for (int k = 1; k <= 5; k++)
            sb.append(',').append(1 + rnd.nextInt(50)).append(',').append(fmt(f1 - k * 0.05)).append(',').append(fmt(f1 + k * 0.05));
        return sb.append("<br />").toString();
    }
}
