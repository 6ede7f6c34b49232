package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity2;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AVChatBean;
import com.drametra.langbor.rtc.RtcEngineEventHandler;
import com.drametra.langbor.rtc.RtcEngineHelp;
import com.drametra.langbor.socket.SocketMessageManager;
import com.drametra.langbor.socket.domain.SocketResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiUrls;
import app.callback.ValueCallback;
import app.chat.CallOfferReceiver;
import app.chat.CallSignalManager;
import app.chat2.JsonCallback;
import app.image.GlideImageLoader;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import okhttp3.Call;

/**
 * A one-to-one call screen for either side. The caller (bean.isRequest) joins the room at once
 * and waits for the socket's answer; the callee sees accept and refuse, and joins on accept. The
 * peer's RTC uid is his user id. Ending, from either side, tells the server, sends the call-end
 * notice and the report through CallSignalManager, and closes the screen.
 */
public abstract class CallActivity<T extends ViewBinding> extends BaseNewActivity2<T> implements RtcEngineEventHandler {

    public Handler mHandler = new Handler(Looper.getMainLooper());

    protected AVChatBean bean;
    protected RtcEngine rtcEngine;
    protected boolean connected;
    private boolean ended;
    private boolean muted;
    private long connectedAt;

    /** The ringtone while the callee's phone rings. */
    private Ringtone ringtone;
    private TextView stateTv;
    private TextView timeTv;
    private TextView muteTv;

    static void open(Context context, AVChatBean bean, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sets up the engine's media before joining (camera for video). */
    protected abstract void prepareMedia();

    /** Shows the peer's video once the call is connected; the name and picture show from the start. */
    protected void showPeer() {
    }

    protected abstract boolean isVideo();

    @Override
    public void initView() {
        bean = (AVChatBean) getIntent().getSerializableExtra("bean");
        stateTv = findViewById(R.id.state_tv);
        timeTv = findViewById(R.id.time_tv);
        muteTv = findViewById(R.id.mute_tv);
        TextView nameTv = findViewById(R.id.name_tv);
        nameTv.setText(TextUtils.isEmpty(bean.otherName) ? "ID:" + bean.t_idcard : bean.otherName);
        if (!TextUtils.isEmpty(bean.otherHead)) {
            GlideImageLoader.loadCircle(bean.otherHead, (ImageView) findViewById(R.id.head_iv));
        }
        for (int id : new int[]{R.id.accept_tv, R.id.refuse_tv, R.id.hang_up_tv, R.id.mute_tv}) {
            findViewById(id).setOnClickListener(this);
        }
        if (bean.isRequest) {
            stateTv.setText(R.string.call_waiting);
            showButtons(R.id.hang_up_tv);
        } else {
            stateTv.setText(isVideo() ? R.string.call_invite_video : R.string.call_invite_voice);
            showButtons(R.id.refuse_tv, R.id.accept_tv);
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        SocketMessageManager.get().subscribe(socketListener, CallOfferReceiver.MID_CALL_ACCEPTED,
                CallOfferReceiver.MID_CALL_REFUSED, CallOfferReceiver.MID_CALL_ENDED);
    }

    @Override
    public void initData() {
        if (bean.isRequest) {
            join();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.accept_tv) {
            accept();
        } else if (id == R.id.refuse_tv) {
            endCall(ApiUrls.REFUSE_CALL);
        } else if (id == R.id.hang_up_tv) {
            endCall(ApiUrls.HANG_UP);
        } else if (id == R.id.mute_tv) {
            muted = !muted;
            rtcEngine.muteLocalAudioStream(muted);
            muteTv.setText(muted ? R.string.call_unmute : R.string.call_mute);
        }
    }

    /** Only these of the buttons show; 0 stands for none. */
    protected void showButtons(int... ids) {
        for (int id : new int[]{R.id.accept_tv, R.id.refuse_tv, R.id.hang_up_tv, R.id.mute_tv, R.id.switch_tv}) {
            View button = findViewById(id);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
        for (int id : ids) {
            if (id != 0) {
                findViewById(id).setVisibility(View.VISIBLE);
            }
        }
    }

    private void join() {
        try {
            rtcEngine = RtcEngineHelp.get().rtcEngine(this);
            prepareMedia();
            ChannelMediaOptions options = RtcEngineHelp.get().getChannelMediaOptions();
            options.publishCameraTrack = isVideo();
            int result = rtcEngine.joinChannel(bean.sign, String.valueOf(bean.roomId),
                    AppManager.getInstance().getUserInfo().t_id, options);
            LogUtils.logMessage("join call: " + RtcEngine.getErrorDescription(Math.abs(result)));
        } catch (Exception e) {
            LogUtils.logWarning("rtc: " + e.getMessage());
            ToastUtil.showToast(R.string.system_error);
            endCall(bean.isRequest ? ApiUrls.HANG_UP : ApiUrls.REFUSE_CALL);
        }
    }

    private void accept() {
        post(ApiUrls.ACCEPT_CALL, new ValueCallback<BaseResponse<String>>() {
            @Override
            public void execute(BaseResponse<String> response) {
                if (ended || isFinishing()) return;
                if (response != null && response.m_istatus == 1) {
                    join();
                    onConnected();
                } else {
                    ToastUtil.showToastMessage(response == null ? getString(R.string.system_error) : response.m_strMessage);
                    endCall(null);
                }
            }
        });
    }

    private void onConnected() {
        if (connected || ended) return;
        connected = true;
        stopRinging();
        connectedAt = SystemClock.elapsedRealtime();
        stateTv.setVisibility(View.GONE);
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setText(talkTime());
        showButtons(R.id.mute_tv, R.id.hang_up_tv, isVideo() ? R.id.switch_tv : 0);
        showPeer();
        mHandler.postDelayed(ticker, 1000);
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            timeTv.setText(talkTime());
            mHandler.postDelayed(this, 1000);
        }
    };

    /** "mm:ss" of talk, "00:00" when never connected. */
    private String talkTime() {
        long seconds = connected ? (SystemClock.elapsedRealtime() - connectedAt) / 1000 : 0;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Ends the call once: url tells the server (null when the server told us), then the notice and
     * the report go out and the screen closes.
     */
    protected void endCall(String url) {
        if (ended) return;
        ended = true;
        mHandler.removeCallbacks(ticker);
        bean.connectTime = talkTime();
        if (url != null) {
            post(url, null);
        }
        CallSignalManager.getInstance().reportCallRequest(bean);
        CallSignalManager.getInstance().onCallEnded(bean);
        release();
        finish();
    }

    private void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    private void release() {
        stopRinging();
        SocketMessageManager.get().unsubscribe(socketListener);
        RtcEngineHelp.get().removeRtcHandler(this);
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            rtcEngine.stopPreview();
        }
    }

    private final ValueCallback<SocketResponse> socketListener = new ValueCallback<SocketResponse>() {
        @Override
        public void execute(SocketResponse response) {
            if (response.roomId != bean.roomId) return;
            if (response.mid == CallOfferReceiver.MID_CALL_ACCEPTED) {
                onConnected();
            } else if (response.mid == CallOfferReceiver.MID_CALL_REFUSED) {
                ToastUtil.showToast(bean.isRequest ? R.string.call_refused : R.string.call_cancelled);
                endCall(null);
            } else if (response.mid == CallOfferReceiver.MID_CALL_ENDED) {
                ToastUtil.showToast(R.string.call_ended);
                endCall(null);
            }
        }
    };

    private void post(String url, final ValueCallback<BaseResponse<String>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppManager.getInstance().getUserInfo().t_id);
        map.put("roomId", bean.roomId);
        OkHttpUtils.post().url(url)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (callback != null) callback.execute(null);
            }

            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                if (callback != null) callback.execute(response);
            }
        });
    }

    @Override
    public void onBackPressed() {
        endCall(connected || bean.isRequest ? ApiUrls.HANG_UP : ApiUrls.REFUSE_CALL);
    }

    @Override
    protected void onDestroy() {
        if (!ended) {
            endCall(connected || bean.isRequest ? ApiUrls.HANG_UP : ApiUrls.REFUSE_CALL);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        LogUtils.logMessage("call joined " + channel + " as " + uid);
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid == bean.otherId && !ended) onConnected();
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid == bean.otherId) endCall(ApiUrls.HANG_UP);
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    @Override
    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
    }
}
