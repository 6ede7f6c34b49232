package com.drametra.langbor.rtc;

import io.agora.rtc2.Constants;

/**
 * The engine events a screen gets from RtcEngineHelp's shared engine. They arrive on the engine's
 * own thread, so view changes must be posted to the main thread.
 */
public interface RtcEngineEventHandler {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error);
}
