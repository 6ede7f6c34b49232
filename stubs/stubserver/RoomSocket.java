// Part of the stand-in for the app's backend: the app's long-lived socket (the address the
// device-info answer hands out, read by ConnectHelper). Frames are lines of UTF-8 JSON; a client
// signs in with {"mid":30001,"userId":..,"t_token":..} and then receives the messages pushed to it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loopback line socket. A sign-in is accepted when the token is the user's current one; later
 * sign-ins of the same user replace the earlier connection. Pushes to a user without a connection
 * are dropped, as a real push to an offline client would be.
 */
public class RoomSocket {

    private static final int MID_LOGIN = 30001;

    private final StubServer server;
    private final Map<Integer, Socket> clients = new HashMap<>();
    private ServerSocket listener;

    RoomSocket(StubServer server) {
        this.server = server;
    }

    void start() throws IOException {
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread reader = new Thread(() -> read(s), "stub-socket-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-socket");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            if (listener != null) listener.close();
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            for (Socket s : clients.values()) close(s);
            clients.clear();
        }
    }

    /** "host:port" as the app stores it in pref socketIp. */
    public String address() {
        InetSocketAddress a = (InetSocketAddress) listener.getLocalSocketAddress();
        return "127.0.0.1:" + a.getPort();
    }

    /** Whether the user is signed in on the socket. */
    public boolean connected(int userId) {
        synchronized (clients) {
            return clients.containsKey(userId);
        }
    }

    /** Sends one message to every connected user. */
    public void broadcast(JSONObject message) {
        List<Integer> online;
        synchronized (clients) {
            online = new ArrayList<>(clients.keySet());
        }
        for (int userId : online) push(userId, message);
    }

    /** Sends one message to the user, if connected. */
    public void push(int userId, JSONObject message) {
        Socket s;
        synchronized (clients) {
            s = clients.get(userId);
        }
        if (s == null) return;
        try {
            OutputStream out = s.getOutputStream();
            synchronized (s) {
                out.write((message.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            drop(userId, s);
        }
    }

    private void read(Socket s) {
        int userId = 0;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject frame = JSON.parseObject(line);
                if (frame == null || frame.getIntValue("mid") != MID_LOGIN) continue;
                int id = frame.getIntValue("userId");
                User user = server.user(id);
                if (user == null || user.token.isEmpty() || !user.token.equals(frame.getString("t_token"))) continue;
                Socket old;
                synchronized (clients) {
                    old = clients.put(id, s);
                }
                if (old != null && old != s) close(old);
                userId = id;
            }
        } catch (Exception ignored) {
        } finally {
            drop(userId, s);
        }
    }

    private void drop(int userId, Socket s) {
        synchronized (clients) {
            if (clients.get(userId) == s) clients.remove(userId);
        }
        close(s);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
