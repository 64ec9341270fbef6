package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that reads the
 * requests as http/OKHttpFactory sends them (the params JSON on GET and form POST, query fields and parts on
 * multipart uploads), keeps its data in memory ({@link Store}) and answers in the BaseMode envelope. It serves
 * the pictures it keeps at Public/Uploads/, where the app's picture prefix points.
 */
public class AppServer {

    /** One endpoint: returns the envelope's data, or throws {@link ApiError} for a non-200 code. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: its fields, uploaded files, and the user its token names. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        final Store store;

        Call(String path, Map<String, String> params, Map<String, byte[]> files, Store store) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.store = store;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user, or null. */
        public Store.User user() {
            return store.byToken(get("token"));
        }

        /** The logged-in user; code 420 when the token is missing or unknown. */
        public Store.User login() throws ApiError {
            Store.User u = user();
            if (u == null) throw new ApiError(420, "请先登录");
            return u;
        }

        public String require(String name, String message) throws ApiError {
            String v = get(name);
            if (v.isEmpty()) throw new ApiError(400, message);
            return v;
        }
    }

    public final Store store = new Store();
    /** The base URL once started, and the one of the kept uploads, which the app's pictures name. */
    public String url, picUrl;
    private static final String UPLOADS = "/Public/Uploads/";
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private ServerSocket socket;
    private final ExecutorService workers = Executors.newFixedThreadPool(4);

    public AppServer() {
        AccountApi.register(this);
        PublishApi.register(this);
        FeedApi.register(this);
        DetailApi.register(this);
        PeopleApi.register(this);
        MineApi.register(this);
    }

    /** Serves the path with the handler; returns the one it replaces. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL the app's ApiClient takes. */
    public String start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    workers.execute(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-server");
        accept.setDaemon(true);
        accept.start();
        String base = "http://127.0.0.1:" + socket.getLocalPort();
        picUrl = base + UPLOADS;
        return url = base + "/huiapp/";
    }

    public void stop() throws IOException {
        socket.close();
        workers.shutdown();
    }

    /** One HTTP/1.1 exchange. The app's GET URLs carry raw JSON, so the request line is read as it comes. */
    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] requestLine = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = line(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0; n < body.length; ) {
                int r = in.read(body, n, body.length - n);
                if (r < 0) break;
                n += r;
            }
            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/huiapp/", "");
            String type = "application/json; charset=utf-8";
            Object reply;
            if (path.startsWith(UPLOADS)) {
                synchronized (store) {
                    reply = store.files.get(path.substring(UPLOADS.length()));
                }
                type = URLConnection.guessContentTypeFromName(path);
            } else {
                reply = answer(path, q < 0 ? null : target.substring(q + 1), headers.get("content-type"), body);
            }
            byte[] out = reply == null ? new byte[0] : reply instanceof byte[] ? (byte[]) reply
                    : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            OutputStream os = c.getOutputStream();
            os.write(((reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) >= 0 && ch != '\n'; ) if (ch != '\r') b.write(ch);
        return b.toString("UTF-8");
    }

    /** The envelope for a request, a file's bytes, or null for a path the server doesn't serve. */
    private Object answer(String path, String rawQuery, String type, byte[] body) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> query = form(rawQuery);
            if (type != null && type.startsWith("multipart/")) {
                params.putAll(query);
                multipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else {
                Map<String, String> fields = query.containsKey("params") ? query
                        : form(new String(body, StandardCharsets.UTF_8));
                if (fields.containsKey("params")) {
                    params.putAll(gson.fromJson(fields.get("params"),
                            new TypeToken<Map<String, String>>() {}.getType()));
                }
                query.remove("params");
                params.putAll(query);
                if (fields.containsKey("apisign")) params.put("apisign", fields.get("apisign"));
            }
            Handler handler = routes.get(path);
            if (handler == null) return null;
            Object data;
            synchronized (store) {
                data = handler.handle(new Call(path, params, files, store));
            }
            if (data instanceof byte[]) return data;
            reply.put("code", 200);
            reply.put("message", "成功");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
            reply.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("message", "服务器错误");
        }
        return reply;
    }

    /** Decodes a query string or a form body. The form's params JSON may hold raw UTF-8 and a lone %25. */
    static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value.replace("+", "%2B"), "UTF-8"));
        }
        return map;
    }

    /** Splits a multipart body: text parts become params, parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String filename = attribute(headers, "filename");
            String name = attribute(headers, "name");
            if (filename != null) {
                files.put(filename, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
