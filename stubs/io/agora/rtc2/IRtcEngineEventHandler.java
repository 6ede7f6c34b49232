// Stand-in for Agora RTC 4.x (io.agora.rtc2.IRtcEngineEventHandler): the engine's callbacks that
// the callers override; each does nothing unless overridden. The stand-in engine calls them on
// its own event thread, as the SDK does.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }
}
