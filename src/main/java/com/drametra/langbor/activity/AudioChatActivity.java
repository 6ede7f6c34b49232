package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Context;

import com.drametra.langbor.bean.AVChatBean;
import com.drametra.langbor.databinding.ActivityAudioChatBinding;

/**
 * The voice call: the peer's picture and name, no video.
 */
public class AudioChatActivity extends CallActivity<ActivityAudioChatBinding> {

    /** Opens the caller's screen of a call ChatCaller placed. */
    public static void startCall(Activity activity, AVChatBean bean) {
        open(activity, bean, AudioChatActivity.class);
    }

    /** Opens the callee's ringing screen of a call the socket announced. */
    public static void startIncoming(Context context, AVChatBean bean) {
        open(context, bean, AudioChatActivity.class);
    }

    @Override
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected void prepareMedia() {
        rtcEngine.enableAudio();
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
    }
}
