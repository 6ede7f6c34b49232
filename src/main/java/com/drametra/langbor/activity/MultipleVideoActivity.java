package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.MansionUserInfoBean;
import com.drametra.langbor.bean.MultipleChatInfo;
import com.drametra.langbor.bean.Role;
import com.drametra.langbor.databinding.ActivityMultipleRoomBinding;
import com.drametra.langbor.databinding.ItemMultipleRoleBinding;
import com.drametra.langbor.dialog.MansionInviteDialog;
import com.drametra.langbor.rtc.RtcEngineEventHandler;
import com.drametra.langbor.rtc.RtcEngineHelp;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;
import app.callback.ValueCallback;
import app.chat2.JsonCallback;
import app.image.MultipleRoleActions;
import app.util.AppHelper;
import app.util.RequestParams;
import app.util.ToastUtil;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

/**
 * A multi-person video room of a mansion (MultipleAudioActivity: the same without video). Joins
 * the RTC channel with the token in MultipleChatInfo.sign, then the room on the server; seats fill
 * from the server's members as users join the channel and empty as they leave it. The seat
 * actions (own mute, a seat's sound, the host's kick) are MultipleRoleActions'.
 */
public class MultipleVideoActivity extends AppCompatActivity implements RtcEngineEventHandler {

    private static final int SEATS = 6;

    public final List<Role> roles = new ArrayList<>();
    /** Seat 0: the user who made the room. */
    public Role hostRole;
    /** The own seat once seated. */
    public Role selfRole = new Role();
    public RecyclerView.Adapter<SeatHolder> adapter;
    public RtcEngine rtcEngine;
    public SVGAImageView mGifSv;
    protected MultipleChatInfo info;
    private TIMConversation conversation;
    private int hostId;

    /** Opens the room of info (an audio room, chatType 2, in MultipleAudioActivity); create: this user made it. */
    public static void start(Activity activity, MultipleChatInfo info, boolean create) {
        Intent intent = new Intent(activity, info.chatType == 2 ? MultipleAudioActivity.class : MultipleVideoActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("create", create);
        activity.startActivity(intent);
    }

    protected boolean hasVideo() {
        return true;
    }

    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                TIMConversation c = msg.getConversation();
                if (c != null && c.getType() == TIMConversationType.Group && c.getPeer().equals(String.valueOf(info.mansionRoomId))) {
                    handleMessage(msg);
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMultipleRoomBinding binding = ActivityMultipleRoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        info = (MultipleChatInfo) getIntent().getSerializableExtra("info");
        if (getIntent().getBooleanExtra("create", false)) hostId = myId();
        mGifSv = binding.gifSv;
        binding.titleTv.setText(info.roomName);
        binding.closeTv.setOnClickListener(v -> finish());
        binding.inviteTv.setOnClickListener(v -> new MansionInviteDialog(this, info.mansionId).show());
        for (int i = 0; i < SEATS; i++) {
            roles.add(new Role());
        }
        hostRole = roles.get(0);
        adapter = new SeatAdapter();
        binding.seatsRv.setLayoutManager(new GridLayoutManager(this, 2));
        binding.seatsRv.setAdapter(adapter);
        TIMManager.getInstance().addMessageListener(messageListener);
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(info.mansionRoomId));
        XXPermissions.with(this).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                joinChannel();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtil.showToast(R.string.permission_camera_microphone);
                finish();
            }
        });
    }

    private void joinChannel() {
        try {
            rtcEngine = RtcEngineHelp.get().rtcEngine(this);
            ChannelMediaOptions options = RtcEngineHelp.get().getChannelMediaOptions();
            options.publishCameraTrack = options.autoSubscribeVideo = hasVideo();
            if (hasVideo()) rtcEngine.enableVideo();
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            if (rtcEngine.joinChannel(info.sign, String.valueOf(info.mansionRoomId), myId(), options) == 0) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.showToastMessage("进入房间失败");
        finish();
    }

    private static int myId() {
        return AppManager.getInstance().getUserInfo().t_id;
    }

    /** Joins (join) or reads the room on the server and seats its members (only uid's, if not 0). */
    private void loadRoom(boolean join, int uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", myId());
        map.put("roomId", info.mansionRoomId);
        OkHttpUtils.post().url(join ? ApiUrls2.mansionJoinRoomUrl : ApiUrls2.mansionRoomInfoUrl)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build().execute(new JsonCallback<BaseResponse<JSONObject>>() {
            @Override
            public void onResponse(BaseResponse<JSONObject> response, int id) {
                if (isFinishing() || response == null) return;
                if (response.m_istatus != 1 || response.m_object == null) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                    if (join) finish();
                    return;
                }
                hostId = response.m_object.getIntValue("hostId");
                List<MansionUserInfoBean> users = response.m_object.getJSONArray("users").toJavaList(MansionUserInfoBean.class);
                if (uid != 0) users.removeIf(user -> user.t_id != uid);
                seat(users);
            }
        });
    }

    /** The host on seat 0, each other member on the first free seat; members already seated stay. */
    private void seat(List<MansionUserInfoBean> users) {
        for (MansionUserInfoBean user : users) {
            if (seated(user.t_id)) continue;
            Role role = user.t_id == hostId ? hostRole : freeRole();
            if (role == null || (role == hostRole && hostRole.isJoinRoom)) continue;
            MultipleRoleActions.getInstance().bindRoleUser(user.t_id, role, user, this);
        }
        for (Role role : roles) {
            if (role.isJoinRoom && role.uid == myId()) selfRole = role;
        }
        adapter.notifyDataSetChanged();
    }

    private boolean seated(int uid) {
        for (Role role : roles) {
            if (role.isJoinRoom && role.uid == uid) return true;
        }
        return false;
    }

    private Role freeRole() {
        for (Role role : roles) {
            if (role != hostRole && !role.isJoinRoom) return role;
        }
        return null;
    }

    /** Empties the seat of the user (who left, or was moved out by the host). */
    public void kickUser(int uid) {
        for (Role role : roles) {
            if (role.isJoinRoom && role.uid == uid) {
                role.reset();
                adapter.notifyItemChanged(roles.indexOf(role));
            }
        }
    }

    /** Sends a room message; callback (may be null) gets whether it went. */
    public void sendElement(TIMCustomElem elem, ValueCallback<Boolean> callback) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.showToast(R.string.send_fail);
                if (callback != null) callback.execute(false);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                handleMessage(sent);
                if (callback != null) callback.execute(true);
            }
        });
    }

    /** A "kickUser" room message closes this screen for the kicked user and empties the seat for the others. */
    private void handleMessage(TIMMessage msg) {
        if (isFinishing()) return;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (!(elem instanceof TIMCustomElem)) continue;
            ImCustomMessage message = JSON.parseObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8), ImCustomMessage.class);
            if (message != null && "kickUser".equals(message.getImType())) {
                MultipleRoleActions.getInstance().leaveOrKick(message.otherId, message.senderId, this);
            }
        }
    }

    protected void toggleMute(Role role, ImageView image) {
        MultipleRoleActions.getInstance().toggleMuteVideo(role, image, this);
    }

    protected void confirmKick(Role role) {
        MultipleRoleActions.getInstance().confirmKick(this, role);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        runOnUiThread(() -> loadRoom(true, 0));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        runOnUiThread(() -> loadRoom(false, uid));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        runOnUiThread(() -> kickUser(uid));
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    @Override
    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {
    }

    @Override
    protected void onDestroy() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        RtcEngineHelp.get().removeRtcHandler(this);
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            Map<String, Object> map = new HashMap<>();
            map.put("userId", myId());
            map.put("roomId", info.mansionRoomId);
            OkHttpUtils.post().url(ApiUrls2.mansionLeaveRoomUrl).addParams("param", RequestParams.buildRequestParams(map))
                    .build().execute(new JsonCallback<BaseResponse<String>>() {
                @Override
                public void onResponse(BaseResponse<String> response, int id) {
                }
            });
        }
        super.onDestroy();
    }

    static class SeatHolder extends RecyclerView.ViewHolder {
        final ItemMultipleRoleBinding binding;

        SeatHolder(ItemMultipleRoleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private class SeatAdapter extends RecyclerView.Adapter<SeatHolder> {
        @NonNull
        @Override
        public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SeatHolder(ItemMultipleRoleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SeatHolder holder, int position) {
            ItemMultipleRoleBinding b = holder.binding;
            Role role = roles.get(position);
            boolean self = role.isJoinRoom && role.uid == myId();
            boolean other = role.isJoinRoom && !self;
            b.nickTv.setText(role.isJoinRoom ? role.getNickName() : getString(R.string.multiple_room_empty_seat));
            Glide.with(MultipleVideoActivity.this).load(role.userInfo == null ? null : role.userInfo.t_handImg)
                    .placeholder(R.drawable.default_head_img).transform(new CircleCrop()).into(b.headIv);
            b.headIv.setVisibility(role.isJoinRoom ? View.VISIBLE : View.INVISIBLE);
            b.videoFl.removeAllViews();
            if (hasVideo() && role.isJoinRoom && rtcEngine != null) {
                SurfaceView surface = RtcEngine.CreateRendererView(MultipleVideoActivity.this);
                b.videoFl.addView(surface);
                if (self) {
                    rtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
                } else {
                    rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, role.uid));
                }
            }
            b.muteIv.setVisibility(self ? View.VISIBLE : View.GONE);
            b.muteIv.setImageResource(role.muted ? R.drawable.multiple_chat_mute_selected : R.drawable.multiple_chat_mute_unselected);
            b.muteIv.setOnClickListener(v -> toggleMute(role, b.muteIv));
            b.speakerIv.setVisibility(other ? View.VISIBLE : View.GONE);
            b.speakerIv.setImageResource(role.mutedAudio ? R.drawable.multiple_chat_speaker_selected : R.drawable.multiple_chat_speaker_unselected);
            b.speakerIv.setOnClickListener(v -> MultipleRoleActions.getInstance().toggleSpeaker(role, b.speakerIv, MultipleVideoActivity.this));
            b.kickTv.setVisibility(other && hostId == myId() ? View.VISIBLE : View.GONE);
            b.kickTv.setOnClickListener(v -> confirmKick(role));
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }
    }
}
