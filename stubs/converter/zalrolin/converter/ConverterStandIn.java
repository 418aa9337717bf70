/*
 * Stand-in for the online image-to-vector converter (www.autotracer.org) and for the
 * remote config host (onedrive.live.com), used when testing the app. It serves the app's
 * protocol on loopback over HTTPS (port 443 of the address that the hosts file gives
 * www.autotracer.org): upload page, result polling, file
 * download and the remote config file. It traces the uploaded picture itself in a simple
 * way (one rectangle per run of dark pixels in each row); the real converter is not rebuilt.
 */
package zalrolin.converter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ConverterStandIn {

    /** One conversion: the traced result (null if the upload was not a picture), its extension, polls so far. */
    private record Job(byte[] result, String ext, AtomicInteger polls) {
    }

    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");

    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path configFile;
    private HttpsServer server;
    private ExecutorService executor;

    private ConverterStandIn(Path configFile) {
        this.configFile = configFile;
    }

    public static ConverterStandIn start(Path configFile, Path keyStore, char[] password) throws Exception {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ConverterStandIn c = new ConverterStandIn(configFile);
        c.server = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName("www.autotracer.org"), 443), 0);
        c.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        c.executor = Executors.newFixedThreadPool(4);
        c.server.setExecutor(c.executor);
        c.server.createContext("/", c::handle);
        c.server.start();
        return c;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] a) throws Exception {
        ConverterStandIn c = start(Path.of(a[0]), Path.of(a[1]), a[2].toCharArray());
        System.out.println("Converter stand-in listening on https:/" + c.server.getAddress());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && path.equals("/")) {
                upload(ex);
            } else if (method.equals("GET") && path.equals("/FW/result.php")) {
                result(ex, param(query, "name"));
            } else if (method.equals("GET") && path.equals("/FW/getfile.php")) {
                getFile(ex, param(query, "file"));
            } else if (method.equals("GET") && path.equals("/download") && Files.isRegularFile(configFile)) {
                send(ex, 200, "text/plain; charset=utf-8", Files.readAllBytes(configFile));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        Map<String, byte[]> fields = m.find()
                ? parseMultipart(ex.getRequestBody().readAllBytes(), m.group(1).trim())
                : Map.of();
        String script = "";
        byte[] file = fields.get("userfile");
        if (file != null) {
            byte[] format = fields.get("outFormat");
            String ext = format == null ? "svg"
                    : new String(format, StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
            String name = newName();
            jobs.put(name, new Job(trace(file), ext, new AtomicInteger()));
            script = "<script>var url = '/FW/result.php?name=" + name + "';\nmakeRequest(url);</script>\n";
        }
        String html = "<html><head><title>Online image to vector converter</title></head><body>\n"
                + "<div id=\"result\">Uploading...</div>\n" + script + "</body></html>\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(html.getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Encoding", "gzip");
        send(ex, 200, "text/html; charset=utf-8", bytes.toByteArray());
    }

    private void result(HttpExchange ex, String name) throws IOException {
        Job job = name == null ? null : jobs.get(name);
        String body;
        if (job != null && job.polls().getAndIncrement() == 0) {
            body = "<p>Converting, please wait...</p>";
        } else if (job != null && job.result() != null) {
            body = "<p>Conversion done.</p><a href=\"/FW/getfile.php?file=" + name + "%2Fresult." + job.ext()
                    + "\">Download</a>";
        } else {
            body = "<p>An unexpected error happened</p>";
        }
        send(ex, 200, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8));
    }

    private void getFile(HttpExchange ex, String file) throws IOException {
        // file is "NAME%2Fresult.EXT" (raw query), i.e. "NAME/result.EXT" once decoded
        String decoded = file == null ? "" : URLDecoder.decode(file, StandardCharsets.UTF_8);
        int slash = decoded.indexOf('/');
        Job job = slash < 0 ? null : jobs.get(decoded.substring(0, slash));
        if (job == null || job.result() == null || !decoded.substring(slash + 1).equals("result." + job.ext())) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, 200, "application/octet-stream", job.result());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static String param(String rawQuery, String key) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    private String newName() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    /** Splits a multipart/form-data body into field name -> part bytes. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, crlf2, start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                int from = headerEnd + 4;
                for (String line : headers.split("\r\n")) {
                    Matcher m = NAME.matcher(line);
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:") && m.find()) {
                        parts.put(m.group(1), Arrays.copyOfRange(body, from, Math.max(from, end)));
                    }
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Traces the picture: one 1-pixel-high rectangle per run of dark pixels in each row.
     * The result is always this SVG text, whatever format was asked (no real PDF, AI, DXF...
     * is produced; the file just carries the asked extension). Returns null if not a picture.
     */
    static byte[] trace(byte[] file) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(file));
        } catch (Exception e) {
            img = null;
        }
        if (img == null) {
            return null;
        }
        int w = img.getWidth(), h = img.getHeight();
        StringBuilder svg = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(w).append("\" height=\"").append(h)
                .append("\" viewBox=\"0 0 ").append(w).append(' ').append(h)
                .append("\">\n<g fill=\"black\">\n");
        for (int y = 0; y < h; y++) {
            int runStart = -1;
            for (int x = 0; x <= w; x++) {
                boolean dark = x < w && isDark(img.getRGB(x, y));
                if (dark && runStart < 0) {
                    runStart = x;
                } else if (!dark && runStart >= 0) {
                    svg.append("<rect x=\"").append(runStart).append("\" y=\"").append(y)
                            .append("\" width=\"").append(x - runStart).append("\" height=\"1\"/>\n");
                    runStart = -1;
                }
            }
        }
        return svg.append("</g>\n</svg>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean isDark(int argb) {
        int a = argb >>> 24, r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
        return a >= 128 && (299 * r + 587 * g + 114 * b) / 1000 < 128;
    }
}
