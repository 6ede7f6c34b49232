/*
 * Runs a group live video room: after camera and microphone permission it joins the RTC channel
 * named by roomId, either as broadcaster with a local preview or as audience. Room state comes
 * from the room-info request answered in onSuccess2, which replaces roomMembers and roomInfo and
 * redraws the host header; most socket and EventBus events just re-issue that request. Group chat
 * text and gift messages reach the screen through the IM listener, and messages this user sends
 * successfully are passed to the same handler. destroyRtc tears down the engine and the socket and
 * EventBus subscriptions, and is reached from leaving, closing, removal events and onDestroy.
 */
package com.drametra.langbor.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity2;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BigRoomTextBean;
import com.drametra.langbor.bean.ChatRoomInfoBean;
import com.drametra.langbor.bean.CustomMessageBean;
import com.drametra.langbor.bean.GiftBean;
import com.drametra.langbor.bean.RoomInfo;
import com.drametra.langbor.databinding.ActivityPartyVideoBinding;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.dialog.InputDialogFragment;
import com.drametra.langbor.rtc.GlobalSettings;
import com.drametra.langbor.rtc.RtcEngineEventHandler;
import com.drametra.langbor.rtc.RtcEngineHelp;
import com.drametra.langbor.socket.SocketMessageManager;
import com.drametra.langbor.socket.domain.SocketResponse;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.adapter.RoomAvatarAdapter;
import app.adapter.ChatTextAdapter;

import api.ApiUrls2;

import app.model.SocketEvent;

import app.callback.ValueCallback;

import app.util.DialogUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;
import app.util.AppHelper;

import app.chat2.JsonCallback;
import app.chat2.ChatCaller;

import app.image.PartyAdminDialogs;
import app.image.ChatLauncher;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.image.GlideImageLoader;
import app.image.SensitiveWordFilter;
import app.image.LoadingDialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派对直播
 */
public class PartyVideoActivity extends BaseNewActivity2<ActivityPartyVideoBinding> implements ResponseListener, RtcEngineEventHandler {

    /**
     * Created in initView and set to null by destroyRtc, so the engine teardown inside destroyRtc
     * runs at most once however many paths reach it.
     */
    public RtcEngine rtcEngine;
    /**
     * Maps a remote uid to the container its renderer was added to; setupRemoteVideo uses it to
     * skip uids already shown, and removeRemoteVideo uses it to clear them.
     */
    private Map<Integer, ViewGroup> remoteViewContainers = new ConcurrentHashMap<>();
    /**
     * roomId names both the IM group and the RTC channel and is parsed as an int for the token
     * request; tRoomId is what requestRoomInfo sends as roomId; actorId goes to the gift and
     * options dialogs and falls back to the current user's id.
     */
    public String roomId, actorId, tRoomId;

    /**
     * Read from the isAnchor extra; it selects the broadcaster or audience join after permission
     * is granted, and whether the mute button toggles the microphone directly.
     */
    public boolean anchor;   //是否是主播
    public RoomAvatarAdapter avatarAdapter;
    public ChatTextAdapter messageAdapter;
    public ChatRoomInfoBean hostBean;
    public TIMConversation conversation;
    /**
     * Kept as one instance so onDestroy removes the same listener object that initView added.
     */
    public MessageListener messageListener = new MessageListener();
    public int channelState;
    /**
     * Filled from the current user's t_id in initView and used as the uid for the audience join.
     */
    public int agoraUid;   //声网的uid
    public String localPath;
    /**
     * Inserted between the gift tip text and the gift name when a gift line is added to the chat
     * list.
     */
    public String tipPrefix = AppHelper.getStringById(R.string.ktv_msg_34);
    /**
     * Stays null until the first successful room-info reply; closeRoom and leaveRoom do nothing
     * while it is null.
     */
    public RoomInfo roomInfo;
    /**
     * Tracks the broadcaster's own mute toggle from the mute button.
     */
    boolean muted = false;
    /**
     * Replaced by every room-info reply; element 0 is treated as the room owner, and the rest feed
     * the member count and avatar row.
     */
    public List<ChatRoomInfoBean> roomMembers = new ArrayList<>();
    /**
     * Set to the muted user's id on event 40006 and reset to 0 on 40007.
     */
    public int mutedUserId = 0;

    /** 是否具备发言权 */
    public boolean canSpeak = false;
    /**
     * Set when local source value 0 reports state 3 with code 4, and cleared on the UI thread when
     * the same source later reports state 1 with code 0.
     */
    boolean localVideoReady = false;
    /**
     * Holds the uid of the most recent remote user reported by onUserJoined.
     */
    public int remoteUid;
    /**
     * Message ids passed to SocketMessageManager.subscribe; socketCallback switches on
     * response.mid, and ids without a case leave the screen unchanged.
     */
    int[] socketMids = new int[]{41001, 41002, 40006,
            40008, 5, 40003, 40003,
            40003, 41008, 40004};

    /**
     * Handles pushed socket messages by mid: 40003 tears down RTC and closes the screen, 40004 and
     * 40006 update the mute state, 40008 refreshes room info, 41001 shows the apply dialog, and 5
     * replaces the avatar list.
     */
    ValueCallback<SocketResponse> socketCallback = new ValueCallback<SocketResponse>() {
        @Override
        public void execute(SocketResponse response) {
            switch (response.mid) {
                case 40003:
                    destroyRtc();
                    ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_21));
                    finish();
                    break;
                case 40004:
                    handleMuteStatus(response.userId, response.status);
                    break;
                case 40006:
                    onUserMuted(response.userId);
                    break;
                case 40008:
                    requestRoomInfo();
                    break;
                case 41001:
                    PartyAdminDialogs.getInstance().showApplyDialog(response.nickName, response.userId, response.authorId, response.roomId, PartyVideoActivity.this);
                    break;
                case 5:
                    // content carries a JSON array of members; the avatar adapter exists only
                    // after the first refreshHostView.
                    List<ChatRoomInfoBean> list = JSON.parseArray(response.content, ChatRoomInfoBean.class);
                    if (list != null && avatarAdapter != null) {
                        // A null or empty list leaves the avatars already shown unchanged.
                        if (list.size() > 0) {
                            avatarAdapter.clearRooms();
                            avatarAdapter.setRooms(list);
                            avatarAdapter.notifyDataSetChanged();
                        }
                    }


                    break;

            }

        }
    };

    /**
     * Receives IM messages and keeps only those from the group conversation whose peer equals
     * roomId.
     */
    class MessageListener implements TIMMessageListener {


        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                TIMConversation conversation = msg.getConversation();
                if (conversation != null) {
                    if (conversation.getType() == TIMConversationType.Group) {
                        if (roomId.equals(conversation.getPeer())) {
                            handleMessage(msg);
                        }
                    }
                }
            }
            // Returning false lets other registered listeners receive the same messages.
            return false;
        }

        /**
         * Also called directly from the send success callbacks; it returns early once the activity
         * is finishing, so late callbacks do not touch its views.
         */
        public void handleMessage(TIMMessage msg) {
            if (msg == null || isFinishing()) {
                return;
            }
            //遍历元素，不同的元素进行不同的处理
            for (int i = 0; i < msg.getElementCount(); ++i) {
                TIMElem elem = msg.getElement(i);
                //获取当前元素的类型
                TIMElemType elemType = elem.getType();
                if (elemType == TIMElemType.Text) {
                    //处理文本消息
                    TIMTextElem textElem = (TIMTextElem) elem;
                    BigRoomTextBean bean = new BigRoomTextBean();
                    bean.content = textElem.getText();
                    bean.sender = msg.getSender();
                    bean.type = 1;
                    bean.nickName = msg.getSenderNickname();
                    messageAdapter.addMessage(bean);
                    // Keeps the newest message visible by scrolling to the last adapter position.
                    binding.rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);
                } else if (elemType == TIMElemType.Custom) {
                    //自定义消息
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    // Decoded with the platform default charset, matching the getBytes() call used
                    // when gifts are sent.
                    byte[] data = customElem.getData();
                    String json = new String(data);
                    // The payload is parsed twice: once into a bean for the gift animation, and
                    // again below only to read gift_name for the chat line.
                    parseCustomMessage(json);

                    String giftName = "";
                    try {
                        JSONObject object = new JSONObject(json);
                        giftName = object.optString("gift_name");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // optString returns an empty string when gift_name is absent, so no line is
                    // added. With gift_name "Rose" the line reads: ktv_tip_3 text, then tipPrefix,
                    // then "Rose".
                    if (!EmptyUtil.isEmptyString(giftName)) {
                        BigRoomTextBean bean = new BigRoomTextBean();
                        bean.content = AppHelper.getStringById(R.string.ktv_tip_3) + tipPrefix + giftName;
                        bean.type = 1;
                        bean.nickName = msg.getSenderNickname();
                        messageAdapter.addMessage(bean);
                        binding.rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);

                    }

                }
            }
        }
    }

    /**
     * Shows a loading dialog while permissions are requested; on grant it joins according to
     * anchor, and on denial it only dismisses the dialog without joining. The room-info request
     * starts at once, without waiting for the permission result.
     */
    @Override
    public void initData() {
        LoadingDialogManager.getInstance().show(PartyVideoActivity.this, AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(PartyVideoActivity.this).permission(AppHelper.cameraAudioBluetoothPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                if (anchor) {
                    startLocalPreviewAndJoin();
                } else {
                    joinChannelAsAudience();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Runs the interface's default denial handling before closing the loading dialog.
                OnPermissionCallback.super.onDenied(permissions, never);
                LoadingDialogManager.getInstance().dismiss();
            }

        });

        requestRoomInfo();
    }

    /**
     * Reads the room ids and role from the intent extras, then registers with EventBus, the IM
     * listener and the socket subscription; destroyRtc and onDestroy undo these registrations. The
     * RTC engine is also obtained here.
     */
    @Override
    public void initView() {
        localPath = getIntent().getStringExtra("localPath");
        GlideImageLoader.loadCircle(localPath, binding.imageBg);
        binding.dianBlackIv.setOnClickListener(this);
        binding.blackIv.setOnClickListener(this);
        EventBus.getDefault().register(this);
        binding.ivMute.setOnClickListener(this);
        actorId = getIntent().getStringExtra("actor_id");
        roomId = getIntent().getStringExtra("room_id");
        tRoomId = getIntent().getStringExtra("t_room_id");
        anchor = getIntent().getBooleanExtra("isAnchor", false);
        TIMManager.getInstance().addMessageListener(messageListener);
        // Cached for sendElement; sendGroupMessage looks the conversation up again from roomId
        // each time it runs.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId);
        SocketMessageManager.get().subscribe(socketCallback, socketMids);

        binding.giftIv.setOnClickListener(this);
        binding.rlInput.setOnClickListener(this);
        messageAdapter = new ChatTextAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.rvMessage.setLayoutManager(manager);
        binding.rvMessage.setAdapter(messageAdapter);

        // The horizontal avatar row receives its adapter later, in refreshHostView.
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvAvatar.setLayoutManager(manager1);


        // If obtaining the user info or the engine throws, the error is printed and rtcEngine
        // keeps whatever value it had.
        try {
            agoraUid = AppManager.getInstance().getUserInfo().t_id;
            rtcEngine = RtcEngineHelp.get().rtcEngine(PartyVideoActivity.this);
            if (anchor) {
                binding.ivMute.setVisibility(View.VISIBLE);
                binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);
            } else {
                binding.ivMute.setVisibility(View.GONE);
                // Audience members start without the right to speak; it is granted through event
                // 41009.
                canSpeak = false;
                binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an actor_id extra, the current user's id stands in as the actor.
        if (EmptyUtil.isEmptyString(actorId)) {
            actorId = String.valueOf(AppManager.getInstance().getUserInfo().t_id);
        }


    }

    /**
     * Does not call super, so Back opens the video options dialog instead of closing the screen;
     * the owner flag is true when member 0's id equals the current user's t_id, and false when no
     * members are known yet.
     */
    @Override
    public void onBackPressed() {
        if (EmptyUtil.isEmptyList(roomMembers)) {
            DialogUtil.showVideoOptions(this, actorId, false);
            return;
        }
        if (roomMembers.get(0).getUserId() == AppManager.getInstance().getUserInfo().t_id) {//房主
            DialogUtil.showVideoOptions(this, actorId, true);
        } else {
            DialogUtil.showVideoOptions(this, actorId, false);
        }

    }

    /**
     * Dispatches the buttons registered in initView by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_iv:
                if (EmptyUtil.isEmptyString(actorId)) {
                    // Fills an empty actorId from getUserId_2 before the gift dialog parses it as
                    // an int.
                    actorId = getUserId_2();
                }
                showGiftDialog();
                break;
            case R.id.dian_black_iv:
                if (EmptyUtil.isEmptyList(roomMembers)) {
                    DialogUtil.showVideoOptions(this, actorId, false);
                    return;
                }
                if (roomMembers.get(0).getUserId() == AppManager.getInstance().getUserInfo().t_id) {//房主
                    DialogUtil.showVideoOptions(this, actorId, true);
                } else {
                    DialogUtil.showVideoOptions(this, actorId, false);
                }

                break;
            case R.id.black_iv:
                showLeaveDialog();
                break;
            case R.id.rl_input:
                showInputDialog();
                break;

            case R.id.iv_mute:
                // The broadcaster flips muted and mutes or unmutes the local audio stream,
                // updating the icon to match.
                if (anchor) {   //房主直接切换
                    if (muted) {
                        muted = false;
                        binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);
                        rtcEngine.muteLocalAudioStream(false);
                    } else {
                        muted = true;
                        rtcEngine.muteLocalAudioStream(true);
                        binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
                        binding.ivMute.setColorFilter(0xFFFFFFFF);
                    }
                } else {
                    // An audience member who can speak gives up the microphone locally (flag and
                    // icon) and refreshes room info; one who cannot speak is handed to
                    // PartyAdminDialogs.exitRoom.
                    if (canSpeak) {
                        canSpeak = false;
                        binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
                        binding.ivMute.setColorFilter(0xFFFFFFFF);
                        requestRoomInfo();
                    } else {
                        PartyAdminDialogs.getInstance().exitRoom(this);
                    }
                }

                break;


            default:
                break;
        }


    }

    /**
     * Owner path for leaving: posts the close-room request and calls exitRoom from the response
     * callback.
     */
    private void closeRoom() {
        if (roomInfo == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userId", getUserId_2());
        param.put("roomId", String.valueOf(roomInfo.getRoomId()));
        OkHttpUtils.post().url(ApiUrls2.CLOSE_ROOM_URL).addParams("param", RequestParams.buildRequestParams(param)).build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                exitRoom();
            }
        });
    }

    /**
     * Posts the room-info request tagged 40001; that tag selects the branch in onSuccess2 that
     * rebuilds roomMembers and roomInfo.
     */
    public void requestRoomInfo() {
        Map<String, Object> param = ApiClient.userParams();
        param.put("roomId", tRoomId);
        param.put("userId", AppManager.getInstance().getUserInfo().t_id);
        ApiClient.postRequest(ApiUrls2.ROOM_INFO_URL, param, 40001, this);
    }

    /**
     * Asks for confirmation; confirm runs onLeaveConfirmed and cancel just dismisses the dialog.
     */
    public void showLeaveDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(AppHelper.getStringById(R.string.ktv_msg_24))
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> onLeaveConfirmed(dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                .create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Compares member 0's id as a string with getUserId_2. For example, member 0 with id 123 and
     * getUserId_2 returning "123" closes the room; any other user, or an empty member list, leaves
     * it.
     */
    private void onLeaveConfirmed(DialogInterface dialogInterface, int i) {

        if (EmptyUtil.isEmptyList(roomMembers)) {
            leaveRoom();
            return;
        }

        String roomUserId = String.valueOf(roomMembers.get(0).getUserId());
        if (getUserId_2().equals(roomUserId)) {
            closeRoom();
        } else {
            leaveRoom();
        }
    }

    /**
     * Releases RTC and closes the activity; it is called after a successful close-room or
     * leave-room response.
     */
    public void exitRoom() {
        destroyRtc();
        finish();
    }

    /*
     * 送礼物
     * */
    private void sendElement(TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        if (msg.addElement(elem) != 0) {
            ToastUtil.showToast(R.string.element_send_fail);
            return;
        }
        if (conversation != null) {
            if (elem != null) {
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        String content = getString(R.string.send_fail) + desc;
                        LogUtils.logWarning("content=" + content);
                        ToastUtil.showToastMessage(content);
                        // Passes the error code on to ChatLauncher.handleSendError after showing
                        // the failure text.
                        ChatLauncher.handleSendError(code);

                    }

                    @Override
                    public void onSuccess(TIMMessage tim) {
                        messageListener.handleMessage(tim);
                    }
                });
            } else {
                ToastUtil.showToast(R.string.element_send_fail);
            }
        } else {
            ToastUtil.showToast(R.string.tim_send_fail);
        }
    }

    /**
     * Removes the IM listener and runs destroyRtc again; the rtcEngine null check skips the engine
     * teardown if it already ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(messageListener);
        destroyRtc();
    }

    /**
     * Stops the gift animation, leaves the channel, and removes this handler before destroying the
     * engine, so no further engine callbacks reach the activity. It then unregisters from EventBus
     * and the socket manager.
     */
    private void destroyRtc() {
        if (binding.gifSv != null) binding.gifSv.stopAnimation();
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngineHelp.get().releaseFURender();
            RtcEngineHelp.get().removeRtcHandler(this);
            rtcEngine.stopPreview();
            RtcEngine.destroy();
            rtcEngine = null;
        }
        EventBus.getDefault().unregister(this);
        SocketMessageManager.get().unsubscribe(socketCallback);
    }

    /**
     * Status 1 for the current user unmutes local audio and shows ktv_msg_28; status 0 for the
     * current user only shows ktv_msg_29; for any other user the method has no effect.
     */
    private void handleMuteStatus(int userId, int status) {
        if (status == 1 && userId == AppManager.getInstance().getUserInfo().t_id) {
            rtcEngine.muteLocalAudioStream(false);
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_28));
        } else if (status == 0 && userId == AppManager.getInstance().getUserInfo().t_id) {
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_29));
        } else {
            if (status == 1) {
                if (userId == AppManager.getInstance().getUserInfo().t_id) {

                }
            }
        }
    }

    /**
     * Non-owner path for leaving: posts the leave-room request and exits from the response
     * callback; it does nothing while roomInfo is null.
     */
    private void leaveRoom() {
        if (roomInfo == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userId", getUserId_2());
        param.put("roomId", String.valueOf(roomInfo.getRoomId()));
        OkHttpUtils.post().url(ApiUrls2.LEAVE_ROOM_URL).addParams("param", RequestParams.buildRequestParams(param)).build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                exitRoom();
            }
        });
    }

    /**
     * Empty input shows a toast and keeps the dialog open. Non-empty input is run through the
     * sensitive-word filter, sent as a text element, and the dialog is dismissed without waiting
     * for the send result.
     */
    private void showInputDialog() {
        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setListener(new InputDialogFragment.SendListener() {
            @Override
            public void onSend(String content) {
                if (!TextUtils.isEmpty(content)) {
                    //调用 SDK 发送文本消息
                    content = SensitiveWordFilter.getInstance().filterText(getApplicationContext(), content);
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(content);
                    sendGroupMessage(elem, null);
                    inputDialog.dismiss();
                } else {
                    ToastUtil.showToast(R.string.please_input_text_message);
                }
            }
        });
        inputDialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Sends an element to the group for roomId. The optional callback receives false on a send
     * error, a null element or a missing conversation, and true after the sent message has been
     * shown through handleMessage.
     */
    private void sendGroupMessage(TIMElem elem, ValueCallback<Boolean> callback) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, this.roomId);
        if (conversation != null) {
            if (elem != null) {
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.logMessage("desc=" + desc);
                        ChatLauncher.handleSendError(code);
                        if (callback != null) {
                            callback.execute(false);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage tim) {

                        messageListener.handleMessage(tim);
                        if (callback != null) {
                            callback.execute(true);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.execute(false);
                }
            }
        } else {
            if (callback != null) {
                callback.execute(false);
            }
        }
    }

    /**
     * Order matters: the local canvas (uid 0) and encoder settings are set, the role becomes
     * broadcaster, and video plus preview start before the token request. The channel is joined
     * only when a non-empty token arrives. Any exception, such as a non-numeric roomId, is printed
     * and the join is skipped.
     */
    private void startLocalPreviewAndJoin() {
        try {
            if (binding.flLocalVideo.getChildCount() > 0) {
                binding.flLocalVideo.removeAllViews();
            }
            SurfaceView surfaceView = new SurfaceView(this);
            binding.flLocalVideo.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Uid 0 in the canvas binds the surface to the local camera rather than to a remote
            // user.
            rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(GlobalSettings.get().getVideoEncodingDimensionObject(), VideoEncoderConfiguration.FRAME_RATE.valueOf(GlobalSettings.get().getVideoEncodingFrameRate()), VideoEncoderConfiguration.STANDARD_BITRATE, VideoEncoderConfiguration.ORIENTATION_MODE.valueOf(GlobalSettings.get().getVideoEncodingOrientation())));
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            rtcEngine.enableVideo();
            rtcEngine.startPreview();
            ChatCaller.requestRoomToken(Integer.parseInt(roomId), new ValueCallback<String>() {
                @Override
                public void execute(String instance) {
                    if (!EmptyUtil.isEmptyString(instance)) {
                        ChannelMediaOptions channelMediaOptions = RtcEngineHelp.get().getChannelMediaOptions();
                        // joinChannel returns 0 or a negative error code; Math.abs turns it into
                        // the positive code that getErrorDescription expects, and the result is
                        // only logged.
                        LogUtils.logMessage("加入房间：" + RtcEngine.getErrorDescription(Math.abs(rtcEngine.joinChannel(instance, String.valueOf(roomId), AppManager.getInstance().getUserInfo().t_id, channelMediaOptions))));
                    } else {
                        LogUtils.logWarning("创建失败，请重试");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests a token for roomId and joins with the shared media options switched to
     * live-broadcasting audience, subscribing to remote audio and video automatically. A
     * non-numeric roomId throws, and the exception message is logged.
     */
    private void joinChannelAsAudience() {
        try {
            ChatCaller.requestRoomToken(Integer.parseInt(roomId), new ValueCallback<String>() {
                @Override
                public void execute(String instance) {
                    if (!EmptyUtil.isEmptyString(instance)) {
                        ChannelMediaOptions channelMediaOptions = RtcEngineHelp.get().getChannelMediaOptions();
                        channelMediaOptions.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
                        channelMediaOptions.clientRoleType = Constants.CLIENT_ROLE_AUDIENCE;
                        channelMediaOptions.autoSubscribeVideo = channelMediaOptions.autoSubscribeAudio = true;
                        LogUtils.logMessage("观众加入房间：" + RtcEngine.getErrorDescription(Math.abs(rtcEngine.joinChannel(instance, String.valueOf(roomId), agoraUid, channelMediaOptions))));
                    } else {
                        LogUtils.logWarning("创建失败，请重试");
                    }
                }
            });
        } catch (Exception exception) {
            LogUtils.logMessage("exception=" + exception.getMessage());
        }
    }

    /**
     * Called only when roomMembers is non-empty. Member 0 fills the host header; the number shown
     * is size minus one; the avatar row takes at most members 1 and 2. With 5 members it shows "4"
     * and two avatars. A new adapter replaces the one that socket message 5 updates.
     */
    private void refreshHostView() {
        hostBean = roomMembers.get(0);
        if (hostBean != null) {
            GlideImageLoader.loadCircle(hostBean.handImg, binding.headIv);
            binding.textName.setText(hostBean.nickName);
        }
        int roomsSize = roomMembers.size() - 1;
        if (roomsSize > 0) {
            binding.textNumber.setVisibility(View.VISIBLE);
            binding.textNumber.setText(roomsSize + "");
        } else {
            binding.textNumber.setVisibility(View.GONE);
        }

        List<ChatRoomInfoBean> avatarList = new ArrayList<>();
        for (int i = 1; i < roomMembers.size(); i++) {
            if (i < 3) avatarList.add(roomMembers.get(i));
        }

        avatarAdapter = new RoomAvatarAdapter(this, avatarList);
        binding.rvAvatar.setAdapter(avatarAdapter);
    }

    /**
     * Receives socket events through EventBus on the main thread. Every handled case except 40003
     * ends by refreshing room info, so the member list follows each change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketEvent event) {
        SocketResponse response = event.getResponse();
        if (response == null) return;
        switch (response.mid) {
            case 40001:
            case 40002:
                requestRoomInfo();

                break;
            case 40003:
                destroyRtc();
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_21));
                finish();
                break;
            case 40004:
                handleMuteStatus(response.userId, response.status);
                requestRoomInfo();
                break;
            case 40005:
                if (response.userId == AppManager.getInstance().getUserInfo().t_id) {
                    canSpeak = false;
                    binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
                }
                requestRoomInfo();
                break;
            case 40006:
                mutedUserId = response.userId;
                onUserMuted(mutedUserId);
                requestRoomInfo();
                break;
            case 40007:
                mutedUserId = 0;
                onUserUnmuted(response.userId);
                requestRoomInfo();
                break;
            // When applyStatus is 1 for the current user, the role becomes broadcaster, local
            // audio is unmuted and canSpeak is set; any other status only shows ktv_msg_18.
            case 41009: //用户申请语音
                if (response.userId == AppManager.getInstance().getUserInfo().t_id) {
                    if (response.applyStatus == 1) {
                        binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);
                        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                        rtcEngine.muteLocalAudioStream(false);
                        canSpeak = true;
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_17));
                    } else {
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_18));
                    }
                }

                requestRoomInfo();

                break;
            case 41006:
                handleKicked();
                requestRoomInfo();
                break;
            case 41007:
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_19));
                requestRoomInfo();
                break;
            case 41008:
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_20));
                requestRoomInfo();
                break;
        }

    }

    /**
     * Shows ktv_msg_27, releases RTC and closes the screen.
     */
    private void handleKicked() {
        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_27));
        destroyRtc();
        finish();
    }

    /**
     * Acts only for the current user: switches the icon to disabled, mutes local audio and shows
     * ktv_msg_26.
     */
    private void onUserMuted(int userId) {
        if (userId == AppManager.getInstance().getUserInfo().t_id) {
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
            rtcEngine.muteLocalAudioStream(true);
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_26));
        }
    }

    /**
     * Shows ktv_msg_25 only when the current user is the one unmuted; audio is not changed here.
     */
    private void onUserUnmuted(int userId) {
        if (userId == AppManager.getInstance().getUserInfo().t_id) {
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_25));
        }
    }

    /**
     * For a bean with type "0" the gift name becomes the gold label; the animation from
     * gift_gif_url then plays in gifSv. Parse errors are printed and ignored.
     */
    private void parseCustomMessage(String json) {
        try {
            CustomMessageBean bean = CustomMessageBean.parseBean(json);
            if (bean != null) {
                if (bean.type.equals("0")) {
                    bean.gift_name = getResources().getString(R.string.gold);
                }
                PartyAdminDialogs.getInstance().playSvgaAnimation(bean.gift_gif_url, this, binding.gifSv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGiftDialog() {
        // actorId must parse as an int here, otherwise the dialog is not shown and the exception
        // propagates.
        GiftDialog giftDialog = new GiftDialog(PartyVideoActivity.this, Integer.parseInt(actorId)) {


            @Override
            public void onRewardSent(GiftBean beans, int selectNum) {
                // Builds a custom payload of type "1" from the chosen gift and the sender's name
                // and avatar, serializes it with fastjson, and sends it as a custom element.
                CustomMessageBean bean = new CustomMessageBean();
                bean.type = "1";
                bean.gift_id = beans.t_gift_id;
                bean.gift_name = beans.t_gift_name;
                bean.gift_still_url = beans.t_gift_still_url;
                bean.gift_gif_url = beans.t_gift_gif_url;
                bean.gold_number = beans.t_gift_gold;
                bean.nickName = AppManager.getInstance().getUserInfo().t_nickName;
                bean.headUrl = AppManager.getInstance().getUserInfo().headUrl;
                String giftGson = JSON.toJSONString(bean);
                if (!TextUtils.isEmpty(giftGson)) {
                    TIMCustomElem customElem = new TIMCustomElem();
                    customElem.setData(giftGson.getBytes());
                    customElem.setDesc(PartyVideoActivity.this.getString(R.string.get_a_gift));
                    sendElement(customElem);
                }
            }
        };
        giftDialog.show();

    }


    /**
     * Creates one renderer per remote uid and skips uids already mapped. Every uid maps to
     * flLocalVideo, the same frame that holds the local preview, and the room info is refreshed
     * afterwards.
     */
    private void setupRemoteVideo(int uid) {
        if (remoteViewContainers.containsKey(uid)) {
            return;
        }
        SurfaceView surface = RtcEngine.CreateRendererView(this);
        // Puts the remote surface above the local preview surface in the same frame.
        surface.setZOrderMediaOverlay(true);
        ViewGroup container = binding.flLocalVideo;
        remoteViewContainers.put(uid, container);
        container.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        requestRoomInfo();
    }

    /**
     * Announces the join to the group with a custom "joined" message carrying the current user's
     * id; no callback is passed, so send failures are only logged.
     */
    @Override
    public void onJoinChannelSuccess(String s, int i, int i1) {
        LogUtils.logWarning("频道已创建 channel=" + s + "uid=" + i + "elapsed=" + i1);

        sendGroupMessage(ImCustomMessage.buildRoomMessage("joined", AppManager.getInstance().getUserInfo().t_id, 0, ""), null);
    }

    /**
     * Engine callbacks arrive off the main thread, so view removal is posted to the UI thread.
     */
    @Override
    public void onUserOffline(final int i, int i1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logMessage("用户离开房间");
                removeRemoteVideo(i);
            }
        });
    }

    /**
     * Acts only when at least one remote view is registered: it detaches the renderer for the uid
     * with a null canvas, clears and forgets its container if mapped, then closes the activity.
     */
    private void removeRemoteVideo(int uid) {
        if (remoteViewContainers != null && remoteViewContainers.size() > 0) {
            rtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            if (remoteViewContainers.get(uid) != null) {
                remoteViewContainers.get(uid).removeAllViews();
                remoteViewContainers.remove(uid);
            }
            finish();
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    /**
     * Compares source type and state codes directly; see localVideoReady for the two combinations
     * it reacts to.
     */
    @Override
    public void onLocalVideoStateChanged(Constants.VideoSourceType sourceType, int state, int error) {
        if (sourceType.getValue() == 0 && state == 3 && error == 4) {
            localVideoReady = true;
        }

        if (sourceType.getValue() == 0 && state == 1 && error == 0 && localVideoReady) {
            runOnUiThread(() -> resetLocalVideoFlag());
        }
    }

    private void resetLocalVideoFlag() {
        localVideoReady = false;
    }

    /**
     * Records the uid and builds its renderer on the UI thread, because engine callbacks do not
     * run there.
     */
    @Override
    public void onUserJoined(final int i, int i1) {
        LogUtils.logWarning("uid=" + i + "elapsed=" + i1);
        remoteUid = i;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupRemoteVideo(i);

            }
        });
    }


    /**
     * Accepts result codes "1" or "200" and handles only tid 40001. roomInfo is updated even when
     * the member list is empty, but the host view is redrawn only for a non-empty list.
     */
    @Override
    public void onSuccess2(JSONObject response, int tid, ApiResult result) {
        if (response == null) return;
        if (result == null) return;
        if (!EmptyUtil.isEmptyString(result.getCode())) {
            if ("1".equals(result.getCode()) || "200".equals(result.getCode())) {
                switch (tid) {
                    case 40001:
                        roomMembers = JsonParser.parseRoomUserList(response);
                        roomInfo = JsonParser.parseRoomInfo(response);
                        if (roomMembers != null) {
                            if (roomMembers.size() > 0) {
                                refreshHostView();
                            }
                        }

                        break;
                }
            }
        }
    }


    /**
     * Nothing needs to happen when a request finishes.
     */
    @Override
    public void onFinish2() {

    }

    /**
     * Request errors are ignored, so roomMembers and roomInfo keep their previous values.
     */
    @Override
    public void onError2(Exception exception) {

    }

}
