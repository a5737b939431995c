package backend;

// Backend replacement for tests and the start command: one small HTTP server (JDK httpserver) that answers
// every call the app makes from in-memory state, plus an embedded MQTT broker.
// Start: java backend.Server [httpPort [mqttPort]]  or in-process Server.start(port) / Server.stop().
// Options: -Dbackend.log=true (one line per call), -Dbackend.seed=<file>, -Dbackend.charger.step=<s>.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer sHttp;
    private static Mqtt sMqtt;
    private static Store sStore;
    private static String sBaseUrl;
    private static String sMqttUrl;

    /** One family of calls; answers null when the path is not one of its own. */
    interface Family {
        Res handle(String name, Req r) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int mqttPort = args.length > 1 ? Integer.parseInt(args[1]) : 1883;
        String url = start(port, mqttPort);
        System.out.println("backend: " + url + "  mqtt: " + sMqttUrl);
        System.out.println("app settings: -Dapp.host.api=" + url + " -Dapp.host.javaapi=" + url + " -Dapp.host.h5=" + url
                + " -Dapp.host.file=" + url + " -Dapp.host.mqtt=" + sMqttUrl);
    }

    /** Starts on the port (0 = any free port), the broker on port + 1 (or a free port). Returns the base URL. */
    public static String start(int port) throws IOException {
        return start(port, port == 0 ? 0 : port + 1);
    }

    public static synchronized String start(int port, int mqttPort) throws IOException {
        if (sHttp != null) return sBaseUrl;
        if (mqttPort == 0) mqttPort = freePort();
        sHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        sBaseUrl = "http://127.0.0.1:" + sHttp.getAddress().getPort();
        sMqttUrl = "tcp://127.0.0.1:" + mqttPort;
        try {
            sStore = new Store(sBaseUrl, sMqttUrl);
            sMqtt = new Mqtt(sStore);
            sMqtt.start(mqttPort);
            sStore.mqtt = sMqtt;
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
        final Family[] families = {new Accounts(sStore), new Spots(sStore), new Charging(sStore),
                new Community(sStore), new Misc(sStore)};
        sHttp.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex, families);
            }
        });
        sHttp.setExecutor(Executors.newCachedThreadPool());
        sHttp.start();
        return sBaseUrl;
    }

    public static synchronized void stop() {
        if (sHttp != null) sHttp.stop(0);
        if (sMqtt != null) sMqtt.stop();
        if (sStore != null) sStore.shutdown();
        sHttp = null;
        sMqtt = null;
        sStore = null;
    }

    public static String baseUrl() {
        return sBaseUrl;
    }

    public static String mqttUrl() {
        return sMqttUrl;
    }

    static Store store() {
        return sStore;
    }

    private static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0);
        int p = s.getLocalPort();
        s.close();
        return p;
    }

    private static void serve(HttpExchange ex, Family[] families) throws IOException {
        Res res;
        try {
            Req r = Req.parse(ex);
            String path = r.path;
            while (path.length() > 1 && path.endsWith("/") && !path.startsWith("/spot/getSpotPackage")) {
                path = path.substring(0, path.length() - 1);
            }
            r.path = path;
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/spot/getSpotPackage/") || path.equals("/spot/getSpotPackage")) name = "getSpotPackage";
            if (path.startsWith("/files/")) name = "files";
            r.user = sStore.userByToken(r.token());
            if (Boolean.getBoolean("backend.log")) System.out.println("backend: " + r.method + " " + path + " " + r.params.keySet());
            res = null;
            for (Family f : families) {
                res = f.handle(name, r);
                if (res != null) break;
            }
            if (res == null) {
                res = Res.html("<html><head><title>" + path + "</title></head><body><h3>" + path + "</h3></body></html>");
                if (!"GET".equals(r.method)) res = Res.fail(404, "unknown call " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.fail(1, "server error: " + e);
        }
        byte[] body = res.bytes != null ? res.bytes : new byte[0];
        if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
        if (res.status == HttpURLConnection.HTTP_NO_CONTENT) {
            ex.sendResponseHeaders(HttpURLConnection.HTTP_NO_CONTENT, -1);
        } else {
            ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        }
        ex.close();
    }

    /** A response: the JSON envelope, raw bytes (zip, image, page) or 204. */
    static class Res {
        int status = HttpURLConnection.HTTP_OK;
        String contentType;
        byte[] bytes;

        static Res json(JsonElement e) {
            Res r = new Res();
            r.contentType = "application/json; charset=utf-8";
            r.bytes = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        /** {"code":0,"message":"ok","data":data} plus extra top-level keys given as pairs. */
        static Res ok(Object data, Object... extra) {
            return env(0, "ok", data, extra);
        }

        static Res fail(int code, String message, Object... extra) {
            return env(code, message, null, extra);
        }

        static Res env(int code, String message, Object data, Object... extra) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.addProperty("msg", message);
            o.add("data", Store.tree(data));
            for (int i = 0; i + 1 < extra.length; i += 2) o.add((String) extra[i], Store.tree(extra[i + 1]));
            return json(o);
        }

        static Res bytes(byte[] b, String type) {
            Res r = new Res();
            r.bytes = b;
            r.contentType = type;
            return r;
        }

        static Res html(String s) {
            return bytes(s.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }

        static Res noContent() {
            Res r = new Res();
            r.status = HttpURLConnection.HTTP_NO_CONTENT;
            return r;
        }
    }

    /** A parsed request: query, form (urlencoded or multipart text parts) and file parts in one lookup. */
    static class Req {
        String method;
        String path;
        Map<String, List<String>> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        JsonObject user;

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            try {
                r.path = URLDecoder.decode(r.path, "UTF-8");
            } catch (IllegalArgumentException ignored) {
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            r.urlencoded(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.get("content-type");
            if (body.length > 0) {
                if (type != null && type.startsWith("multipart/")) {
                    r.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                } else if (type == null || type.contains("x-www-form-urlencoded")) {
                    r.urlencoded(new String(body, StandardCharsets.UTF_8));
                } else if (type.contains("json")) {
                    r.add("body", new String(body, StandardCharsets.UTF_8));
                }
            }
            return r;
        }

        void add(String k, String v) {
            List<String> l = params.get(k);
            if (l == null) params.put(k, l = new ArrayList<>());
            l.add(v);
        }

        private void urlencoded(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                add(dec(k), dec(v));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2;
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null) {
                    if (filename != null || head.toLowerCase().contains("content-type: image")) files.put(name, data);
                    else add(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String a) {
            int i = head.indexOf(" " + a + "=\"");
            if (i < 0) i = head.indexOf(";" + a + "=\"");
            if (i < 0) return null;
            int s = i + a.length() + 3;
            int e = head.indexOf('"', s);
            return e < 0 ? null : head.substring(s, e);
        }

        private static int indexOf(byte[] b, byte[] p, int from) {
            outer:
            for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
            return bo.toByteArray();
        }

        /** The first non-empty value of any of the names ("null" counts as absent). */
        String s(String... names) {
            for (String n : names) {
                List<String> l = params.get(n);
                if (l != null) for (String v : l) if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
            }
            return null;
        }

        String s0(String def, String... names) {
            String v = s(names);
            return v == null ? def : v;
        }

        int i(int def, String... names) {
            String v = s(names);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(long def, String... names) {
            String v = s(names);
            if (v == null) return def;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double d(String... names) {
            String v = s(names);
            if (v == null) return null;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        /** Values of an indexed family: prefix[0]..., prefix[] or prefix, e.g. atUserIds[0], topicId[]. */
        List<String> list(String prefix) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                String k = e.getKey();
                if (k.equals(prefix) || k.equals(prefix + "[]") || k.matches(java.util.regex.Pattern.quote(prefix) + "\\[\\d+\\]")) {
                    for (String v : e.getValue()) {
                        for (String p : v.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
                    }
                }
            }
            return out;
        }

        /** Nested indexed objects: prefix[i][field] -> list of {field: value}. */
        List<Map<String, String>> objects(String prefix) {
            Map<Integer, Map<String, String>> m = new java.util.TreeMap<>();
            java.util.regex.Pattern p = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(prefix) + "\\[(\\d+)\\]\\[(\\w+)\\]");
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                java.util.regex.Matcher mt = p.matcher(e.getKey());
                if (mt.matches()) {
                    int idx = Integer.parseInt(mt.group(1));
                    if (!m.containsKey(idx)) m.put(idx, new LinkedHashMap<String, String>());
                    m.get(idx).put(mt.group(2), e.getValue().get(0));
                }
            }
            return new ArrayList<>(m.values());
        }

        String token() {
            String t = headers.get("token");
            if (t == null) t = headers.get("x-token");
            if (t == null) t = headers.get("authorization");
            if (t != null && t.startsWith("Bearer ")) t = t.substring(7);
            if (t == null) t = s("token", "accessToken");
            if (t == null && headers.get("cookie") != null) {
                for (String c : headers.get("cookie").split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("token")) t = kv[1];
                }
            }
            return t;
        }

        String uid() {
            return user == null ? null : user.get("id").getAsString();
        }
    }
}
