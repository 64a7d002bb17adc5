// Stand-in for the app's own server: the host that the manifest's API_HOST names and that every
// endpoint of APIConfig talks to (accounts, talents, jobs, enterprises, chat, red packets, ...),
// which can't be had here. A small working replacement on the JDK's built-in HTTP server,
// listening on 127.0.0.1: it keeps an in-memory store seeded from stubs/backend/seed.json and
// computes every answer from that store and the request. It also plays two outside services for
// the other stand-ins: Qiniu's upload server (POST /qiniu/upload, files served back at
// GET /qiniu/files/<key>) and RongCloud's token check (GET /rc/resolve?token=..).
// Start: Backend.start(port) from tests, or `java ... backend.Backend [port]` (default 18080).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class Backend {

    static final String SESSION_COOKIE = "zp2_session";

    /** Servers started in this class loader, by port. */
    private static final Map<Integer, Backend> RUNNING = new HashMap<Integer, Backend>();

    final int port;
    final Store store = new Store();
    final Api api;
    private final HttpServer server;
    private final ExecutorService executor;
    private ObjectName controlName;
    private final Map<String, List<Map<String, String>>> heard = new HashMap<String, List<Map<String, String>>>();

    /** Lets a later start() in another class loader of the same JVM stop this server. */
    public interface ControlMBean {
        void shutdown();
    }

    private Backend(int port) throws IOException {
        this.port = port;
        store.seed();
        api = new Api(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-" + Backend.this.port);
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Backend.this.handle(exchange);
            }
        });
        server.start();
    }

    /**
     * Binds 127.0.0.1:port, seeds the store and returns the running server. A server this JVM
     * started earlier on the same port is stopped first.
     */
    public static synchronized Backend start(int port) throws IOException {
        Backend old = RUNNING.remove(port);
        if (old != null) {
            old.stop();
        }
        stopOther(port);
        Backend backend;
        try {
            backend = new Backend(port);
        } catch (BindException e) {
            // the port may still be closing
            try {
                Thread.sleep(300);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
            backend = new Backend(port);
        }
        backend.register();
        RUNNING.put(port, backend);
        System.out.println("[backend] listening on http://127.0.0.1:" + port);
        return backend;
    }

    public void stop() {
        synchronized (Backend.class) {
            if (RUNNING.get(port) == this) {
                RUNNING.remove(port);
            }
        }
        unregister();
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        // the HTTP dispatcher thread keeps the JVM running
    }

    // ---- read access for tests ----

    /** The request headers (lower-case names) of every call to the path, oldest first. */
    public List<Map<String, String>> requestHeaders(String path) {
        synchronized (store) {
            List<Map<String, String>> list = heard.get(path);
            return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
        }
    }

    /** The verification code last issued to the phone (the SMS the app would receive), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** The uuid of the account registered with the phone, or null. */
    public String accountUuid(String phone) {
        synchronized (store) {
            Store.Account a = store.accountByPhone(phone);
            return a == null ? null : a.uuid;
        }
    }

    /** Whether the job is online (open to talents). */
    public boolean jobOnline(String jobUuid) {
        return jobFlag(jobUuid, "online");
    }

    /** A flag of the job as the server keeps it ("online", "is_urgent", "is_well_paid"). */
    public boolean jobFlag(String jobUuid, String flag) {
        synchronized (store) {
            Store.Job j = store.jobs.get(jobUuid);
            return j != null && j.data.optBoolean(flag);
        }
    }

    /** The enterprise's points balance, or -1 when there is no such enterprise. */
    public int entBalance(String entUuid) {
        synchronized (store) {
            Store.Ent e = store.ents.get(entUuid);
            return e == null ? -1 : e.balance;
        }
    }

    /** The push device token the account of the phone uploaded ("" when none). */
    public String pushId(String phone) {
        synchronized (store) {
            Store.Account a = store.accountByPhone(phone);
            return a == null ? "" : a.pushId;
        }
    }

    /** Posts a system notice, as the operators do from their console. */
    public void postSysNotice(String title, String content) {
        synchronized (store) {
            Store.Notice n = new Store.Notice();
            n.owner = "";
            n.title = title;
            n.content = content;
            n.createdAt = new java.util.Date();
            store.sysNotices.add(n);
        }
    }

    /** The uuid of the account that used the scanned QR code, or null when it is unused. */
    public String qrUser(String qrCode) {
        synchronized (store) {
            JSONObject q = store.qrCodes.get(qrCode);
            return q == null ? null : q.optString("account");
        }
    }

    // ---- HTTP ----

    static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String msg, String code) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    static class Req {
        String method;
        String path;
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        Map<String, String> fileNames = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        Store.Session session;
        String[] groups;

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Resp {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;

        static Resp of(int status, String contentType, byte[] body) {
            Resp r = new Resp();
            r.status = status;
            r.contentType = contentType;
            r.body = body;
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        Resp resp;
        try {
            byte[] body = Store.readAll(ex.getRequestBody());
            req.method = ex.getRequestMethod().toUpperCase();
            req.path = ex.getRequestURI().getRawPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String type = req.headers.get("content-type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                Multipart.parse(body, type, req);
            } else if (body.length > 0) {
                parseForm(new String(body, "UTF-8"), req.params);
            }
            synchronized (store) {
                if (!heard.containsKey(req.path)) {
                    heard.put(req.path, new ArrayList<Map<String, String>>());
                }
                heard.get(req.path).add(req.headers);
                req.session = session(req.headers.get("cookie"));
                resp = toResp(api.dispatch(req));
            }
        } catch (ApiError e) {
            resp = error(e.status, e.getMessage(), e.code);
        } catch (Exception e) {
            e.printStackTrace();
            resp = error(500, "server error: " + e, "500");
        }
        if (req.session != null) {
            // Laravel's order: XSRF-TOKEN first, the session cookie last (the app keeps the last)
            ex.getResponseHeaders().add("Set-Cookie", "XSRF-TOKEN=" + req.session.xsrf + "; path=/");
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + req.session.id + "; path=/; httponly");
        }
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        byte[] out = resp.body == null ? new byte[0] : resp.body;
        ex.sendResponseHeaders(resp.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    static Resp toResp(Object result) throws IOException {
        if (result instanceof Resp) {
            return (Resp) result;
        }
        String text;
        if (result == null) {
            text = "{}";
        } else {
            text = result.toString();
        }
        return Resp.of(200, "application/json; charset=utf-8", text.getBytes("UTF-8"));
    }

    static Resp error(int status, String msg, String code) {
        JSONObject o = new JSONObject();
        try {
            o.put("msg", msg);
            o.put("code", code);
            return Resp.of(status, "application/json; charset=utf-8", o.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return Resp.of(status, "text/plain", new byte[0]);
        }
    }

    private Store.Session session(String cookieHeader) {
        String id = null;
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String p = part.trim();
                if (p.startsWith(SESSION_COOKIE + "=")) {
                    id = p.substring(SESSION_COOKIE.length() + 1);
                }
            }
        }
        Store.Session s = id == null ? null : store.sessions.get(id);
        if (s == null) {
            s = new Store.Session();
            s.id = store.newToken();
            s.xsrf = store.newToken();
            store.sessions.put(s.id, s);
        }
        return s;
    }

    static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    String fileUrl(String key) {
        return baseUrl() + "/qiniu/files/" + key;
    }

    // ---- one server per port in the JVM ----

    private static ObjectName controlName(int port) throws Exception {
        return new ObjectName("backend:type=Backend,port=" + port);
    }

    private static void stopOther(int port) {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = controlName(port);
            if (mbs.isRegistered(name)) {
                mbs.invoke(name, "shutdown", new Object[0], new String[0]);
                if (mbs.isRegistered(name)) {
                    mbs.unregisterMBean(name);
                }
            }
        } catch (Exception e) {
            // no other server to stop
        }
    }

    private void register() {
        try {
            controlName = controlName(port);
            ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(new ControlMBean() {
                @Override
                public void shutdown() {
                    stop();
                }
            }, ControlMBean.class), controlName);
        } catch (Exception e) {
            controlName = null;
        }
    }

    private void unregister() {
        try {
            if (controlName != null) {
                MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
                if (mbs.isRegistered(controlName)) {
                    mbs.unregisterMBean(controlName);
                }
            }
        } catch (Exception e) {
            // already gone
        }
        controlName = null;
    }

    /** multipart/form-data bodies: text parts into params, file parts into files. */
    static class Multipart {

        static void parse(byte[] body, String contentType, Req req) throws IOException {
            String boundary = null;
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring("boundary=".length());
                    if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                        boundary = boundary.substring(1, boundary.length() - 1);
                    }
                }
            }
            if (boundary == null) {
                throw new ApiError(400, "multipart body without boundary", "400");
            }
            byte[] delim = ("--" + boundary).getBytes("UTF-8");
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start = skipLineEnd(body, start);
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int end = next;
                // the CRLF before the next delimiter belongs to the delimiter
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                } else if (end >= 1 && body[end - 1] == '\n') {
                    end -= 1;
                }
                readPart(body, start, end, req);
                pos = next;
            }
        }

        private static void readPart(byte[] body, int start, int end, Req req) throws IOException {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), start);
            int dataStart;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes("UTF-8"), start);
                if (headerEnd < 0 || headerEnd > end) {
                    return;
                }
                dataStart = headerEnd + 2;
            } else {
                dataStart = headerEnd + 4;
            }
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r?\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                }
            }
            if (name == null) {
                return;
            }
            byte[] data = new byte[Math.max(0, end - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (fileName != null) {
                req.files.put(name, data);
                req.fileNames.put(name, fileName);
            } else {
                req.params.put(name, new String(data, "UTF-8"));
            }
        }

        private static String attribute(String line, String attr) {
            String lower = line.toLowerCase();
            int i = 0;
            while ((i = lower.indexOf(attr + "=", i)) >= 0) {
                char before = i == 0 ? ' ' : lower.charAt(i - 1);
                if (before == ' ' || before == ';') {
                    int v = i + attr.length() + 1;
                    if (v < line.length() && line.charAt(v) == '"') {
                        int close = line.indexOf('"', v + 1);
                        return close < 0 ? line.substring(v + 1) : line.substring(v + 1, close);
                    }
                    int semi = line.indexOf(';', v);
                    return (semi < 0 ? line.substring(v) : line.substring(v, semi)).trim();
                }
                i += attr.length();
            }
            return null;
        }

        private static int skipLineEnd(byte[] b, int i) {
            if (i < b.length && b[i] == '\r') {
                i++;
            }
            if (i < b.length && b[i] == '\n') {
                i++;
            }
            return i;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
