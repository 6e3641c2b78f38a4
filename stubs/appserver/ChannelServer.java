// Part of the stand-in for the app's server: the two loopback TCP channels (command and messenger) in the
// app's frame format, so the server can tell a logged-in app to pull (type "1" chat, "2" popups) or show a push.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Frames, big-endian: u16 0x1A20 | u16 1001 (JSON) | i32 msgId | i32 length | UTF-8 body
 * {"msg_sn":n,"t":ms,"content":{...}}. The app sends login 910101 (cmd: {uid,sid}; messenger: {ver,pkg,...}),
 * heartbeat 910001, close 910106 and acks 920105; this side answers 920101 / 920001 with content.error 0
 * (2 for a cmd login whose session is not valid) and sends custom messages 910105.
 * Every frame the app sends is kept in state list "channel_frames" ({channel, uid, msgid, body}).
 */
public final class ChannelServer {

    public static final int DEFAULT_CMD_PORT = 18090;
    public static final int DEFAULT_MESSENGER_PORT = 18091;

    static final int HEADER = 0x1A20;
    static final int JSON = 1001;
    static final int LOGIN = 910101, LOGIN_REPLY = 920101, HEARTBEAT = 910001, HEARTBEAT_REPLY = 920001;
    static final int CUSTOM = 910105, ACK = 920105, CLOSE = 910106;

    static final class Conn {
        final String channel;
        final Socket socket;
        final DataOutputStream out;
        volatile String uid;

        Conn(String channel, Socket socket) throws IOException {
            this.channel = channel;
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(int msgId, JsonObject body) throws IOException {
            byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
            out.writeShort(HEADER);
            out.writeShort(JSON);
            out.writeInt(msgId);
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }
    }

    private static final List<Conn> CONNS = new CopyOnWriteArrayList<>();
    private static final AtomicLong SN = new AtomicLong();
    private static ServerSocket cmd, messenger;

    private ChannelServer() {
    }

    /** Listens on appserver.cmdPort (18090) and appserver.messengerPort (18091); a busy port is only logged. */
    public static synchronized void start() {
        if (cmd == null) {
            cmd = listen("cmd", Integer.getInteger("appserver.cmdPort", DEFAULT_CMD_PORT));
        }
        if (messenger == null) {
            messenger = listen("messenger", Integer.getInteger("appserver.messengerPort", DEFAULT_MESSENGER_PORT));
        }
    }

    public static synchronized void stop() {
        for (ServerSocket s : new ServerSocket[]{cmd, messenger}) {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException ignored) {
            }
        }
        cmd = messenger = null;
        for (Conn c : CONNS) {
            close(c);
        }
    }

    public static int cmdPort() {
        return cmd == null ? -1 : cmd.getLocalPort();
    }

    public static int messengerPort() {
        return messenger == null ? -1 : messenger.getLocalPort();
    }

    /** Whether the user has a logged-in command channel. */
    public static boolean online(String uid) {
        return !conns("cmd", uid).isEmpty();
    }

    /** Sends a custom message {type, ...fields} on the user's command channels; returns how many got it. */
    public static int sendCmd(String uid, String type, JsonObject fields) {
        JsonObject content = fields == null ? new JsonObject() : fields.deepCopy();
        content.addProperty("type", type);
        return sendCustom(conns("cmd", uid), content);
    }

    /** Sends a status-bar push (PushExtraEntity JSON) for a user on the messenger channels as type "1001". */
    public static int sendPush(String uid, JsonObject push) {
        JsonObject ack = new JsonObject();
        ack.add("id", push.get("id"));
        JsonObject data = new JsonObject();
        data.add("push", push);
        data.add("ack", ack);
        JsonObject content = new JsonObject();
        content.addProperty("type", "1001");
        content.add("data", data);
        return sendCustom(conns("messenger", uid), content);
    }

    static List<Conn> conns(String channel, String uid) {
        List<Conn> out = new ArrayList<>();
        for (Conn c : CONNS) {
            // The messenger channel is the device's keep-alive: its login names no user, so a push
            // goes to every device connected, and the app shows it only to a logged-in user.
            if (c.channel.equals(channel) && ("messenger".equals(channel) || (uid != null && uid.equals(c.uid)))) {
                out.add(c);
            }
        }
        return out;
    }

    static int sendCustom(List<Conn> to, JsonObject content) {
        int n = 0;
        for (Conn c : to) {
            JsonObject body = new JsonObject();
            body.addProperty("msg_sn", SN.incrementAndGet());
            body.addProperty("t", System.currentTimeMillis());
            body.add("content", content);
            try {
                c.send(CUSTOM, body);
                n++;
            } catch (IOException e) {
                close(c);
            }
        }
        return n;
    }

    private static ServerSocket listen(String channel, int port) {
        try {
            ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            thread(() -> {
                while (!ss.isClosed()) {
                    try {
                        Socket s = ss.accept();
                        Conn c = new Conn(channel, s);
                        CONNS.add(c);
                        thread(() -> serve(c));
                    } catch (IOException e) {
                        if (!ss.isClosed()) {
                            System.err.println("channel " + channel + ": " + e);
                        }
                    }
                }
            });
            return ss;
        } catch (IOException e) {
            System.err.println("channel " + channel + ": cannot listen on port " + port + ": " + e);
            return null;
        }
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "appserver-channel");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Conn c) {
        try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
            while (true) {
                if (in.readUnsignedShort() != HEADER) {
                    continue; // re-sync two bytes at a time, as the app's parser does
                }
                int type = in.readUnsignedShort();
                int msgId = in.readInt();
                int len = Math.max(0, in.readInt());
                byte[] b = new byte[len];
                in.readFully(b);
                if (type == JSON) {
                    frame(c, msgId, new String(b, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            // closed by the app or by stop()
        } finally {
            close(c);
        }
    }

    private static void frame(Conn c, int msgId, String text) throws IOException {
        JsonObject body = new JsonObject();
        try {
            JsonElement e = text.trim().isEmpty() ? null : JsonParser.parseString(text);
            if (e != null && e.isJsonObject()) {
                body = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        JsonObject content = body.has("content") && body.get("content").isJsonObject() ? body.getAsJsonObject("content") : new JsonObject();
        int error = 0;
        if (msgId == LOGIN) {
            String uid = AccountHandlers.text(content, "uid");
            State.Account a = AppServer.state().account(uid);
            if ("cmd".equals(c.channel)) {
                boolean ok = a != null && a.sid != null && a.sid.equals(AccountHandlers.text(content, "sid"));
                c.uid = ok ? uid : null;
                error = ok ? 0 : Req.ERR_SESSION;
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("channel", c.channel);
        rec.addProperty("uid", c.uid);
        rec.addProperty("msgid", msgId);
        rec.add("body", body);
        AppServer.state().list("channel_frames").add(rec);
        if (msgId == LOGIN || msgId == HEARTBEAT) {
            JsonObject reply = new JsonObject();
            if (body.has("msg_sn")) {
                reply.add("msg_sn", body.get("msg_sn"));
            }
            reply.addProperty("t", System.currentTimeMillis());
            JsonObject rc = new JsonObject();
            rc.addProperty("error", error);
            reply.add("content", rc);
            c.send(msgId == LOGIN ? LOGIN_REPLY : HEARTBEAT_REPLY, reply);
        } else if (msgId == CLOSE) {
            close(c);
        }
    }

    private static void close(Conn c) {
        CONNS.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }
}
