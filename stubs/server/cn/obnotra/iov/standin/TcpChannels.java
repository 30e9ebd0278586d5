// Stand-in for the app's own servers (they cannot be had here): the Cmd and Messenger TCP channels.
package cn.obnotra.iov.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Frames as the app's TcpMessageParser reads them, big-endian:
 * short 6688 | short 1001 (JSON) | int msgId | int bodyLength | UTF-8 JSON body.
 * Login 910101 {content:{uid,sid}} -> 920101 {content:{error:0}} for a live session (else 1005);
 * heartbeat 910001 -> 920001; close 910106. push() sends 910105 {msg_sn, content:{type}} on the
 * user's Cmd connections (type "1": pull new chat messages, "2": pull new popups); the app
 * answers 920105 with the same msg_sn.
 */
public final class TcpChannels {
    static final short HEADER_ID = 6688, CONTENT_JSON = 1001;
    static final int HEARTBEAT = 910001, HEARTBEAT_REPLY = 920001, LOGIN = 910101, LOGIN_REPLY = 920101,
            CUSTOM_MSG = 910105, CUSTOM_MSG_ACK = 920105, CLOSE = 910106;

    private final Store store;
    private final ServerSocket cmd, messenger;
    private final AtomicLong msgSn = new AtomicLong();
    /** Logged-in Cmd connections by uid. */
    private final Map<String, CopyOnWriteArrayList<Conn>> cmdConns = new ConcurrentHashMap<>();

    TcpChannels(Store store, int cmdPort, int messengerPort) throws IOException {
        this.store = store;
        InetAddress any = InetAddress.getByName("0.0.0.0");
        cmd = new ServerSocket(cmdPort, 50, any);
        messenger = new ServerSocket(messengerPort, 50, any);
        accept(cmd, "cmd");
        accept(messenger, "messenger");
    }

    public int cmdPort() {
        return cmd.getLocalPort();
    }

    public int messengerPort() {
        return messenger.getLocalPort();
    }

    /** Tells uid's app to pull: type "1" chat messages, "2" popups. Callers hold the store's lock. */
    public void push(String uid, String type) {
        push(uid, Json.obj("type", type));
    }

    /** Sends uid's app a custom message; content's "type" names it (e.g. "12" a honey task). */
    public void push(String uid, JsonObject content) {
        for (Conn c : cmdConns.getOrDefault(uid, new CopyOnWriteArrayList<>())) {
            if (store.first("sessions", "sid", c.sid) == null) {
                continue;
            }
            c.send(CUSTOM_MSG, Json.obj("msg_sn", msgSn.incrementAndGet(), "t", System.currentTimeMillis(),
                    "content", content));
        }
    }

    void close() throws IOException {
        cmd.close();
        messenger.close();
    }

    private void accept(ServerSocket server, String channel) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept(), channel);
                    Thread reader = new Thread(c::run, "stand-in-" + channel + "-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stand-in-" + channel);
        t.setDaemon(true);
        t.start();
    }

    private final class Conn {
        final Socket socket;
        final String channel;
        final DataOutputStream out;
        String uid, sid;

        Conn(Socket socket, String channel) throws IOException {
            this.socket = socket;
            this.channel = channel;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    short header = in.readShort(), type = in.readShort();
                    int msgId = in.readInt();
                    byte[] body = new byte[Math.max(0, in.readInt())];
                    in.readFully(body);
                    if (header != HEADER_ID || type != CONTENT_JSON) {
                        throw new IOException("bad frame header " + header + "/" + type);
                    }
                    if (!onFrame(msgId, new String(body, StandardCharsets.UTF_8))) {
                        break;
                    }
                }
            } catch (IOException e) {
                // the app went away
            } finally {
                if (uid != null) {
                    cmdConns.getOrDefault(uid, new CopyOnWriteArrayList<>()).remove(this);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        boolean onFrame(int msgId, String text) {
            JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            JsonObject content = body.has("content") && body.get("content").isJsonObject()
                    ? body.getAsJsonObject("content") : new JsonObject();
            switch (msgId) {
                case LOGIN: {
                    String u = Json.str(content, "uid"), sid = Json.str(content, "sid");
                    boolean live;
                    synchronized (store) {
                        live = store.find("sessions", s -> u != null && u.equals(Json.str(s, "uid"))
                                && Json.str(s, "sid").equals(sid)).size() > 0;
                    }
                    if (live && "cmd".equals(channel)) {
                        uid = u;
                        this.sid = sid;
                        cmdConns.computeIfAbsent(u, k -> new CopyOnWriteArrayList<>()).addIfAbsent(this);
                    }
                    send(LOGIN_REPLY, Json.obj("msg_sn", body.get("msg_sn"), "t", System.currentTimeMillis(),
                            "content", Json.obj("error", live ? Router.OK : Router.CHECKSUM_INVALID)));
                    return true;
                }
                case HEARTBEAT:
                    send(HEARTBEAT_REPLY, Json.obj("t", System.currentTimeMillis()));
                    return true;
                case CUSTOM_MSG_ACK:
                    return true;
                case CLOSE:
                    return false;
                default:
                    System.out.println("[stand-in] " + channel + ": unknown message " + msgId + " " + text);
                    return true;
            }
        }

        void send(int msgId, JsonObject body) {
            byte[] bytes = Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                try {
                    out.writeShort(HEADER_ID);
                    out.writeShort(CONTENT_JSON);
                    out.writeInt(msgId);
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    // the reader ends the connection
                }
            }
        }
    }
}
