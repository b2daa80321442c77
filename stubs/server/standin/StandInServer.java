// STAND-IN SERVER: a plain stand-in for the game's backend (the server that commands the claw
// machines), for running and testing the app on this machine. Not the real server, not a rebuild.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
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
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * On 127.0.0.1, state in memory from stubs/server/seed.json: /api/ every *Api path (see {@link Api};
 * session cookie JSESSIONID), /wx/ WeChat sign-in, /qiniu/ the Qiniu form upload served under /files/,
 * /img/ one-colour PNGs, /page/ and /download/ placeholders; pushes go through {@link PushChannel}.
 */
public final class StandInServer {

    final String base;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Store store;
    final Api api;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> daemon(r, "standin-http"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-timer"));

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = Store.load(read("stubs/server/seed.json"), base);
        api = new Api(store, this);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0: any free port) with the seed stubs/server/seed.json. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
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

    /** Serves until killed, on the port of api_base_url in src/main/res/values/config.xml. */
    public static void main(String[] args) throws Exception {
        Matcher m = Pattern.compile("name=\"api_base_url\"[^>]*>\\s*([^<\\s]+)").matcher(read("src/main/res/values/config.xml"));
        if (!m.find()) {
            throw new IllegalStateException("no api_base_url in config.xml");
        }
        System.out.println("stand-in server on " + start(URI.create(m.group(1)).getPort()).base + " (Ctrl-C stops it)");
        new CountDownLatch(1).await();
    }

    /** The file at rel from the working folder or the nearest folder above it that has it. */
    private static String read(String rel) throws IOException {
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, rel).isFile()) {
                return new String(Files.readAllBytes(new File(d, rel).toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalStateException("stand-in server: " + rel + " not found from " + new File("").getAbsolutePath());
    }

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
        // The middle field is random hex rather than Qiniu's HMAC-SHA1 signature of the encoded
        // policy. This server accepts a token only by finding it in qiniuTokens, so a token signed
        // with real keys is refused here.
        String token = "standinAK:" + randomHex(20) + ":" + Base64.getUrlEncoder().encodeToString(
                bytes("{\"scope\":\"standin\",\"deadline\":" + deadline + "}"));
        store.qiniuTokens.put(token, deadline * 1000);
        return token;
    }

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
                synchronized (store) {
                    json(ex, 200, wx(path, q));
                }
            } else if (path.equals("qiniu") || path.startsWith("qiniu/")) {
                qiniu(ex, type, body);
            } else if (path.startsWith("files/")) {
                byte[] f = store.files.get(path.substring(6));
                send(ex, f == null ? 404 : 200, f == null ? "text/plain" : sniff(f), f == null ? bytes("no such file") : f);
            } else if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(4)));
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
            Store.User u = sid == null || !store.sessions.containsKey(sid) ? null : store.users.get(store.sessions.get(sid));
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
        json(ex, 200, answer);
    }

    /** The WeChat sign-in API: access token and user info (raw JSON). */
    private Map<String, Object> wx(String path, Map<String, String> q) {
        String openid = Store.str(store.wechat, "openid"), code = q.get("code"), token = q.get("access_token");
        if (path.equals("wx/sns/oauth2/access_token")) {
            // The secret parameter is never read and appid is only checked for being present,
            // unlike WeChat, which refuses a wrong appid or secret.
            if (q.get("appid") == null || q.get("appid").isEmpty()) {
                return wxError(41002, "appid missing");
            } else if (!"authorization_code".equals(q.get("grant_type"))) {
                return wxError(40002, "invalid grant_type");
            } else if (code == null || code.trim().isEmpty()) {
                return wxError(40029, "invalid code");
            } else if (!store.usedCodes.add(code)) {
                return wxError(40163, "code been used");
            }
            // This token has no lifetime here: it stays in wxTokens until the server stops,
            // although the answer claims expires_in 7200 as WeChat does.
            token = "ACCESS_" + randomHex(24);
            store.wxTokens.put(token, openid);
            // The refresh_token is random and never stored, and only the access_token and userinfo
            // paths are served under wx/. A refresh call therefore gets 40066 here rather than a
            // new token as from WeChat.
            return Api.m("access_token", token, "expires_in", 7200, "refresh_token", "REFRESH_" + randomHex(24),
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", Store.str(store.wechat, "unionid"));
        } else if (!path.equals("wx/sns/userinfo")) {
            return wxError(40066, "invalid url");
        } else if (token == null || !store.wxTokens.containsKey(token)) {
            return wxError(40001, "invalid credential");
        } else if (q.get("openid") != null && !q.get("openid").equals(store.wxTokens.get(token))) {
            return wxError(40003, "invalid openid");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"openid", "nickname", "sex", "province", "city", "country", "headimgurl"}) {
            out.put(k, store.wechat.get(k));
        }
        out.put("privilege", new ArrayList<>());
        out.put("unionid", store.wechat.get("unionid"));
        return out;
    }

    private static Map<String, Object> wxError(int code, String message) {
        return Api.m("errcode", code, "errmsg", message);
    }

    /** The Qiniu form upload: multipart token, key (optional), file, crc32 (optional). */
    private void qiniu(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("X-Reqid", randomHex(16));
        Map<String, byte[]> parts = type == null ? null : multipart(body, type);
        if (parts == null || !"POST".equals(ex.getRequestMethod())) {
            json(ex, 400, Api.m("error", "multipart form expected"));
            return;
        }
        byte[] file = parts.get("file");
        CRC32 crc = new CRC32();
        crc.update(file == null ? new byte[0] : file);
        synchronized (store) {
            Long deadline = store.qiniuTokens.get(part(parts, "token", ""));
            if (deadline == null || deadline < System.currentTimeMillis()) {
                json(ex, 401, Api.m("error", deadline == null ? "bad token" : "expired token"));
            } else if (file == null) {
                json(ex, 400, Api.m("error", "file is empty"));
            } else if (parts.containsKey("crc32") && !String.valueOf(crc.getValue()).equals(part(parts, "crc32", "").trim())) {
                json(ex, 406, Api.m("error", "crc32 not match"));
            } else {
                String hash = etag(file), key = part(parts, "key", hash);
                store.files.put(key, file);
                json(ex, 200, Api.m("key", key, "hash", hash));
            }
        }
    }

    private static String part(Map<String, byte[]> parts, String name, String absent) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : absent;
    }

    /** Parts of a multipart/form-data body by name, or null. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.startsWith("multipart/form-data") || !bm.find()) {
            return null;
        }
        Map<String, byte[]> out = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        for (int at = text.indexOf(delim), next; at >= 0 && !text.startsWith("--", at + delim.length()); at = next) {
            int head = text.indexOf("\r\n\r\n", at);
            next = text.indexOf(delim, at + delim.length());
            if (head < 0 || next < 0) {
                break;
            }
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(text.substring(at, head));
            if (nm.find() && next - 2 >= head + 4) {
                out.put(nm.group(1), text.substring(head + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return out;
    }

    private Map<String, Object> envelope(int status, String message, Object data) {
        return Api.m("status", status, "message", message, "data", data);
    }

    private void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", bytes(gson.toJson(value)));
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
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return out;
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
        return f.length > 3 && (f[0] & 0xff) == 0x89 && f[1] == 'P' ? "image/png"
                : f.length > 2 && (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8 ? "image/jpeg" : "application/octet-stream";
    }

    /** A 64x64 PNG of one colour taken from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, (70 + (h & 0xff) % 170) << 16 | (70 + (h >> 8 & 0xff) % 170) << 8 | 70 + (h >> 16 & 0xff) % 170);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Qiniu's etag of a form upload (at most the SDK's 4 MB putThreshold, one block): url-safe base64 of 0x16 + sha1. */
    static String etag(byte[] data) {
        // Data above 4 MB still gets the one-block form here, whereas Qiniu's etag for larger data
        // starts with 0x96 and hashes the SHA-1s of its 4 MB blocks.
        try {
            byte[] out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, out, 1, 20);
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
