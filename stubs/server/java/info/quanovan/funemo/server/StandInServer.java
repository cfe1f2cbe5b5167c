// Stand-in server for the app's API and the video sites: loopback only, at the address of the funemo.server setting.
package info.quanovan.funemo.server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves, on 127.0.0.1 at the port of the system property funemo.server (default
 * http://127.0.0.1:8180), the app's JSON API under /api/, the video sites' HTML under one path
 * prefix per site (see {@link SitePages#SITES}), images under /image/ and play addresses under
 * /video/. Every answer is computed from the data file (stubs/server/data.json unless the system
 * property funemo.server.data or {@link #start(Path)} names another); writes live until the next
 * load. Avatar uploads are taken at the root. When the system property funemo.server.keystore
 * names a PKCS12 key store (password in funemo.server.keystore.password), the same port answers
 * https too, with that store's key.
 */
public class StandInServer {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8180";

    static final String CONTROL = "__standin";

    private static final String SIGNATURE = "funemo stand-in server";

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    /** Held so that its level stays set: MockWebServer logs every request at INFO. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static MockWebServer server;

    /** True when the port was already served by a start in another class loader of this JVM. */
    private static boolean shared;

    private static StandInData data;

    private static Path dataFile;

    private StandInServer() {
    }

    /** The server address of the setting, without a trailing slash. */
    public static String base() {
        String s = System.getProperty("funemo.server", DEFAULT_SERVER);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    public static Path defaultDataFile() {
        String file = System.getProperty("funemo.server.data");
        if (file != null && !file.isEmpty()) {
            return Paths.get(file);
        }
        return Paths.get("stubs", "server", "data.json");
    }

    public static synchronized void start() throws IOException {
        if (server != null || shared) {
            return;
        }
        start(defaultDataFile());
    }

    /** Starts with the given data file, or loads it anew when the server already runs. */
    public static synchronized void start(Path file) throws IOException {
        if (server != null || shared) {
            reload(file);
            return;
        }
        HttpUrl url = HttpUrl.get(base());
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        if (!InetAddress.getByName(url.host()).isLoopbackAddress()) {
            throw new IOException("funemo.server must name a loopback address: " + base());
        }
        StandInData loaded = StandInData.load(file);
        MOCK_LOG.setLevel(Level.WARNING);
        MockWebServer mock = new MockWebServer();
        String keystore = System.getProperty("funemo.server.keystore");
        if (keystore != null && !keystore.isEmpty()) {
            mock.setServerSocketFactory(plainOrTls(Paths.get(keystore)));
        }
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        try {
            mock.start(loopback, url.port());
        } catch (BindException e) {
            // Only a server that this JVM started (under another class loader) is joined.
            if (System.getProperty("funemo.server.started") != null && SIGNATURE.equals(control("ping", null))) {
                shared = true;
                control("reload", file.toAbsolutePath().toString());
                return;
            }
            throw e;
        }
        data = loaded;
        dataFile = file;
        server = mock;
        System.setProperty("funemo.server.started", "true");
    }

    /**
     * Server sockets whose connections speak plain HTTP or TLS, told apart by the first byte (22
     * opens a TLS handshake record); TLS is served with the key of the store.
     */
    private static ServerSocketFactory plainOrTls(Path keystore) throws IOException {
        SSLSocketFactory tls;
        try (InputStream in = Files.newInputStream(keystore)) {
            char[] password = System.getProperty("funemo.server.keystore.password", "").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            tls = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return new ServerSocketFactory() {
            @Override
            public ServerSocket createServerSocket() throws IOException {
                return new ServerSocket() {
                    @Override
                    public Socket accept() throws IOException {
                        PeekedSocket socket = new PeekedSocket();
                        implAccept(socket);
                        if (socket.peek() != 22) {
                            return socket;
                        }
                        SSLSocket secure = (SSLSocket) tls.createSocket(socket,
                                socket.getInetAddress().getHostAddress(), socket.getPort(), true);
                        secure.setUseClientMode(false);
                        return secure;
                    }
                };
            }

            @Override
            public ServerSocket createServerSocket(int port) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog, InetAddress address) {
                throw new UnsupportedOperationException();
            }
        };
    }

    /** An accepted connection whose first byte is read ahead and given back on its stream. */
    private static class PeekedSocket extends Socket {

        private InputStream in;

        int peek() {
            try {
                setSoTimeout(5000);
                PushbackInputStream back = new PushbackInputStream(super.getInputStream());
                int first = back.read();
                setSoTimeout(0);
                if (first >= 0) {
                    back.unread(first);
                }
                in = back;
                return first;
            } catch (IOException e) {
                // A connection that says nothing or fails is handed on as it is and ends there.
                return -1;
            }
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return in != null ? in : super.getInputStream();
        }
    }

    /** Loads the data file anew; what earlier requests wrote is dropped. */
    public static synchronized void reload(Path file) throws IOException {
        if (shared) {
            String answer = control("reload", file.toAbsolutePath().toString());
            if (!"ok".equals(answer)) {
                throw new IOException("reload failed: " + answer);
            }
            return;
        }
        if (server == null) {
            start(file);
            return;
        }
        StandInData loaded = StandInData.load(file);
        synchronized (StandInServer.class) {
            data = loaded;
            dataFile = file;
        }
    }

    /** Loads the last data file anew. */
    public static synchronized void reload() throws IOException {
        reload(dataFile == null ? defaultDataFile() : dataFile);
    }

    public static synchronized void stop() throws IOException {
        shared = false;
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null || shared;
    }

    static synchronized StandInData data() {
        return data;
    }

    private static String control(String command, String argument) {
        try {
            String address = base() + "/" + CONTROL + "/" + command;
            if (argument != null) {
                address += "?file=" + URLEncoder.encode(argument, "UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream()) {
                return in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8).trim();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return e.toString();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static MockResponse handle(RecordedRequest request) {
        try {
            HttpUrl url = request.getRequestUrl();
            List<String> segments = new ArrayList<>(url.pathSegments());
            segments.removeAll(Collections.singleton(""));
            if (segments.isEmpty() && "POST".equals(request.getMethod())) {
                return upload(request);
            }
            if (segments.isEmpty()) {
                return text(200, "text/plain", SIGNATURE);
            }
            String first = segments.get(0);
            // A site root joined to a root-relative link that names a site again: the first prefix,
            // the one the app chose its parser by, is the one that answers.
            while (segments.size() > 1 && (segments.get(1).equals(first) || SitePages.SITES.containsKey(segments.get(1)))) {
                segments.remove(1);
            }
            List<String> rest = segments.subList(1, segments.size());
            Map<String, String> params = params(url, request);
            if (CONTROL.equals(first)) {
                return control(rest, params);
            }
            if ("image".equals(first)) {
                return image(rest);
            }
            if ("video".equals(first)) {
                return text(200, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\n" + base() + "/video/"
                                + String.join("/", rest) + ".ts\n#EXT-X-ENDLIST\n");
            }
            StandInData d = data();
            if ("api".equals(first)) {
                synchronized (d) {
                    return ApiHandler.handle(d, request.getMethod(), String.join("/", rest), params);
                }
            }
            if (rest.size() == 1 && rest.get(0).startsWith("getsortdata")) {
                synchronized (d) {
                    return SitePages.sortData(d, params);
                }
            }
            String family = SitePages.SITES.get(first);
            if (family != null) {
                synchronized (d) {
                    return SitePages.handle(d, family, first, rest, params);
                }
            }
            return text(404, "text/plain", "no site or endpoint at /" + first + "/ (sites: " + SitePages.SITES.keySet() + ")");
        } catch (Exception e) {
            return text(500, "text/plain", e.toString());
        }
    }

    private static MockResponse control(List<String> rest, Map<String, String> params) {
        String command = rest.isEmpty() ? "" : rest.get(0);
        if ("ping".equals(command)) {
            return text(200, "text/plain", SIGNATURE);
        }
        if ("reload".equals(command)) {
            try {
                String file = params.get("file");
                reload(file == null || file.isEmpty() ? defaultDataFile() : Paths.get(file));
                return text(200, "text/plain", "ok");
            } catch (IOException e) {
                return text(500, "text/plain", e.toString());
            }
        }
        return text(404, "text/plain", "unknown command " + command);
    }

    /** Query parameters, then the fields of a form body; decoded. */
    private static Map<String, String> params(HttpUrl url, RecordedRequest request) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        Buffer body = request.getBody();
        String type = request.getHeader("Content-Type");
        if (body != null && body.size() > 0 && type != null && type.contains("x-www-form-urlencoded")) {
            for (String pair : body.readUtf8().split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                try {
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    params.put(name, value);
                } catch (IOException ignored) {
                    // undecodable field: left out
                }
            }
        }
        return params;
    }

    static MockResponse text(int code, String type, String body) {
        return new MockResponse()
                .setResponseCode(code)
                .setHeader("Content-Type", type + "; charset=utf-8")
                .setBody(body);
    }

    /** Absolute address of a root-relative path; other values are returned as they are. */
    static String abs(String path) {
        if (path == null || !path.startsWith("/") || path.startsWith("//")) {
            return path;
        }
        return base() + path;
    }

    static String cover(StandInData.Anime anime) {
        return base() + "/image/cover/" + anime.id + ".png";
    }

    /** An uploaded avatar; else a small PNG of one colour: the anime's colour for its cover, else one taken from the path. */
    private static MockResponse image(List<String> rest) throws IOException {
        byte[] uploaded = uploaded(rest);
        if (uploaded != null) {
            return new MockResponse()
                    .setResponseCode(200)
                    .setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(uploaded));
        }
        String kind = rest.isEmpty() ? "" : rest.get(0);
        String name = rest.isEmpty() ? "" : rest.get(rest.size() - 1).replaceAll("\\..*$", "");
        int width = 64;
        int height = 64;
        if ("cover".equals(kind)) {
            width = 120;
            height = 160;
        } else if ("banner".equals(kind)) {
            width = 360;
            height = 160;
        }
        int rgb = 0x808080 ^ (String.join("/", rest).hashCode() & 0x7f7f7f);
        StandInData d = data();
        if ("cover".equals(kind) && d != null && name.matches("\\d+")) {
            synchronized (d) {
                StandInData.Anime anime = d.anime(Integer.parseInt(name));
                if (anime != null && anime.color != null && anime.color.matches("#[0-9a-fA-F]{6}")) {
                    rgb = Integer.parseInt(anime.color.substring(1), 16);
                }
            }
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new MockResponse()
                .setResponseCode(200)
                .setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(out.toByteArray()));
    }

    /**
     * The upload host of the avatar change, at the server's root: the Qiniu SDK's form upload
     * (multipart fields token, key, file, crc32). A token that getToken issued for that key is
     * taken; the file is kept and the answer names the key, as the SDK reads it.
     */
    private static MockResponse upload(RecordedRequest request) {
        Map<String, byte[]> parts = multipart(request);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        StandInData d = data();
        long reqId;
        synchronized (d) {
            // Only a token that getToken issued for this very key is accepted. The real Qiniu
            // upload host instead checks the token's signature and upload policy. The crc32 part,
            // which that host verifies when it is sent, is ignored here.
            if (token == null || key == null || !key.equals(d.uploadTokens.get(token)) || !parts.containsKey("file")) {
                return text(401, "application/json", "{\"error\":\"bad token\"}");
            }
            d.uploads.put(key, parts.get("file"));
            reqId = d.nextId();
        }
        // The answer carries only the key. Qiniu's default answer also holds the file's hash.
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        return text(200, "application/json", answer.toString()).setHeader("X-Reqid", "standin-" + reqId);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(RecordedRequest request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            parts.put(name.group(1), part.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** An uploaded file at its avatar address (/image/avatar/KEY), or null. */
    private static byte[] uploaded(List<String> rest) {
        StandInData d = data();
        if (d == null || rest.size() != 2 || !"avatar".equals(rest.get(0))) {
            return null;
        }
        synchronized (d) {
            return d.uploads.get(rest.get(1));
        }
    }
}
