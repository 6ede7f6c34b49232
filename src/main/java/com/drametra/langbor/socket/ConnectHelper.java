package com.drametra.langbor.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.socket.domain.ReceiveFloatingBean;
import com.drametra.langbor.socket.domain.SocketResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.CallOfferReceiver;
import app.model.FloatingHolder;
import app.model.SocketEvent;
import app.util.LogUtils;
import app.util.PrefsUtils;

/**
 * The app's long-lived socket to the server whose address AppManager.reportDeviceInfo stores as
 * pref "socketIp" ("host:port"). Frames are single lines of UTF-8 JSON. After connecting the app
 * signs in with {"mid":30001,"userId":t_id,"t_token":t_token}. Every message from the server
 * carries its kind in "mid"; each one goes, on the main thread, to SocketMessageManager's
 * subscribers and as a SocketEvent on the EventBus, and a floating broadcast (mid 30017) also as
 * a FloatingHolder for the home banner. A call offer (mid 30005) opens the callee's ringing
 * screen through CallOfferReceiver, whatever screen is open.
 */
public class ConnectHelper {

    private static final int MID_LOGIN = 30001;
    private static final int MID_FLOATING = 30017;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private static final ConnectHelper instance = new ConnectHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Writes go through one thread, in order, off the main thread. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    /** The thread that owns the current connection; null when stopped. Guarded by this. */
    private Thread connection;
    /** The connected socket; null while connecting or stopped. Guarded by this. */
    private Socket socket;

    private ConnectHelper() {
        SocketMessageManager.get().subscribe(new CallOfferReceiver(), CallOfferReceiver.MID_CALL_OFFER);
    }

    public static ConnectHelper get() {
        return instance;
    }

    /**
     * Connects to the stored address unless a connection is already up or on its way. Does nothing
     * while no address is stored.
     */
    public synchronized void start() {
        if (connection != null) {
            return;
        }
        final InetSocketAddress address = parseAddress(
                PrefsUtils.getString3(AppManager.getInstance(), "socketIp", ""));
        if (address == null) {
            return;
        }
        connection = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(address);
            }
        }, "app-socket");
        connection.start();
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Drops the current connection, if any, and connects again.
     */
    public void resConnect() {
        onDestroy();
        start();
    }

    /**
     * The server answered that this user is not signed in on the socket (-10): signs in again, or
     * connects when the socket is down.
     */
    public void checkLogin() {
        if (isConnected()) {
            sendLogin();
        } else {
            start();
        }
    }

    /**
     * Closes the connection (logout). start() may connect again later.
     */
    public synchronized void onDestroy() {
        connection = null;
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
    }

    private void runConnection(InetSocketAddress address) {
        Socket s = new Socket();
        try {
            // Resolves the host here, off the main thread.
            s.connect(new InetSocketAddress(address.getHostString(), address.getPort()), CONNECT_TIMEOUT_MS);
            synchronized (this) {
                // onDestroy ran while connecting.
                if (connection != Thread.currentThread()) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
            }
            sendLogin();
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                handleLine(line);
            }
        } catch (IOException e) {
            LogUtils.logWarning("socket closed: " + e.getMessage());
        } finally {
            closeQuietly(s);
            synchronized (this) {
                if (socket == s) {
                    socket = null;
                }
                if (connection == Thread.currentThread()) {
                    connection = null;
                }
            }
        }
    }

    private void sendLogin() {
        ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.t_id <= 0) {
            return;
        }
        JSONObject login = new JSONObject();
        login.put("mid", MID_LOGIN);
        login.put("userId", userInfo.t_id);
        login.put("t_token", userInfo.t_token);
        send(login.toJSONString());
    }

    private void send(final String line) {
        final Socket target;
        synchronized (this) {
            target = socket;
        }
        if (target == null) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = target.getOutputStream();
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    LogUtils.logWarning("socket write failed: " + e.getMessage());
                }
            }
        });
    }

    private void handleLine(final String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        final SocketResponse response;
        try {
            response = JSON.parseObject(line, SocketResponse.class);
        } catch (Exception e) {
            LogUtils.logWarning("bad socket message: " + line);
            return;
        }
        if (response == null) {
            return;
        }
        response.sourceData = line;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocketMessageManager.get().dispatch(response);
                EventBus.getDefault().post(new SocketEvent(response));
                if (response.mid == MID_FLOATING) {
                    EventBus.getDefault().post(new FloatingHolder(JSON.parseObject(line, ReceiveFloatingBean.class)));
                }
            }
        });
    }

    /**
     * "host:port" to a not yet resolved address, null when the text is empty or has no valid port.
     */
    private static InetSocketAddress parseAddress(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        int colon = text.lastIndexOf(':');
        if (colon <= 0 || colon == text.length() - 1) {
            return null;
        }
        try {
            int port = Integer.parseInt(text.substring(colon + 1).trim());
            return InetSocketAddress.createUnresolved(text.substring(0, colon).trim(), port);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
