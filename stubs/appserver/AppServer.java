// Part of the stand-in for the app's server: the loopback HTTP server, its routes and its in-memory state.
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class AppServer {

    /** The port the app's default env (DEV) points at. */
    public static final int DEFAULT_PORT = 18080;

    public interface Handler {
        void handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Handler> PREFIXES = new ConcurrentHashMap<>();
    private static volatile State state = new State();
    private static HttpServer server;

    /** Every area registers its routes (and seeds its content) here: one line per handler file. */
    private static void registerAll() {
        AccountHandlers.register();
        ConfigHandlers.register();
        CarHandlers.register();
        PopupHandlers.register();
        UserHandlers.register();
        TrackHandlers.register();
        DiscoveryHandlers.register();
        SettingHandlers.register();
        GroupHandlers.register();
        KPlayHandlers.register();
        RankHandlers.register();
        ChatHandlers.register();
        ConditionHandlers.register();
        FriendHandlers.register();
        // After ChatHandlers: public accounts answer the messages it keeps.
        PublicHandlers.register();
        NaviHandlers.register();
    }

    /** Answers path exactly; a later registration of the same path wins. */
    public static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** Answers every path under prefix (files and pages); the longest matching prefix wins. */
    public static void onPrefix(String prefix, Handler h) {
        PREFIXES.put(prefix, h);
    }

    public static State state() {
        return state;
    }

    /** Forgets everything the app sent and seeds each area's content again. */
    public static synchronized void reset() {
        state = new State();
        registerAll();
    }

    /** Starts the server once on appserver.port (default 18080); returns the port. */
    public static synchronized int start() {
        return start(Integer.getInteger("appserver.port", DEFAULT_PORT));
    }

    public static synchronized int start(int port) {
        if (server != null) {
            return server.getAddress().getPort();
        }
        try {
            registerAll();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", ex -> {
                try {
                    dispatch(new Req(ex));
                } finally {
                    ex.close();
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "appserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            ChannelServer.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("appserver: cannot listen on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            ChannelServer.stop();
        }
    }

    /** The base URL of this server, e.g. http://localhost:18080. */
    public static String baseUrl() {
        return "http://localhost:" + (server == null ? DEFAULT_PORT : server.getAddress().getPort());
    }

    private static void dispatch(Req r) throws IOException {
        Handler h = ROUTES.get(r.path);
        if (h == null) {
            String best = null;
            for (String p : PREFIXES.keySet()) {
                if (r.path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            h = best == null ? null : PREFIXES.get(best);
        }
        try {
            if (h == null) {
                r.send(404, "application/json", Req.reply(Req.ERR_NOT_FOUND, "no such path: " + r.path, null));
            } else if (r.signatureOk()) {
                h.handle(r);
                r.ok(null);
            }
        } catch (Exception | Error e) {
            System.err.println("appserver: " + r.method + " " + r.path + ": " + e);
            r.send(500, "application/json", Req.reply(Req.ERR_SERVER, String.valueOf(e), null));
        }
        state.requests.add(r.method + " " + r.path);
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("appserver.port", DEFAULT_PORT));
        System.out.println("appserver listening on " + baseUrl() + " (port " + port + ")");
    }
}
