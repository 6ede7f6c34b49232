// Part of the stand-in for the app's backend: the app's long-lived socket (the address the device
// report answers, which ConnectHelper connects to). Frames are single lines of UTF-8 JSON with
// their kind in "mid". A connection stands for a user once it signs in with
// {"mid":30001,"userId":..,"t_token":..} carrying that user's current token.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Runs under the server's lock, like the endpoints, so the endpoints may push while they answer. */
public class AppSocket {

    static final int MID_LOGIN = 30001;

    private final StubServer server;
    private final ServerSocket listener;
    /** The connection each signed-in user is reached on. Guarded by server. */
    private final Map<Integer, Socket> sessions = new HashMap<>();

    AppSocket(StubServer server) {
        this.server = server;
        try {
            listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread acceptor = new Thread(this::acceptAll, "stub-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** "host:port" as the device report answers it. */
    public String address() {
        return "127.0.0.1:" + listener.getLocalPort();
    }

    public boolean signedIn(int userId) {
        synchronized (server) {
            return sessions.containsKey(userId);
        }
    }

    /** The session table loses the user (as after a restart of it); the connection stays open. */
    public void forgetLogin(int userId) {
        synchronized (server) {
            sessions.remove(userId);
        }
    }

    /** Sends the message to the user's connection; false when the user is not signed in on one. */
    boolean push(int userId, JSONObject message) {
        synchronized (server) {
            Socket socket = sessions.get(userId);
            if (socket == null) {
                return false;
            }
            try {
                socket.getOutputStream().write((message.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                socket.getOutputStream().flush();
                return true;
            } catch (IOException e) {
                sessions.remove(userId);
                return false;
            }
        }
    }

    private void acceptAll() {
        while (true) {
            try {
                final Socket socket = listener.accept();
                Thread reader = new Thread(() -> read(socket), "stub-socket-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject frame = JSON.parseObject(line);
                if (frame != null && frame.getIntValue("mid") == MID_LOGIN) {
                    signIn(socket, frame.getIntValue("userId"), frame.getString("t_token"));
                }
            }
        } catch (Exception e) {
            // the connection ended
        } finally {
            synchronized (server) {
                sessions.values().removeIf(s -> s == socket);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void signIn(Socket socket, int userId, String token) {
        synchronized (server) {
            User user = server.users.get(userId);
            if (user == null || user.token.isEmpty() || !user.token.equals(token)) {
                return;
            }
            sessions.put(userId, socket);
        }
    }
}
