// Stand-in for Agora RTC 4.x (io.agora.rtc2.RtcEngine), whose engine is native code with a media
// server behind it. This engine checks the calls as the SDK does (0 or a negative Constants.ERR_*
// code), keeps the channel and the data streams, and answers through the registered
// IRtcEngineEventHandler on its own event thread, as the SDK does: joinChannel is answered by
// onJoinChannelSuccess. No audio or video is carried. Who else is in a channel is kept by the stub
// server (stub/rtc/join, users, leave): while in a channel the engine asks it and answers
// onUserJoined / onUserOffline, as the SDK does when others come and go.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.AppConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RtcEngine {

    private static final int MAX_DATA_STREAMS = 5;
    private static final int MAX_STREAM_MESSAGE_BYTES = 1024;
    private static final int MAX_CHANNEL_NAME_BYTES = 64;

    private static RtcEngine instance;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final HandlerThread eventThread = new HandlerThread("RtcEngine events");
    private final Handler events;
    private boolean destroyed;
    /** The channel joined, or null; session tells a join's answer from a later join's. */
    private String channel;
    private int session;
    private int dataStreams;

    RtcEngine(IRtcEngineEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
        eventThread.start();
        events = new Handler(eventThread.getLooper());
    }

    /** One engine per process, as in the SDK: a second create answers the same engine, which then also tells the new handler. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("RtcEngine needs a context");
        }
        if (instance == null) {
            instance = new RtcEngineEx(handler);
        } else if (handler != null && !instance.handlers.contains(handler)) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null) {
            throw new IllegalArgumentException("RtcEngine needs a config");
        }
        RtcEngine engine = create(config.mContext, config.mAppId, config.mEventHandler);
        engine.setChannelProfile(config.mChannelProfile);
        return engine;
    }

    /** Ends the engine: it leaves its channel and answers nothing more. */
    public static synchronized void destroy() {
        if (instance != null) {
            synchronized (instance) {
                instance.destroyed = true;
                instance.channel = null;
                instance.session++;
            }
            instance.eventThread.quitSafely();
            instance = null;
        }
    }

    public static String getErrorDescription(int error) {
        switch (error) {
            case Constants.ERR_OK:
                return "no error";
            case Constants.ERR_FAILED:
                return "general error";
            case Constants.ERR_INVALID_ARGUMENT:
                return "invalid argument";
            case Constants.ERR_NOT_INITIALIZED:
                return "not initialized";
            case Constants.ERR_JOIN_CHANNEL_REJECTED:
                return "join channel rejected";
            case Constants.ERR_INVALID_CHANNEL_NAME:
                return "invalid channel name";
            case Constants.ERR_NOT_IN_CHANNEL:
                return "not in channel";
            case Constants.ERR_SIZE_TOO_LARGE:
                return "size too large";
            case Constants.ERR_TOO_MANY_DATA_STREAMS:
                return "too many data streams";
            default:
                return "";
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        if (channelId == null || channelId.isEmpty() || options == null) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channelId.getBytes().length > MAX_CHANNEL_NAME_BYTES) {
            return -Constants.ERR_INVALID_CHANNEL_NAME;
        }
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        // uid 0 asks the engine to pick one.
        final int joinedUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final String joined = channelId;
        final int joinSession = ++session;
        final long start = SystemClock.elapsedRealtime();
        channel = channelId;
        events.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RtcEngine.this) {
                    if (session != joinSession) {
                        return;
                    }
                }
                int elapsed = (int) (SystemClock.elapsedRealtime() - start);
                for (IRtcEngineEventHandler handler : handlers) {
                    handler.onJoinChannelSuccess(joined, joinedUid, elapsed);
                }
                watchChannel(joined, joinedUid, joinSession);
            }
        });
        return 0;
    }

    private synchronized boolean inSession(int joinSession) {
        return session == joinSession && !destroyed;
    }

    /** Tells the server this user is in the channel, then reports the others coming and going until the session ends. */
    private void watchChannel(final String channelId, final int uid, final int joinSession) {
        Thread watcher = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<Integer> others = new HashSet<>();
                relay("join", channelId, uid);
                while (inSession(joinSession)) {
                    JSONArray users = relay("users", channelId, uid);
                    if (users != null) {
                        final Set<Integer> now = new HashSet<>();
                        for (int i = 0; i < users.length(); i++) {
                            now.add(users.optInt(i));
                        }
                        now.remove(uid);
                        for (final int other : now) {
                            if (others.add(other)) {
                                events.post(() -> { if (inSession(joinSession)) for (IRtcEngineEventHandler h : handlers) h.onUserJoined(other, 0); });
                            }
                        }
                        for (final int other : new HashSet<>(others)) {
                            if (!now.contains(other)) {
                                others.remove(other);
                                events.post(() -> { if (inSession(joinSession)) for (IRtcEngineEventHandler h : handlers) h.onUserOffline(other, Constants.USER_OFFLINE_QUIT); });
                            }
                        }
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                relay("leave", channelId, uid);
            }
        }, "RtcEngine channel");
        watcher.setDaemon(true);
        watcher.start();
    }

    /** One request to the server's channel list; answers its m_object array, or null when it can't be had. */
    private static JSONArray relay(String op, String channelId, int uid) {
        try {
            URL url = new URL(AppConfig.getBaseUrl() + "stub/rtc/" + op + "?channel="
                    + URLEncoder.encode(channelId, "UTF-8") + "&uid=" + uid);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            try (InputStream in = http.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray("m_object");
            }
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized int leaveChannel() {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        channel = null;
        session++;
        return 0;
    }

    public synchronized int updateChannelMediaOptions(ChannelMediaOptions options) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        if (options == null) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel == null) {
            return -Constants.ERR_NOT_IN_CHANNEL;
        }
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    public synchronized int setClientRole(int role) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    /** Answers the new stream's id (1 to 5: five streams per engine, as in the SDK). */
    public synchronized int createDataStream(DataStreamConfig config) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        if (config == null) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (dataStreams >= MAX_DATA_STREAMS) {
            return -Constants.ERR_TOO_MANY_DATA_STREAMS;
        }
        return ++dataStreams;
    }

    /** Accepts a message on one of this engine's streams while in a channel; no one else is there to get it. */
    public synchronized int sendStreamMessage(int streamId, byte[] message) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        if (channel == null) {
            return -Constants.ERR_NOT_IN_CHANNEL;
        }
        if (streamId < 1 || streamId > dataStreams || message == null) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (message.length > MAX_STREAM_MESSAGE_BYTES) {
            return -Constants.ERR_SIZE_TOO_LARGE;
        }
        return 0;
    }

    public synchronized int setParameters(String parameters) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        try {
            new JSONObject(parameters);
            return 0;
        } catch (JSONException | NullPointerException e) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
    }

    public synchronized int adjustRecordingSignalVolume(int volume) {
        if (destroyed) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        return volume < 0 || volume > 400 ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    // Audio and video settings: accepted, with nothing to carry them out on.

    public int muteLocalAudioStream(boolean muted) {
        return accepted();
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return accepted();
    }

    public int loadExtensionProvider(String path) {
        return accepted();
    }

    public int enableVideo() {
        return accepted();
    }

    public int enableAudio() {
        return accepted();
    }

    public int setAudioProfile(int profile, int scenario) {
        return accepted();
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return accepted();
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return accepted();
    }

    public int setVoiceBeautifierParameters(int preset, int param1, int param2) {
        return accepted();
    }

    public int setAudioEffectPreset(int preset) {
        return accepted();
    }

    public int setAudioEffectParameters(int preset, int param1, int param2) {
        return accepted();
    }

    public int enableInEarMonitoring(boolean enabled, int includeAudioFilters) {
        return accepted();
    }

    public int stopAudioMixing() {
        return accepted();
    }

    public int setupLocalVideo(VideoCanvas local) {
        return accepted();
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return accepted();
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return accepted();
    }

    public int switchCamera() {
        return accepted();
    }

    public int startPreview() {
        return accepted();
    }

    public int stopPreview() {
        return accepted();
    }

    private synchronized int accepted() {
        return destroyed ? -Constants.ERR_NOT_INITIALIZED : 0;
    }
}
