package com.drametra.langbor.rtc;

import com.drametra.langbor.base.AppManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

/**
 * The one RTC engine of the app, shared by the call screens and the party rooms. Each screen
 * registers itself as a handler and gets the engine's events until it removes itself.
 */
public class RtcEngineHelp {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    private static final RtcEngineHelp instance = new RtcEngineHelp();

    private final List<RtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();

    /** Hands every engine event on to the registered screens. */
    private final IRtcEngineEventHandler events = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (RtcEngineEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (RtcEngineEventHandler handler : handlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (RtcEngineEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            for (RtcEngineEventHandler handler : handlers) {
                handler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
            for (RtcEngineEventHandler handler : handlers) {
                handler.onLocalVideoStateChanged(source, state, error);
            }
        }
    };

    private RtcEngineHelp() {
    }

    public static RtcEngineHelp get() {
        return instance;
    }

    /**
     * The shared engine, created again after RtcEngine.destroy(); the handler gets its events
     * from now on. Throws when the engine can't be created.
     */
    public RtcEngine rtcEngine(RtcEngineEventHandler handler) throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.mContext = AppManager.getInstance();
        config.mAppId = APP_ID;
        config.mEventHandler = events;
        config.mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
        RtcEngine engine = RtcEngine.create(config);
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
        return engine;
    }

    /** A broadcaster's options: publishes camera and microphone, takes the others' audio and video. */
    public ChannelMediaOptions getChannelMediaOptions() {
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
        options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
        options.publishCameraTrack = true;
        options.publishMicrophoneTrack = true;
        options.autoSubscribeAudio = true;
        options.autoSubscribeVideo = true;
        return options;
    }

    /**
     * Ends the FaceUnity beauty renderer of the camera. FaceUnity's renderer is native and not in
     * this build, so no renderer was started and there is nothing to free.
     */
    public void releaseFURender() {
    }

    public void removeRtcHandler(RtcEngineEventHandler handler) {
        handlers.remove(handler);
    }
}
