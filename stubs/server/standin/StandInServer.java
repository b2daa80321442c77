// STAND-IN SERVER: a plain stand-in for the game's backend (the server that commands the claw
// machines), for running and testing the app on this machine. Not the real server, not a rebuild.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN SERVER, not the real one: a plain stand-in for the game's backend (the server that
 * commands the claw machines), so that the app can be run and tested on one machine. It is not a
 * rebuild of any real backend. Plain Java 8 on the JDK's HttpServer, Gson for JSON, all state in
 * memory, seeded from stubs/server/seed.json. It serves, on 127.0.0.1:
 * <ul>
 * <li>/api/... every path of every *Api interface of the app, answering {status, message, data}
 * (status 2000000 is success; see {@link Api} for the paths and the game rules). The session is
 * the cookie JSESSIONID=&lt;sessionId of login&gt;; without one a call answers 5000102 "请先登录".</li>
 * <li>/wx/sns/oauth2/access_token, /wx/sns/userinfo: the WeChat sign-in API (raw JSON), and
 * /wx/pay/notify (form orderId or prepayId): WeChat pay's notice that a recharge was paid.</li>
 * <li>/qiniu/ (POST multipart token, key, file, crc32): the Qiniu upload host; /files/&lt;key&gt;
 * serves what was uploaded.</li>
 * <li>/img/&lt;name&gt;.png a solid-colour placeholder image; /page/&lt;name&gt; a placeholder web
 * page; /download/&lt;name&gt; a placeholder app package.</li>
 * </ul>
 * Pushes (catch results, appointment turns, red packets) go out through {@link PushChannel}.
 * Start: {@link #start(int)} in the same JVM, or {@link #main(String[])}, which takes the port of
 * api_base_url in src/main/res/values/config.xml.
 */
public final class StandInServer {

    /** Delay of the catch-result push after GO (the claw going down). */
    public volatile long catchDelayMs;
    /** Play time after the coin: GO is pressed by the machine itself when it ends. */
    public volatile long playMs;
    /** How long the machine stays the player's after a catch, for the play-again dialog. */
    public volatile long replayMs;
    /** How long a queued user whose turn came may take to start. */
    public volatile long turnMs;
    /** A watcher who has not read the room for this long has left it. */
    public volatile long watcherMs;

    final String base;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Store store;
    final Api api;
    private final HttpServer http;
    private final ExecutorService pool;
    private final ScheduledExecutorService timer;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private volatile boolean verbose;

    private StandInServer(int port, String seedText) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = Store.load(seedText, base);
        api = new Api(store, this);
        catchDelayMs = Store.num(store.timing, "catchDelayMs");
        playMs = Store.num(store.timing, "playSeconds") * 1000L;
        replayMs = Store.num(store.timing, "replaySeconds") * 1000L;
        turnMs = Store.num(store.timing, "turnSeconds") * 1000L;
        watcherMs = Store.num(store.timing, "watcherSeconds") * 1000L;
        pool = Executors.newCachedThreadPool(r -> daemon(r, "standin-http"));
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-timer"));
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        verbose = Boolean.getBoolean("standin.verbose");
    }

    /** Starts the server on 127.0.0.1:port (0: any free port) with the seed stubs/server/seed.json. */
    public static StandInServer start(int port) {
        return start(port, findSeed());
    }

    public static StandInServer start(int port, File seed) {
        try {
            StandInServer s = new StandInServer(port, new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot start on port " + port + ": " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        timer.shutdownNow();
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** WeChat pay's notice: the recharge order (order id or prepay id) is paid; false if unknown or already paid. */
    public boolean pay(String orderIdOrPrepayId) {
        synchronized (store) {
            return api.pay(orderIdOrPrepayId);
        }
    }

    /** Feedback received so far: userId, content, images, createTimeString. */
    public List<Map<String, Object>> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(store.feedbacks);
        }
    }

    /** Serves until killed; the port is api_base_url's in config.xml (or args[0]: a port or a config.xml path). */
    public static void main(String[] args) throws Exception {
        int port;
        if (args.length > 0 && args[0].matches("\\d+")) {
            port = Integer.parseInt(args[0]);
        } else {
            File config = args.length > 0 ? new File(args[0]) : findUp("src/main/res/values/config.xml");
            String xml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"api_base_url\"[^>]*>\\s*([^<\\s]+)\\s*<").matcher(xml);
            if (!m.find()) {
                throw new IllegalStateException("no api_base_url in " + config);
            }
            port = URI.create(m.group(1)).getPort();
        }
        StandInServer s = start(port);
        s.verbose = true;
        System.out.println("stand-in server on " + s.base + " (Ctrl-C stops it)");
        new CountDownLatch(1).await();
    }

    private static File findSeed() {
        String p = System.getProperty("standin.seed");
        return p != null ? new File(p) : findUp("stubs/server/seed.json");
    }

    /** The file at rel from the working folder or the nearest folder above it that has it. */
    private static File findUp(String rel) {
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, rel);
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stand-in server: " + rel + " not found from " + new File("").getAbsolutePath());
    }

    // ---- scheduling and pushes ----

    /** Runs task after ms, holding the state's lock. */
    void later(long ms, Runnable task) {
        timer.schedule(() -> {
            synchronized (store) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** Pushes after ms, outside the lock: extra is {"code":code}. */
    void push(long ms, String audience, String message, int code) {
        timer.schedule(() -> PushChannel.push(audience, message, "{\"code\":" + code + "}"), ms, TimeUnit.MILLISECONDS);
    }

    /** A Qiniu upload token the SDK accepts (access key, sign, url-safe base64 of {scope, deadline}). */
    String qiniuToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(
                ("{\"scope\":\"standin\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        String token = "standinAK:" + randomHex(20) + ":" + policy;
        store.qiniuTokens.put(token, deadline * 1000);
        return token;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart/")) {
                q.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("api/")) {
                api(ex, path, q);
            } else if (path.startsWith("wx/")) {
                wx(ex, path, q);
            } else if (path.equals("qiniu") || path.startsWith("qiniu/")) {
                qiniu(ex, type, body);
            } else if (path.startsWith("files/")) {
                byte[] f;
                synchronized (store) {
                    f = store.files.get(path.substring(6));
                }
                send(ex, f == null ? 404 : 200, f == null ? "text/plain" : sniff(f), f == null ? bytes("no such file") : f);
            } else if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path.substring(4), StandInServer::png));
            } else if (path.startsWith("page/")) {
                send(ex, 200, "text/html; charset=UTF-8", bytes("<html><head><meta charset=\"utf-8\"><title>" + path.substring(5)
                        + "</title></head><body><h3>" + path.substring(5) + "</h3><p>stand-in page " + q + "</p></body></html>"));
            } else if (path.startsWith("download/")) {
                send(ex, 200, "application/vnd.android.package-archive", bytes("stand-in package " + path.substring(9)));
            } else {
                send(ex, 404, "text/plain", bytes("not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, envelope(5000000, "服务器错误：" + e, null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Api.H h = api.routes.get(path);
        if (h == null) {
            json(ex, 404, envelope(4040000, "接口不存在：" + path, null));
            return;
        }
        String sid = cookie(ex, "JSESSIONID");
        Object answer;
        synchronized (store) {
            api.shipDue();
            String uid = sid == null ? null : store.sessions.get(sid);
            Store.User u = uid == null ? null : store.users.get(uid);
            if (u == null && !path.equals(Api.LOGIN_PATH)) {
                answer = envelope(Api.LOGIN, "请先登录", null);
            } else {
                try {
                    answer = envelope(Api.OK, "操作成功", h.handle(new Api.Req(q, u, sid)));
                } catch (Api.Fail f) {
                    answer = envelope(f.status, f.getMessage(), null);
                }
            }
        }
        String out = json(ex, 200, answer);
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " /" + path + " " + q + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
        }
    }

    private void wx(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Map<String, Object> out;
        synchronized (store) {
            String openid = Store.str(store.wechat, "openid");
            if (path.equals("wx/sns/oauth2/access_token")) {
                String code = q.get("code");
                if (q.get("appid") == null || q.get("appid").isEmpty()) {
                    out = Api.m("errcode", 41002, "errmsg", "appid missing");
                } else if (!"authorization_code".equals(q.get("grant_type"))) {
                    out = Api.m("errcode", 40002, "errmsg", "invalid grant_type");
                } else if (code == null || code.trim().isEmpty()) {
                    out = Api.m("errcode", 40029, "errmsg", "invalid code");
                } else if (!store.usedCodes.add(code)) {
                    out = Api.m("errcode", 40163, "errmsg", "code been used");
                } else {
                    String token = "ACCESS_" + randomHex(24);
                    store.wxTokens.put(token, openid);
                    out = Api.m("access_token", token, "expires_in", 7200, "refresh_token", "REFRESH_" + randomHex(24),
                            "openid", openid, "scope", "snsapi_userinfo", "unionid", Store.str(store.wechat, "unionid"));
                }
            } else if (path.equals("wx/sns/userinfo")) {
                String token = q.get("access_token"), asked = q.get("openid");
                if (token == null || !store.wxTokens.containsKey(token)) {
                    out = Api.m("errcode", 40001, "errmsg", "invalid credential");
                } else if (asked != null && !asked.equals(store.wxTokens.get(token))) {
                    out = Api.m("errcode", 40003, "errmsg", "invalid openid");
                } else {
                    out = new LinkedHashMap<>();
                    for (String k : new String[]{"openid", "nickname", "sex", "province", "city", "country", "headimgurl"}) {
                        out.put(k, store.wechat.get(k));
                    }
                    out.put("privilege", new ArrayList<>());
                    out.put("unionid", store.wechat.get("unionid"));
                }
            } else if (path.equals("wx/pay/notify")) {
                String id = q.containsKey("orderId") ? q.get("orderId") : q.get("prepayId");
                out = id != null && api.pay(id) ? Api.m("return_code", "SUCCESS")
                        : Api.m("return_code", "FAIL", "return_msg", "订单不存在或已支付");
            } else {
                out = Api.m("errcode", 40066, "errmsg", "invalid url");
            }
        }
        json(ex, 200, out);
    }

    /** The Qiniu form upload: multipart token, key (optional), file, crc32 (optional). */
    private void qiniu(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("X-Reqid", randomHex(16));
        Map<String, byte[]> parts = type == null ? null : multipart(body, type);
        if (parts == null || !"POST".equals(ex.getRequestMethod())) {
            json(ex, 400, Api.m("error", "multipart form expected"));
            return;
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        int code = 200;
        Map<String, Object> out;
        synchronized (store) {
            Long deadline = store.qiniuTokens.get(token);
            CRC32 crc = new CRC32();
            crc.update(file == null ? new byte[0] : file);
            if (deadline == null || deadline < System.currentTimeMillis()) {
                code = 401;
                out = Api.m("error", deadline == null ? "bad token" : "expired token");
            } else if (file == null) {
                code = 400;
                out = Api.m("error", "file is empty");
            } else if (parts.containsKey("crc32")
                    && !String.valueOf(crc.getValue()).equals(new String(parts.get("crc32"), StandardCharsets.UTF_8).trim())) {
                code = 406;
                out = Api.m("error", "crc32 not match");
            } else {
                String hash = etag(file);
                String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
                store.files.put(key, file);
                out = Api.m("key", key, "hash", hash);
            }
        }
        json(ex, code, out);
    }

    private Map<String, Object> envelope(int status, String message, Object data) {
        return Api.m("status", status, "message", message, "data", data);
    }

    private String json(HttpExchange ex, int code, Object value) throws IOException {
        String text = gson.toJson(value);
        send(ex, code, "application/json; charset=UTF-8", bytes(text));
        return text;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> all = ex.getRequestHeaders().get("Cookie");
        for (String header : all == null ? new ArrayList<String>() : all) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return out;
    }

    /** Parts of a multipart/form-data body by name, or null. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.startsWith("multipart/form-data") || !bm.find()) {
            return null;
        }
        byte[] delim = bytes("--" + bm.group(1));
        Map<String, byte[]> out = new HashMap<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, bytes("\r\n\r\n"), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            int end = next - 2;
            if (nm.find() && end >= headEnd + 4) {
                byte[] value = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                out.put(nm.group(1), value);
            }
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String sniff(byte[] f) {
        if (f.length > 3 && (f[0] & 0xff) == 0x89 && f[1] == 'P') {
            return "image/png";
        }
        if (f.length > 2 && (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** A 64x64 PNG of one colour taken from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 70 + (h & 0xff) % 170, g = 70 + ((h >> 8) & 0xff) % 170, b = 70 + ((h >> 16) & 0xff) % 170;
        int size = 64;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + 3 * size) + 1 + 3 * x;
                raw[i] = (byte) r;
                raw[i + 1] = (byte) g;
                raw[i + 2] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = bytes(type);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    /** Qiniu's etag: url-safe base64 of 0x16 + sha1 (one 4 MB block), or 0x96 + sha1 of the blocks' sha1s. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            byte[] digest;
            byte lead;
            if (data.length <= block) {
                digest = MessageDigest.getInstance("SHA-1").digest(data);
                lead = 0x16;
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int i = 0; i < data.length; i += block) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, i, Math.min(block, data.length - i));
                    all.update(one.digest());
                }
                digest = all.digest();
                lead = (byte) 0x96;
            }
            byte[] out = new byte[21];
            out[0] = lead;
            System.arraycopy(digest, 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hash(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes(text))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
