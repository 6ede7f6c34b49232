/*
 * Runs a voice party room: it joins an Agora RTC channel named by roomId using a fetched token,
 * shows the Tencent IM group chat for that id, and fills an eight-seat grid from a room-info
 * request that is answered in onSuccess2 as type 40001. Server pushes arrive both as EventBus
 * SocketEvent posts in onEvent and through the socketListener subscription. Most of them end in
 * requestRoomUpdate or a change to micOn, selfMuted and the engine's local audio. initView must
 * store the intent extras before initData joins, since joining parses roomId and reads isAnchor.
 * Leaving by the exit dialog sends a leave or step-down request, then releaseRoom undoes
 * initView's registrations.
 */
package com.drametra.langbor.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.drametra.langbor.databinding.ActivityPartyFriendBinding;
import com.drametra.langbor.dialog.GiftDialog;
import com.drametra.langbor.dialog.InputDialogFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.RoomFriendAdapter;
import app.adapter.ChatTextAdapter;

import api.ApiUrls2;

import app.model.SocketEvent;

import app.chat.LocalCache;

import app.callback.ValueCallback;

import app.util.DialogUtil;
import app.util.LogUtils;
import app.util.AppHelper;
import app.util.RequestParams;
import app.util.ToastUtil;
import app.util.EmptyUtil;
import app.util.JsonParser;

import app.chat2.JsonCallback;
import app.chat2.ChatCaller;

import app.image.ApiClient;
import app.image.ChatLauncher;
import app.image.GlideImageLoader;
import app.image.LoadingDialogManager;
import app.image.ResponseListener;
import app.image.RoomAdminDialogs;
import app.image.SensitiveWordFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives ApiClient replies through onSuccess2, onError2 and onFinish2, and engine events through
 * the RtcEngineEventHandler callbacks at the end of the class; it is also passed as the click
 * listener for the five views wired in initView.
 */
public class PartyFriendActivity extends
        BaseNewActivity2<ActivityPartyFriendBinding>
        implements ResponseListener,
        RtcEngineEventHandler {
    /**
     * IM group id and RTC channel name, read from the "room_id" extra. It is parsed with
     * Integer.parseInt for the token request, so it must hold digits, and onNewMessages calls
     * equals on it, so it must be set before messageListener is registered.
     */
    public String roomId;
    // IM 通信所需的群组会话对象
    public TIMConversation conversation;
    /**
     * Added to TIMManager in initView and removed in releaseRoom; both send methods also call its
     * handleMessage directly, so a message the user sent appears in their own list.
     */
    public TimMessageListener messageListener = new TimMessageListener();
    public int pendingState;
    /**
     * From the "isAnchor" extra, false when absent; it sets the starting mic icon and decides
     * whether joinRtcChannel joins as broadcaster or audience.
     */
    public boolean isAnchor;
    /**
     * Target id for GiftDialog and the options dialog. When the "actor_id" extra is missing or
     * empty, initData uses the user's own t_id, and showGiftDialog parses it as an int.
     */
    public String actorId;
    public RtcEngine rtcEngine;
    public RoomFriendAdapter avatarAdapter;
    /**
     * Room users from the last successful room-info reply; entry 0 is taken as the host.
     */
    public List<ChatRoomInfoBean> speakerList = new ArrayList<>();
    /**
     * Seats for the avatar grid; refreshRoomView pads it to at least eight entries, using blank
     * beans for empty seats.
     */
    public List<ChatRoomInfoBean> seatList = new ArrayList<>();
    /**
     * Null until a room-info reply lists at least one user; the exit, back and mic-button logic
     * compare its userId with the logged-in user's t_id.
     */
    public ChatRoomInfoBean host;
    public ChatTextAdapter messageAdapter;
    /**
     * Sent as "roomId" in requestRoomUpdate, while roomId is used for IM and RTC.
     */
    public String tRoomId;
    /**
     * Its getRoomId value is what the leave, step-down and joinRoom calls send; while it is null,
     * the leave and step-down requests return without doing anything.
     */
    public RoomInfo roomInfo;

    @Override
    public void onSuccess2(JSONObject head, int type, ApiResult body) {
        // Replies with no head, no body or an empty code are dropped silently. Codes "1" and "200"
        // count as success; any other code goes to the failure switch.
        if (head == null || body == null || EmptyUtil.isEmptyString(body.getCode())) {
            return;
        }
        if ("1".equals(body.getCode()) || "200".equals(body.getCode())) {
            switch (type) {
                // 40001 is the type requestRoomUpdate passes, so this case rebuilds users, seats
                // and room info from the same head object and then redraws.
                case 40001:
                    speakerList = JsonParser.parseRoomUserList(head);
                    seatList = JsonParser.parseRoomAnchorList(head);
                    roomInfo = JsonParser.parseRoomInfo(head);
                    refreshRoomView();
                    break;
                // Type 41003 on success only shows the server message.
                case 41003:
                    ToastUtil.showToastMessage(body.getMessage());
                    break;

            }
        } else {
            switch (type) {
                // On failure, type 41003 calls showInsufficientBalanceDialog only for code "2" and
                // shows nothing for other codes; every other type shows the server message.
                case 41003:
                    if ("2".equals(body.getCode())) {
                        DialogUtil.showInsufficientBalanceDialog(this);
                    }
                    break;

                default:
                    ToastUtil.showToastMessage(body.getMessage());
                    break;

            }

        }
    }

    /**
     * Failures and completion are ignored, so a failed room refresh leaves the previous seats and
     * title on screen.
     */
    @Override
    public void onError2(Exception e) {

    }

    @Override
    public void onFinish2() {

    }

    /**
     * 1、顶部房间用户列表
     * 2、8个头像
     */
    private void refreshRoomView() {
        // When the list is null or empty, host becomes null and the name and avatar views keep
        // whatever they showed before.
        host = (speakerList != null && !speakerList.isEmpty()) ? speakerList.get(0) : null;
        if (host != null) {
            binding.textName.setText(host.getNickName());
            GlideImageLoader.loadCircle(host.getHandImg(), binding.ivHeard);
        }
        // 以下为麦位列表，不足8个时补齐
        if (!EmptyUtil.isEmptyList(seatList)) {
            // Pads with blank beans up to eight. With 3 seats, the first five passes each add one
            // and the last three find the size already at 8; a list of 8 or more is left
            // unchanged.
            if (seatList != null && seatList.size() < 8) {
                for (int i = 0; i < 8; i++) {
                    if (seatList.size() < 8) {
                        seatList.add(new ChatRoomInfoBean());
                    }
                }
            }
        } else {
            // A null or empty seat list becomes eight blank seats, so after this method the grid
            // has at least eight cells.
            seatList = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                seatList.add(new ChatRoomInfoBean());
            }
        }

        // The adapter is created and bound once; later refreshes hand the new list to
        // refreshChatRooms instead of rebinding.
        if (avatarAdapter == null) {
            avatarAdapter = new RoomFriendAdapter(this, seatList);
            binding.rvAvatar.setAdapter(avatarAdapter);
        } else {
            avatarAdapter.refreshChatRooms(seatList);
        }

        if (roomInfo != null) {
            // String concatenation turns a null name into the text "null".
            binding.middleTitle.setText("" + roomInfo.getName());
        }
    }

    /**
     * Posts the user params plus tRoomId and the user's t_id to ROOM_INFO with type 40001. The
     * reply lands in onSuccess2, which rebuilds the seat grid. Many socket cases call this to
     * redraw after a change.
     */
    public void requestRoomUpdate() {
        Map<String, Object> body = ApiClient.userParams();

        body.put("roomId", tRoomId);
        body.put("userId", AppManager.getInstance().getUserInfo().t_id);
        ApiClient.postRequest(ApiUrls2.ROOM_INFO, body, 40001, this);

    }


    /**
     * selfMuted is the host's own mute toggle and changes only in toggleMute. micOn tracks whether
     * a non-host user currently holds a mic: the 41009 approval sets it, and revocation, 40005,
     * 40007 and the mic button clear it.
     */
    boolean selfMuted = false;
    public boolean micOn = false;

    /**
     * Confirm goes to handleExitConfirm and cancel only dismisses; the button styling runs after
     * show(), once the dialog's views exist.
     */
    public void showExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(AppHelper.getStringById(R.string.ktv_msg_24))
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> handleExitConfirm(dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dismissDialog(dialogInterface, i)).create();
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Text placed between the tip string and the gift name in gift chat lines; it is read here and
     * read again on every gift-button click.
     */
    public String giftPrefix = AppHelper.getStringById(R.string.ktv_msg_34);

    /**
     * Stops audio mixing, then a host leaves the room while any other user steps down; with no
     * host known, it leaves. Both requests end in leaveRoomAndFinish. Because both return early
     * when roomInfo is null, confirming before the first room-info reply only stops the mixing,
     * and the screen stays open.
     */
    private void handleExitConfirm(DialogInterface dialogInterface, int i) {
        rtcEngine.stopAudioMixing();
        if (host != null) {
            String hostId = String.valueOf(host.getUserId());
            // Compared as strings: the host's numeric userId is turned into text to match
            // getUserId_2().
            if (getUserId_2().equals(hostId)) {
                requestLeaveRoom();
            } else {
                requestStepDown();
            }
        } else {
            requestLeaveRoom();
        }

    }

    /**
     * Both request callbacks call this on any parsed response, without checking the response
     * content.
     */
    public void leaveRoomAndFinish() {
        rtcEngine.leaveChannel();
        releaseRoom();
        finish();
    }

    /**
     * Shows a loading dialog while the permission set from
     * AppHelper.cameraAudioBluetoothPermissions() is requested. The dialog is dismissed whether
     * the permissions are granted or denied, and nothing else here depends on the result.
     */
    public void requestPermissions() {
        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(this)
                .permission(AppHelper.cameraAudioBluetoothPermissions())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        LoadingDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Keeps the library's default denial handling before dismissing the
                        // loading dialog.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }

    /**
     * Gets the shared engine, routes audio to the speaker, then asks for a token for roomId. Only
     * inside the token callback is the profile set to live broadcasting, the role chosen from
     * isAnchor, and the channel joined with the user's t_id as uid. A non-numeric roomId throws in
     * parseInt and ends in the catch, after rtcEngine is already assigned.
     */
    private void joinRtcChannel() {
        try {

            rtcEngine = RtcEngineHelp.get().rtcEngine(this);
            int uid = AppManager.getInstance().getUserInfo().t_id;
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            ChatCaller.requestRoomToken(Integer.parseInt(roomId), new ValueCallback<String>() {
                @Override
                public void execute(String param) {

                    // An empty or missing token is only logged and the channel is not joined, so
                    // onJoinChannelSuccess does not fire.
                    if (!EmptyUtil.isEmptyString(param)) {
                        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

                        if (isAnchor) {
                            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER); // 设置角色为主播
                        } else {
                            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                        }
                        ChannelMediaOptions option = RtcEngineHelp.get().getChannelMediaOptions();
                        // joinChannel's return code is only logged; the join itself is confirmed
                        // later in onJoinChannelSuccess.
                        int result = rtcEngine.joinChannel(param, String.valueOf(roomId), uid, option);
                        LogUtils.logMessage("join=" + result);
                    } else {
                        LogUtils.logWarning("创建失败，请重试");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by the 40006 event and reset to 0 by 40007; while it equals the user's t_id,
     * showInputDialog refuses to send text.
     */
    public int currentSpeakerId = 0;

    /**
     * Only the departed speaker gets the toast; for other ids nothing happens.
     */
    private void showSpeakerLeft(int speakerId) {
        if (speakerId == AppManager.getInstance().getUserInfo().t_id) {
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_25));

        }
    }

    /**
     * Acts only when the revoked id is the current user: it clears micOn, shows the disabled icon
     * and mutes the local stream. The RTC client role is left as it was.
     */
    private void onMicRevoked(int speakerId) {
        if (speakerId == AppManager.getInstance().getUserInfo().t_id) {
            micOn = false;
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
            rtcEngine.muteLocalAudioStream(true);
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_26));

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Zero for both animation resources disables the pending transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Sends the user id and the room-info room id, packed by RequestParams into one "param" field;
     * any parsed reply closes the screen through leaveRoomAndFinish.
     */
    private void requestLeaveRoom() {
        if (roomInfo == null) return;
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId_2());
        param.put("roomId", String.valueOf(roomInfo.getRoomId()));
        OkHttpUtils.post().url(ApiUrls2.LEAVE_ROOM)
                .addParams("param", RequestParams.buildRequestParams(param)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int i) {
                        leaveRoomAndFinish();
                    }
                });
    }

    /**
     * Same request shape as requestLeaveRoom but sent to STEP_DOWN, for non-host users; its reply
     * also closes the screen.
     */
    private void requestStepDown() {
        if (roomInfo == null) return;
        Map<String, String> param = new HashMap<>();
        param.put("userId", getUserId_2());
        param.put("roomId", String.valueOf(roomInfo.getRoomId()));
        OkHttpUtils.post().url(ApiUrls2.STEP_DOWN)
                .addParams("param", RequestParams.buildRequestParams(param)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int i) {
                        leaveRoomAndFinish();
                    }
                });
    }

    /**
     * Looks up the group conversation fresh for roomId, sends one element, and on success passes
     * the sent message to handleMessage so it appears locally. The callback, when given, receives
     * true only on success, and false on a send error, a null element or a missing conversation.
     */
    private void sendGroupMessage(TIMElem elem, ValueCallback<Boolean> callback) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId);
        if (conversation != null) {
            if (elem != null) {
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        messageListener.handleMessage(timMessage);
                        if (callback != null) {
                            callback.execute(true);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtils.logMessage("code=" + i + "desc=" + s);
                        ToastUtil.showToastMessage(s);
                        ChatLauncher.handleErrorCode(i);

                        if (callback != null) {
                            callback.execute(false);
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
     * Sends through the conversation field cached in initView, with no result callback. A non-zero
     * addElement result or a null conversation ends in a failure toast instead of a send. Gift
     * messages use this path.
     */
    private void sendConversationMessage(TIMElem elem) {

        TIMMessage message = new TIMMessage();
        int result = message.addElement(elem);
        if (result != 0) {
            ToastUtil.showToast(R.string.element_send_fail);
            return;
        }
        if (conversation != null) {
            if (elem != null) {
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        // On error, the toast shows the send_fail string followed by the SDK
                        // description.
                        String errorMsg = getString(R.string.send_fail) + desc;
                        LogUtils.logWarning("content=" + errorMsg);
                        ToastUtil.showToastMessage(errorMsg);
                        ChatLauncher.handleErrorCode(code);
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                        messageListener.handleMessage(message);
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
     * Receives IM messages for every conversation and renders only those from this room's group
     * into the chat list.
     */
    class TimMessageListener implements TIMMessageListener {

        /**
         * Returning false leaves the messages available to other registered IM listeners.
         */
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {

            Iterator<TIMMessage> iterator = list.iterator();

            while (iterator.hasNext()) {
                TIMMessage message = iterator.next();

                TIMConversation conv = message.getConversation();

                if (conv != null) {
                    // Messages from C2C chats or from another group are skipped by comparing the
                    // conversation type and peer with roomId.
                    if (conv.getType() == TIMConversationType.Group && roomId.equals(conv.getPeer())) {

                        handleMessage(message);
                    }
                }
            }
            return false;
        }

        /**
         * Ignores null messages and any that arrive while the activity is finishing. Text elements
         * become type-1 chat lines with the sender's nickname. Custom elements play their
         * animation and add a gift line only when their JSON has a gift_name; other element types
         * are skipped. The list scrolls to the last item after each added line.
         */
        public void handleMessage(TIMMessage message) {
            if (message == null || isFinishing()) return;
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (elem.getType() == TIMElemType.Text) {

                    TIMTextElem textElem = (TIMTextElem) elem;
                    BigRoomTextBean bean = new BigRoomTextBean();
                    bean.content = textElem.getText();
                    bean.type = 1;
                    bean.nickName = message.getSenderNickname();
                    messageAdapter.addMessage(bean);
                    binding.rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);
                } else if (elem.getType() == TIMElemType.Custom) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    byte[] data = customElem.getData();
                    // Decoded with the platform default charset, the same one showGiftDialog uses
                    // in getBytes().
                    String dataStr = new String(data);
                    parseCustomMessage(dataStr);
                    String giftName = "";
                    try {
                        JSONObject json = new JSONObject(dataStr);
                        // optString returns an empty string when gift_name is missing, and
                        // unparsable data leaves giftName empty, so neither case adds a line. For
                        // {"gift_name":"Rose"}, the line is the ktv_tip_3 text, then giftPrefix,
                        // then Rose.
                        giftName = json.optString("gift_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!EmptyUtil.isEmptyString(giftName)) {
                        BigRoomTextBean bean = new BigRoomTextBean();
                        bean.content = AppHelper.getStringById(R.string.ktv_tip_3)
                                + giftPrefix
                                + giftName;
                        bean.type = 1;
                        bean.nickName = message.getSenderNickname();
                        messageAdapter.addMessage(bean);
                        binding.rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);


                    }


                }
            }
        }
    }


    /**
     * Empty input only shows a hint and keeps the dialog open. When the user is the current
     * speaker, the text is refused with a toast and the dialog also stays open. Otherwise the text
     * passes through SensitiveWordFilter.filterText, is sent to the group with no callback, and
     * the dialog closes.
     */
    private void showInputDialog() {
        InputDialogFragment dialogFragment = new InputDialogFragment();
        dialogFragment.setListener(new InputDialogFragment.SendListener() {
            @Override
            public void onSend(String msg) {
                if (!TextUtils.isEmpty(msg)) {

                    if (currentSpeakerId == AppManager.getInstance().getUserInfo().t_id) {
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.text_private_chat6));

                        return;
                    }
                    String msgText = SensitiveWordFilter.getInstance().filterText(getApplicationContext(), msg);

                    TIMTextElem msgElem = new TIMTextElem();
                    msgElem.setText(msgText);
                    sendGroupMessage(msgElem, null);
                    dialogFragment.dismiss();

                } else {
                    ToastUtil.showToast(R.string.please_input_text_message);
                }

            }
        });
        dialogFragment.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Opens the gift picker for actorId parsed as an int. For each sent gift, it serializes a type
     * "1" CustomMessageBean with the gift fields and the sender's nickname and head URL, and sends
     * it as a custom element whose description is the get_a_gift string. handleMessage and
     * parseCustomMessage read gift_name and gift_gif_url back from this JSON.
     */
    public void showGiftDialog() {
        new GiftDialog(this, Integer.parseInt(actorId)) {
            @Override
            public void onRewardSent(GiftBean item, int position) {
                CustomMessageBean bean = new CustomMessageBean();
                bean.type = "1";
                bean.gift_id = item.t_gift_id;
                bean.gift_name = item.t_gift_name;
                bean.gift_still_url = item.t_gift_still_url;
                bean.gift_gif_url = item.t_gift_gif_url;
                bean.gold_number = item.t_gift_gold;
                bean.nickName = AppManager.getInstance().getUserInfo().t_nickName;
                bean.headUrl = AppManager.getInstance().getUserInfo().headUrl;
                String data = JSON.toJSONString(bean);
                if (!TextUtils.isEmpty(data)) {
                    TIMCustomElem ce = new TIMCustomElem();
                    ce.setData(data.getBytes());
                    ce.setDesc(PartyFriendActivity.this.getString(R.string.get_a_gift));
                    sendConversationMessage(ce);
                }

            }
        }.show();
    }

    /**
     * Parses the custom payload and plays its gift_gif_url animation in gifSv; a type of "0" first
     * gets the gold string as its gift name. Any exception during parsing or playback, including a
     * null type, is caught and printed, so that payload plays nothing.
     */
    private void parseCustomMessage(String data) {
        try {
            CustomMessageBean bean = CustomMessageBean.parseBean(data);
            if (bean != null) {
                if (bean.type.equals("0")) {

                    bean.gift_name = getResources().getString(R.string.gold);
                }

                RoomAdminDialogs.getInstance().playSvgaAvatar(bean.gift_gif_url, this, binding.gifSv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only on the host's mic click: flips selfMuted, mutes or unmutes the local audio
     * stream, and swaps the mic icon to match; it does not touch micOn.
     */
    public void toggleMute() {

        if (!selfMuted) {

            selfMuted = true;
            rtcEngine.muteLocalAudioStream(true);//闭麦

            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);

        } else {
            selfMuted = false;
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);
            rtcEngine.muteLocalAudioStream(false);//开麦

        }
    }

    @Override
    public void initData() {
        if (isAnchor) {
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);

        } else {
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);

        }
        if (EmptyUtil.isEmptyString(actorId)) {
            actorId = String.valueOf(AppManager.getInstance().getUserInfo().t_id);
        }
        joinRtcChannel();
    }

    @Override
    public void initView() {
        requestPermissions();
        EventBus.getDefault().register(this);
        binding.blackIv.setOnClickListener(this);
        binding.dianBlackIv.setOnClickListener(this);
        binding.inputTv.setOnClickListener(this);
        binding.ivMute.setOnClickListener(this);
        binding.giftIv.setOnClickListener(this);
        // Concatenation shows "null" when the name extra is missing; the title is replaced when a
        // reply carrying room info arrives.
        binding.middleTitle.setText(getIntent().getStringExtra("name") + "");
        actorId = getIntent().getStringExtra("actor_id");
        roomId = getIntent().getStringExtra("room_id");
        tRoomId = getIntent().getStringExtra("t_room_id");//真实id，用于刷新麦位等信息
        isAnchor = getIntent().getBooleanExtra("isAnchor", false);
        SocketMessageManager.get().subscribe(socketListener, subscribedMids);
        TIMManager.getInstance().addMessageListener(messageListener);
        conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,
                roomId);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        binding.rvAvatar.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        binding.rvMessage.setLayoutManager(layoutManager2);
        messageAdapter = new ChatTextAdapter(this);
        binding.rvMessage.setAdapter(messageAdapter);
        requestRoomUpdate();
    }

    /**
     * Does not call super, so the back key opens the options dialog, with the host flag set when
     * the user is the host, instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        if (host != null && host.userId == AppManager.getInstance().getUserInfo().t_id) {
            DialogUtil.showFriendOptions(this, actorId, true);
        } else {
            DialogUtil.showFriendOptions(this, actorId, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_iv:
                showExitDialog();
                break;
            case R.id.gift_iv:
                // giftPrefix is re-read on each gift click before the dialog opens.
                giftPrefix = AppHelper.getStringById(R.string.ktv_msg_34);
                showGiftDialog();
                break;
            case R.id.dian_black_iv:
                // Same host check as onBackPressed.
                if (host != null && host.userId == AppManager.getInstance().getUserInfo().t_id) {
                    DialogUtil.showFriendOptions(this, actorId, true);
                } else {
                    DialogUtil.showFriendOptions(this, actorId, false);
                }
                break;

            case R.id.input_tv:
                showInputDialog();
                break;
            case R.id.iv_mute:

                // Nothing happens before the host is known. The host toggles their own mute.
                // Another user without the mic gets RoomAdminDialogs.showExitDialog, and one
                // holding the mic is muted locally, shown the disabled icon, and passed to
                // joinRoom with the room id.
                if (host != null) {
                    if (host.userId == AppManager.getInstance().getUserInfo().t_id) {
                        //切换静音
                        toggleMute();
                    } else {
                        //上麦下麦
                        if (!micOn) {
                            RoomAdminDialogs.getInstance().showExitDialog(this);
                        } else {
                            micOn = false;
                            rtcEngine.muteLocalAudioStream(true);
                            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);

                            RoomAdminDialogs.getInstance().joinRoom(roomInfo.getRoomId());
                        }

                    }
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after the exit and close paths have already called releaseRoom.
        releaseRoom();
    }

    /**
     * Leaves the RTC channel, stops the gift animation, removes this activity from RtcEngineHelp's
     * handlers, and drops the EventBus, socket and IM registrations made in initView.
     */
    private void releaseRoom() {
        rtcEngine.leaveChannel();
        if (binding.gifSv != null) {
            binding.gifSv.stopAnimation();
        }
        RtcEngineHelp.get().removeRtcHandler(this);
        EventBus.getDefault().unregister(this);
        SocketMessageManager.get().unsubscribe(socketListener);
        TIMManager.getInstance().removeMessageListener(messageListener);
    }


    /**
     * Every seat that matches userId is updated, and the adapter is notified after each match.
     * Before the seat adapter exists nothing is updated.
     */
    private void updateUserStatus(int userId, int status) {
        if (avatarAdapter == null) return;
        List<ChatRoomInfoBean> list = avatarAdapter.getChatRooms();
        for (int i = 0; i < list.size(); i++) {
            if (userId == list.get(i).getUserId()) {
                list.get(i).setUserStatus(status);
                avatarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Three cases act. Status 1 for the user unmutes the local stream, shows a toast and marks the
     * seat; status 0 for the user only shows a toast; status 1 for someone else marks their seat.
     * Status 0 for another user, or any other status, changes nothing. For example, if the user is
     * 5, userId 7 with status 1 updates only seat 7.
     */
    private void handleMicStatus(int userId, int status) {
        if (status == 1 && userId == AppManager.getInstance().getUserInfo().t_id) {
            rtcEngine.muteLocalAudioStream(false);
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_28));
            updateUserStatus(userId, status);
        } else if (status == 0 && userId == AppManager.getInstance().getUserInfo().t_id) {
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_29));
        } else if (status == 1 && userId != AppManager.getInstance().getUserInfo().t_id) {
            updateUserStatus(userId, status);
        }
    }

    /**
     * EventBus calls this on the main thread. Each mid picks a reaction: several only refresh the
     * room, 40003 and 41006 tear the room down and finish, and unlisted mids are ignored after
     * logging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketEvent event) {
        SocketResponse response = event.getResponse();
        if (response == null) return;
        LogUtils.logWarning(response.sourceData);

        switch (response.mid) {


            // These mids only trigger a room-info refresh.
            case 40001:
            case 40002:
            case 40004:
                requestRoomUpdate();
                break;

            case 40003:
                // Clears the cached "songsBean" entry along with the room, the same cleanup as
                // onRoomClosed but with a different message.
                releaseRoom();
                LocalCache.removeCache("songsBean");
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_21));
                finish();
                break;

            case 41009:
                LogUtils.logMessage("userId=" + response.userId);
                // Only the named user reacts. applyStatus 1 switches them to broadcaster, unmutes,
                // sets micOn and refreshes; any other status only shows a toast.
                if (response.userId == AppManager.getInstance().getUserInfo().t_id) {
                    if (response.applyStatus == 1) {
                        binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);

                        rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER); // 设置角色为主播

                        rtcEngine.muteLocalAudioStream(false);
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_17));
                        micOn = true;
                        requestRoomUpdate();
                    } else {
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_18));
                    }
                }
                break;
            case 40006:
                // The id is stored before onMicRevoked so that showInputDialog can block this
                // speaker's text.
                currentSpeakerId = response.userId;
                onMicRevoked(currentSpeakerId);
                requestRoomUpdate();
                break;
            case 40007:

                // micOn and currentSpeakerId are cleared whichever user left; the toast appears
                // only when it was the current user.
                micOn = false;

                this.currentSpeakerId = 0;
                showSpeakerLeft(response.userId);
                requestRoomUpdate();
                break;
            case 40005:
                    // The named user returns to the audience role with the local stream muted;
                    // every client refreshes.
                    if (response.userId == AppManager.getInstance().getUserInfo().t_id) {
                        micOn = false;
                        binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);

                        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                        rtcEngine.muteLocalAudioStream(true);
                    }
                requestRoomUpdate();
                break;
            case 40009:
            case 40010:
                requestRoomUpdate();
                break;
            case 41006:
                onRoomClosed();
                break;
            case 41007:
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_19));
                requestRoomUpdate();
                break;

            case 41008:
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_20));
                requestRoomUpdate();
                break;
        }
    }

    private void onRoomClosed() {
        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_27));

        LocalCache.removeCache("songsBean");
        releaseRoom();
        finish();
    }


    // 订阅的 socket 消息类型
    int[] subscribedMids = new int[]{
            41001,
            41002,
            40006,
            40008,
            5,
            40003,
            40003,
            40003,
            41008,
            40004
    };

    /**
     * The second push route: SocketMessageManager calls it for the subscribedMids types. 41001
     * calls showApplyDialog with the sender details, 5 replaces the seats, 40003 releases and
     * finishes without the cache clearing that onEvent does, 40008 refreshes, 40006 revokes the
     * mic, and 40004 updates mic status.
     */
    ValueCallback<SocketResponse> socketListener = new ValueCallback<SocketResponse>() {
        @Override
        public void execute(SocketResponse param) {
            switch (param.mid) {
                case 41001:

                    RoomAdminDialogs.getInstance().showApplyDialog(param.nickName, param.userId, param.authorId, param.roomId, PartyFriendActivity.this);

                    break;

                case 5:
                    List<ChatRoomInfoBean> roomList = JSON.parseArray(param.content, ChatRoomInfoBean.class);

                    // Seats are replaced only by a non-empty parsed list; unlike in
                    // refreshRoomView, this list is not padded to eight.
                    if (avatarAdapter != null && roomList != null && roomList.size() > 0) {
                        avatarAdapter.clearChatRooms();
                        avatarAdapter.setChatRooms(roomList);
                        avatarAdapter.notifyDataSetChanged();
                    }
                    break;
                case 40003:
                    releaseRoom();
                    ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_21));
                    finish();

                    break;
                case 40008:
                    requestRoomUpdate();

                    break;
                case 40006:
                    onMicRevoked(param.userId);

                    break;
                case 40004:
                    handleMicStatus(param.userId, param.status);

                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Once the channel is joined, a "joined" custom room message with the user's t_id goes to the
     * IM group; sendGroupMessage also hands it to handleMessage on success.
     */
    @Override
    public void onJoinChannelSuccess(String s, int i, int i1) {
        LogUtils.logWarning("channel=" + s + "uid=" + i + "elapsed=" + i1);
        sendGroupMessage(ImCustomMessage.buildRoomMessage("joined", AppManager.getInstance().getUserInfo().t_id, 0, ""), null);


    }

    /**
     * The remote user, offline and video state callbacks are left empty; seat changes reach this
     * screen through socket events and room refreshes instead.
     */
    @Override
    public void onUserJoined(int i, int i1) {

    }

    @Override
    public void onUserOffline(int i, int i1) {

    }

    @Override
    public void onRemoteVideoStateChanged(int i, int i1, int i2, int i3) {

    }

    @Override
    public void onLocalVideoStateChanged(Constants.VideoSourceType videoSourceType, int i, int i1) {

    }


}
