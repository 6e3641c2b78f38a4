// Part of the stand-in for the app's server: one request, with the helpers handlers share to read and answer it.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class Req {

    /** The "error" values of the app's response shape (AppServerResJO: error, msg; 2/3/4 as its ERROR_* constants). */
    public static final int OK = 0;
    public static final int ERR_PARAM = 1;
    public static final int ERR_SESSION = 2;
    public static final int ERR_CHECKSUM = 3;
    public static final int ERR_TIMESTAMP = 4;
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_SERVER = 500;

    public static final Gson GSON = new Gson();

    public final HttpExchange ex;
    public final String method;
    public final String path;
    /** Query parameters, URL-decoded. */
    public final Map<String, String> query = new LinkedHashMap<>();
    public final byte[] raw;
    public final String body;
    private JsonObject json;
    private boolean answered;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), query);
        raw = readAll(ex.getRequestBody());
        body = new String(raw, StandardCharsets.UTF_8);
    }

    public String q(String key) {
        return query.get(key);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The JSON body ({} when empty; a form body gives its fields as strings). */
    public JsonObject json() {
        if (json == null) {
            String b = body.trim();
            if (b.startsWith("\"")) {
                b = JsonParser.parseString(b).getAsString().trim();
            }
            if (b.startsWith("{")) {
                json = JsonParser.parseString(b).getAsJsonObject();
            } else {
                json = new JsonObject();
                Map<String, String> form = new LinkedHashMap<>();
                if (!b.isEmpty() && !b.startsWith("[") && !b.startsWith("--")) {
                    parseForm(b, form);
                }
                for (Map.Entry<String, String> e : form.entrySet()) {
                    json.addProperty(e.getKey(), e.getValue());
                }
            }
        }
        return json;
    }

    /** A field of the JSON body as text, else the query parameter of that name, else null. */
    public String str(String key) {
        JsonElement e = json().get(key);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return q(key);
    }

    public int num(String key, int def) {
        String s = str(key);
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Checks a signed request: cs = md5 of "k[v];" over the query with the sid of uid's session
     * put back and a POST body as "Data" (keys sorted, empty values skipped), and its timestamp ts
     * (seconds) within State.tsWindow of this server's clock. Answers the app's error code and
     * returns false when wrong. An unsigned request passes.
     */
    boolean signatureOk() throws IOException {
        String cs = q("cs");
        if (cs == null) {
            return true;
        }
        Map<String, String> p = new TreeMap<>(query);
        p.remove("cs");
        String uid = p.get("uid");
        if (uid != null && !uid.isEmpty()) {
            State.Account a = AppServer.state().account(uid);
            if (a == null || a.sid == null) {
                fail(ERR_SESSION, "登录已失效，请重新登录");
                return false;
            }
            p.put("sid", a.sid);
        }
        p.put("Data", body);
        boolean signed = cs.equals(checksum(p));
        if (!signed && body.isEmpty() && p.containsKey("data")) {
            // A page URL may sign its data parameter as the body (WebViewUrl.getCarDetectFaultUrl).
            p.put("Data", p.get("data"));
            signed = cs.equals(checksum(p));
        }
        if (!signed) {
            fail(ERR_CHECKSUM, "校验失败");
            return false;
        }
        long window = AppServer.state().tsWindow;
        String ts = q("ts");
        if (ts != null && window > 0) {
            long t;
            try {
                t = Long.parseLong(ts);
            } catch (NumberFormatException e) {
                t = Long.MIN_VALUE / 2;
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - t) > window) {
                fail(ERR_TIMESTAMP, "手机时间与服务器时间不一致，请校准手机时间");
                return false;
            }
        }
        return true;
    }

    /** The app's checksum over some parameters (see AppServerUtils.generateChecksum). */
    public static String checksum(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('[').append(e.getValue()).append("];");
            }
        }
        return md5(sb.toString());
    }

    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The account of the logged-in caller: uid with the sid issued at login, sent as sid or folded
     * into the checksum. Answers the session error and returns null otherwise.
     */
    public State.Account session() throws IOException {
        State.Account a = AppServer.state().account(q("uid"));
        if (a == null || a.sid == null || (q("cs") == null && !a.sid.equals(q("sid")))) {
            fail(ERR_SESSION, "登录已失效，请重新登录");
            return null;
        }
        return a;
    }

    /** Answers success with result (left out when null). */
    public void ok(Object result) throws IOException {
        send(200, "application/json", reply(OK, "", result));
    }

    public void fail(int error, String msg) throws IOException {
        send(200, "application/json", reply(error, msg, null));
    }

    /** Answers any JSON value as it is (for plain JSON files). */
    public void json(Object value) throws IOException {
        send(200, "application/json", GSON.toJson(value instanceof JsonElement ? value : GSON.toJsonTree(value)));
    }

    /** The app's response shape: {"error":N,"msg":"...","result":...}. */
    public static String reply(int error, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        if (result != null) {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return GSON.toJson(o);
    }

    public void send(int status, String type, String text) throws IOException {
        send(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String type, byte[] data) throws IOException {
        if (answered) {
            return;
        }
        answered = true;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    public boolean answered() {
        return answered;
    }

    /** The parts of a multipart/form-data body by field name (a file part's name also under NAME.filename). */
    public Map<String, byte[]> parts() {
        Map<String, byte[]> out = new LinkedHashMap<>();
        String type = header("Content-Type");
        int i = type == null ? -1 : type.indexOf("boundary=");
        if (i < 0) {
            return out;
        }
        String boundary = "--" + type.substring(i + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?")
                    .matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find()) {
                String data = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                out.put(m.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
                if (m.group(3) != null) {
                    out.put(m.group(1) + ".filename", m.group(3).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
