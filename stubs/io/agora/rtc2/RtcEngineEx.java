// Stand-in for Agora RTC 4.x (io.agora.rtc2.RtcEngineEx): the engine type that RtcEngine.create
// answers (the SDK's engine is an RtcEngineEx too); the multi-channel members are not called.
package io.agora.rtc2;

public class RtcEngineEx extends RtcEngine {

    RtcEngineEx(IRtcEngineEventHandler handler) {
        super(handler);
    }
}
