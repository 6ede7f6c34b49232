/*
 * Runs a group karaoke/voice room screen: it joins the IM group named by the intent's room id,
 * drives a KtvController view model for audio and songs, and keeps a grid of eight seats and a
 * chat list in step with the server. Server pushes come in two ways, the socket subscription
 * callback and EventBus SocketEvents, and most of them call refreshRoomState. That request's
 * reply, request id 40001, comes back through onSuccess2 and rebuilds the seats in bindRoomInfo.
 * REST calls go out through ApiClient with numeric request ids, and onSuccess2 switches on those
 * ids; closing and leaving the room use OkHttp directly and finish the screen once the server
 * replies. ktvViewModel is created in initView, and every path that touches its RTC engine depends
 * on that.
 */
package com.drametra.langbor.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity2;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BigRoomTextBean;
import com.drametra.langbor.bean.ChatRoomInfoBean;
import com.drametra.langbor.bean.CustomMessageBean;
import com.drametra.langbor.bean.RoomInfo;
import com.drametra.langbor.databinding.ActivityPartyRoomBinding;
import com.drametra.langbor.dialog.InputDialogFragment;
import com.drametra.langbor.ktv.KtvController;
import com.drametra.langbor.ktv.MusicSettingDialog;
import com.drametra.langbor.ktv.SongDialog;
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
import com.zhy.http.okhttp.OkHttpUtils;

import io.agora.musiccontentcenter.IMusicContentCenterEventHandler;
import io.agora.musiccontentcenter.Music;
import io.agora.musiccontentcenter.MusicChartInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ChatTextAdapter;
import app.adapter.PartyRoomAdapter;

import api.ApiUrls;

import app.chat.LocalCache;

import app.callback.ValueCallback;

import app.util.AppHelper;
import app.util.DialogUtil;
import app.util.EmptyUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.JsonParser;
import app.util.ToastUtil;

import app.chat2.JsonCallback;

import app.model.MusicListHolder;
import app.model.SocketEvent;

import app.image.ApiClient;
import app.image.ChatLauncher;
import app.image.GlideImageLoader;
import app.image.PartyRoomMenu;
import app.image.ResponseListener;
import app.image.RoomAdminDialogs;
import app.image.SensitiveWordFilter;

import lyrics.LyricsLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles room UI clicks, ApiClient replies (ResponseListener) and music content center callbacks
 * such as charts, collections, preload progress and lyric URLs.
 */
public class PartyRoomActivity extends BaseNewActivity2<ActivityPartyRoomBinding> implements ResponseListener,
        IMusicContentCenterEventHandler {

    /**
     * Group id of the IM conversation. initView reads it from the intent extra "room_id", it is
     * passed to ktvViewModel.setup, and onNewMessages drops messages from any other group.
     */
    public String roomId;
    /**
     * Room id sent to the server on REST requests such as song submission, state refresh, token,
     * record and lyric requests.
     */
    public String tRoomId;
    /**
     * Comes from the "actor_id" extra. initData and bindRoomInfo fall back to the current user's
     * t_id when it is empty, and it is passed to the room options dialog.
     */
    public String actorId;
    public RoomInfo roomInfo; // 房间数据模型
    /**
     * Looked up once in initView and used only by sendElement. sendMessage looks up its own
     * conversation on each call.
     */
    public TIMConversation imConversation;
    /**
     * Registered with TIMManager in initView and removed in onDestroy. It also echoes the user's
     * own sent messages into the chat list.
     */
    public ImMessageListener messageListener = new ImMessageListener();
    public PartyRoomAdapter avatarAdapter;
    /**
     * Set in bindRoomInfo from the first online user. While it is null, the host-only branches in
     * onClick and onBackPressed treat the current user as a guest.
     */
    public ChatRoomInfoBean hostInfo; // 房主信息
    /**
     * bindRoomInfo pads this list to eight entries with empty beans so the seat grid always has
     * eight cells.
     */
    public List<ChatRoomInfoBean> seatUsers = new ArrayList<>(); // 座位用户列表
    /**
     * Comes from the "isAnchor" extra. It picks the initial mic icon and whether the bottom bar
     * shows, and it is passed to ktvViewModel.setup.
     */
    public boolean isAnchor = false;
    /**
     * Set true only when the current user's seat application is accepted (41009). It is set false
     * on 40005 or 40006 for this user, on any 40007, and when a guest taps the mic to leave the
     * seat.
     */
    public boolean isMicOn;
    public ChatTextAdapter messageAdapter;
    public List<MusicChartInfo> chartInfos = new ArrayList<>();
    public List<Music> musicList = new ArrayList<>();

    public SongDialog songDialog;
    public String lyricUrl;
    /**
     * Flipped by the play/pause button and set true when a lyric URL arrives.
     */
    public boolean isPlaying;
    public int mentionCount;
    /**
     * Inserted between the tip text and the gift name in chat rows for gift messages.
     */
    public String anchorLabel = "主播";

    public List<ChatRoomInfoBean> onlineUsers = new ArrayList<>(); // 在线用户列表

    /**
     * Set from the songCode of a 41010 event aimed at this user and sent back by
     * requestLyricOfRecord.
     */
    public long songRecordId; // 歌曲ID
    /**
     * Filled from the 41014 reply. The channel is joined only when it is non-empty.
     */
    public String rtmToken;

    /**
     * Holds the user id from the last 40006 event and is reset to 0 by 40007. While it equals the
     * current user's id, showInputDialog refuses to send text. For example, after a 40006 naming
     * this user, chat stays blocked until a 40007 arrives.
     */
    public int selectedUserId = 0;

    /**
     * Obtained from ViewModelProvider in initView, so it belongs to this activity's view model
     * store.
     */
    public KtvController ktvViewModel;

    /**
     * Tracks only the host's own mute toggle and is separate from isMicOn, which tracks a guest's
     * seat state.
     */
    boolean isMuted = false;

    // 订阅的socket消息id
    int[] subscribedMids = new int[] {
            41001,
            41002,
            40006,
            40008,
            5,
            40003,
            40003,
            40003,
            41008,
            40004,
    };

    /**
     * Receives the socket pushes for the ids in subscribedMids. It acts on 5, 40003, 40004, 40006,
     * 40008 and 41001, and ignores any other mid.
     */
    ValueCallback<SocketResponse> socketCallback = new ValueCallback<SocketResponse>() {
        @Override
        public void execute(SocketResponse socketResponse) {
            switch (socketResponse.mid) {
                case 5: // 房间列表
                    // A null or empty parse result leaves the current seat list as it is, so an
                    // empty push never blanks the grid.
                    List<ChatRoomInfoBean> list = JSON.parseArray(socketResponse.content, ChatRoomInfoBean.class);
                    if (avatarAdapter != null && list != null && list.size() > 0) {
                        // Clearing before setting replaces the list instead of appending to it.
                        avatarAdapter.clearRoomList();
                        avatarAdapter.setRoomList(list);
                        avatarAdapter.notifyDataSetChanged();
                    }
                    break;
                case 40003:
                    // Unsubscribing before finish stops later socket and EventBus callbacks from
                    // reaching a finishing activity.
                    releaseResources();
                    ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_21));
                    finish();
                    break;
                case 40004: // 广播开关麦克风
                    // Passes both the user id and the new status. onMicStatusChanged acts
                    // differently for the current user.
                    onMicStatusChanged(socketResponse.userId, socketResponse.status);
                    break;

                case 40006:
                    onUserMuted(socketResponse.userId);
                    break;
                case 40008:
                    // Every 40008 causes a full state reload through request 40001.
                    refreshRoomState();
                    break;
                case 41001:
                    // Shows the seat application prompt with the applicant's nickname and id plus
                    // the author and room ids taken from the push.
                    PartyRoomMenu.getInstance().showApplyDialog(socketResponse.nickName, socketResponse.userId,
                            socketResponse.authorId, socketResponse.roomId,
                            PartyRoomActivity.this);
                    break;
            }
        }
    };

    /**
     * 关闭房间
     */
    private void closeRoom() {
        // Without room data no request is sent and the screen stays open.
        if (roomInfo == null) {
            return;
        }
        // RequestParams packs the map into the single "param" form field.
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("roomId", String.valueOf(roomInfo.getRoomId()));
        OkHttpUtils
                .post()
                .url(ApiUrls.CLOSE_ROOM)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build().execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // The room is torn down only after the server replies, through finishRoom,
                        // which also releases the KTV view model.
                        finishRoom();
                    }
                });
    }

    /**
     * 更新用户状态
     */
    private void updateUserStatus(int t_id, int status) {
        // Before the seat adapter exists nothing is updated.
        if (avatarAdapter == null) {
            return;
        }
        // Every seat whose user id matches is updated, and the adapter is redrawn once per match.
        List<ChatRoomInfoBean> list = avatarAdapter.getRoomList();
        for (int i = 0; i < list.size(); i++) {
            if (t_id == list.get(i).getUserId()) {
                list.get(i).setUserStatus(status);
                avatarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理确认退出按钮点击
     * 
     * @param dialogInterface 对话框接口
     * @param i 按钮类型
     */
    private void onConfirmExit(DialogInterface dialogInterface, int i) {
        // The host's id is compared as a string with getUserId_2(). For example, a host id 1234
        // and a current id "1234" close the room, while any other user only leaves it. When host
        // info is missing, closing is attempted.
        if (hostInfo != null) {
            String hostId = String.valueOf(hostInfo.getUserId());
            if (getUserId_2().equals(hostId)) {
                closeRoom(); // 是房主，执行关闭房间操作
            } else {
                leaveRoom(); // 不是房主，执行离开房间操作
            }
        } else {
            closeRoom(); // 房主信息为空，执行关闭房间操作
        }
    }

    /**
     * 当前用户的麦克风被关闭时调用此方法
     * 
     * @param userId 被关闭麦克风的用户ID
     */
    private void onUserMuted(int userId) {
        // 判断是否为当前用户
        if (userId == AppManager.getInstance().getUserInfo().t_id) {
            // The mic icon and the RTC stream are both switched off, so the UI matches the audio
            // state.
            isMicOn = false; // 麦克风状态设为关闭
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
            // Stops sending local audio through the RTC engine without leaving the channel.
            ktvViewModel.rtcEngine.muteLocalAudioStream(true);
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_26));
        }
    }

    /**
     * 麦克风状态改变时调用此方法
     * 
     * @param userId 用户ID
     * @param status 麦克风状态，1 为开启，0 为关闭
     */
    private void onMicStatusChanged(int userId, int status) {
        // Status 1 unmutes the local stream only for the current user, but updates the seat entry
        // for any user. Status 0 only shows a toast to the current user and changes neither the
        // seat list nor the audio. Any other status is ignored.
        if (status == 1) {
            // 判断是否是当前用户开启麦克风
            if (userId == AppManager.getInstance().getUserInfo().t_id) {
                ktvViewModel.rtcEngine.muteLocalAudioStream(false);
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_28));
                updateUserStatus(userId, status);
            } else {
                updateUserStatus(userId, status);
            }
        } else if (status == 0) {
            if (userId == AppManager.getInstance().getUserInfo().t_id) {
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_29));
            }
        }
    }

    /**
     * Looks up the group conversation for roomId on each call. The optional callback gets false
     * when the conversation or element is missing or the send fails, and true after a successful
     * send has been echoed into the chat list.
     */
    private void sendMessage(TIMElem elem, ValueCallback<Boolean> callback) {

        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMConversation destConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                roomId);
        if (destConversation != null) {
            if (elem != null) {
                destConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        // The error is only logged and handed to ChatLauncher, and no toast is
                        // shown, unlike in sendElement.
                        String content = getString(R.string.send_fail) + desc;
                        LogUtils.logWarning("content=" + content);
                        ChatLauncher.handleErrorCode(code);
                        if (callback != null) {
                            callback.execute(false);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                        // 发送成功，将这条消息显示出来
                        messageListener.handleImMessage(message);
                        // Runs after the echo, so a caller sees true only once the message is
                        // already in the list.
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

    // 显示选歌
    private void showSongDialog() {
        // The dialog is created once and reused, so its state carries over between openings.
        if (songDialog == null) {
            songDialog = new SongDialog(this);
        }
        songDialog.show(getSupportFragmentManager(), "show");
    }

    // 显示输入框
    private void showInputDialog() {

        // 创建自定义DialogFragment对象并设置发送消息监听器接口
        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setListener(new InputDialogFragment.SendListener() {
            @Override
            public void onSend(String s) {
                // Empty input shows a toast and leaves the dialog open.
                if (!TextUtils.isEmpty(s)) {
                    // Blocks chat while the current user is the one named by the last 40006 event.
                    if (selectedUserId == AppManager.getInstance().getUserInfo().t_id) {
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.text_private_chat6));
                        return;
                    }

                    // The filtered text, not the raw input, is what is sent and echoed.
                    String content = SensitiveWordFilter.getInstance().filterText(getApplicationContext(), s);
                    // 文本消息
                    TIMTextElem textElem = new TIMTextElem();
                    textElem.setText(content);
                    // No callback is passed, so the dialog closes whether or not the send
                    // succeeds.
                    sendMessage(textElem, null);
                    inputDialog.dismiss();
                } else {
                    ToastUtil.showToast(R.string.please_input_text_message);
                }
            }
        });
        // 显示自定义DialogFragment
        inputDialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * 绑定房间信息
     */
    private void bindRoomInfo() {

        // 获取房主信息
        hostInfo = onlineUsers.get(0);
        // Repeats the fallback from initData in case actorId is still empty when the room data
        // arrives.
        if (EmptyUtil.isEmptyString(actorId)) {
            actorId = String.valueOf(AppManager.getInstance().getUserInfo().t_id);
        }
        // 加载房主头像
        GlideImageLoader.loadCircle(hostInfo.handImg, binding.ivAvatar);
        // 设置房主昵称
        binding.tvId.setText(hostInfo.nickName);

        // Pads a short list up to eight. For example, three seated users get five empty beans,
        // giving eight. A list of eight or more is left unchanged.
        if (!EmptyUtil.isEmptyList(seatUsers)) {
            if (seatUsers != null && seatUsers.size() < 8) {
                // 补充座位数组
                for (int i = 0; i < 8; i++) {
                    if (seatUsers.size() < 8) {
                        seatUsers.add(new ChatRoomInfoBean());
                    }
                }
            }
        } else {
            // An empty or null seat list is replaced by eight empty placeholders.
            seatUsers = new ArrayList<>();
            // 补充座位数组
            for (int i = 0; i < 8; i++) {
                seatUsers.add(new ChatRoomInfoBean());
            }
        }
        // roomInfo is non-null here because onSuccess2 calls this method only after parsing it
        // successfully.
        binding.middleTitle.setText(roomInfo.getName());

        // The adapter is created on the first refresh, and later refreshes replace its list.
        if (avatarAdapter == null) {
            avatarAdapter = new PartyRoomAdapter(this, seatUsers);
            binding.rvAvatar.setAdapter(avatarAdapter);
        } else {
            avatarAdapter.updateRoomList(seatUsers);
        }
    }

    /**
     * Only shows a toast. The seat flags are changed by the 40007 handler that calls this method.
     */
    private void onSeatLost(int userId) {
        // 如果是当前用户被下麦，则执行对应的逻辑
        if (userId == AppManager.getInstance().getUserInfo().t_id) {
            ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_25));
        }
    }

    /**
     * 离开房间
     */
    private void leaveRoom() {

        // Mirrors closeRoom but posts to LEAVE_ROOM. The screen finishes only after the server
        // replies.
        if (roomInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("roomId", String.valueOf(roomInfo.getRoomId()));
        OkHttpUtils
                .post()
                .url(ApiUrls.LEAVE_ROOM)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build().execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        finishRoom();
                    }
                });
    }

    /**
     * 房间解散逻辑
     */
    private void onRoomClosed() {
        // The cached "songsBean" entry is removed so the next room does not reuse this room's song
        // data.
        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_27));
        LocalCache.removeCache("songsBean");
        releaseResources();
        finish();
    }

    /**
     * 释放所有资源
     */
    private void releaseResources() {
        // 停止动画
        if (binding.gifSv != null) {
            // Stops any gift animation still playing before the screen goes away.
            binding.gifSv.stopAnimation();
        }
        // 取消事件订阅
        EventBus.getDefault().unregister(this);
        // 取消socket订阅
        SocketMessageManager.get().unsubscribe(socketCallback);
    }

    /**
     * For type "0" it puts the gold label in the bean's gift name, then plays the SVGA from
     * gift_gif_url on gifSv. Any exception, including a missing type field, is caught and printed.
     */
    private void parseCustomMessage(String string) {
        try {
            CustomMessageBean bean = CustomMessageBean.parseBean(string);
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
     * Failed requests are ignored, and no state or UI changes.
     */
    @Override
    public void onError2(Exception e) {
        // 请求失败
    }

    // 收到响应
    @Override
    public void onSuccess2(JSONObject jsonObject, int mId, ApiResult result) {
        // A null body, a null result or an empty code is dropped without any message to the user.
        if (jsonObject == null) {
            return;
        }

        if (result == null) {
            return;
        }
        if (EmptyUtil.isEmptyString(result.getCode())) {
            return;
        }
        // Both "1" and "200" count as success. For example, "2" on request 41003 opens the balance
        // dialog, and any other failing code shows the message text.
        if (!"1".equals(result.getCode()) && !"200".equals(result.getCode())) {
            // 请求返回错误
            if (mId == 41003) {
                if ("2".equals(result.getCode())) {// 余额不足
                    DialogUtil.showInsufficientBalanceDialog(this);
                } else {
                    ToastUtil.showToastMessage(result.getMessage());
                }
            } else {
                ToastUtil.showToastMessage(result.getMessage());
            }
            return;
        }

        // Only successful replies get here, and each request id picks its own handling.
        switch (mId) {
            case 40001: // 刷新房间状态
                // All three parts are parsed before binding, so bindRoomInfo sees the users, room
                // and seats from the same reply.
                onlineUsers = JsonParser.parseRoomUserList(jsonObject);
                roomInfo = JsonParser.parseRoomInfo(jsonObject);
                seatUsers = JsonParser.parseRoomAnchorList(jsonObject);
                if (roomInfo != null) {
                    bindRoomInfo();
                }
                break;
            case 41003: // 提交唱歌
                // Assumes showSongDialog has already created songDialog; it switches the dialog to
                // its second tab after the song is submitted.
                songDialog.switchTab(1);
                ToastUtil.showToastMessage(result.getMessage());
                break;
            case 41014: // 获取token
                // The token sits inside the "m_object" object of the reply, and an empty token
                // does not join the channel.
                JSONObject m_object = jsonObject.optJSONObject("m_object");
                rtmToken = m_object.optString("rtmToken");
                if (!EmptyUtil.isEmptyString(rtmToken)) {
                    ktvViewModel.joinChannel();
                }
                break;
        }
    }

    @Override
    public void onFinish2() {

    }

    /**
     * 提交唱歌
     * 
     * @param music
     */
    public void submitSong(Music music) {
        // Only the first lyric type is sent, so the music needs at least one entry in lyricTypes.
        // The reply comes back to onSuccess2 as request 41003.
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", getUserId_2());
        params.put("roomId", tRoomId);
        params.put("songCode", String.valueOf(music.songCode));
        params.put("name", music.name);
        params.put("singer", music.singer);
        params.put("poster", music.poster);
        params.put("releaseTime", music.releaseTime);
        params.put("type", String.valueOf(music.type));
        params.put("lyricType", String.valueOf(music.lyricTypes[0]));
        params.put("pitchType", String.valueOf(music.pitchType));
        params.put("durationS", String.valueOf(music.durationS));
        // 提交点歌给服务器
        ApiClient.postRequest(ApiUrls.SUBMIT_SONG, params, 41003, this);
    }

    /**
     * 显示退出对话框
     */
    public void showExitDialog() {

        // Confirming goes to onConfirmExit, and cancelling only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(AppHelper.getStringById(R.string.ktv_msg_24))
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> onConfirmExit(dialogInterface, i))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                .create();
        dialog.show();
        // The buttons are styled after show() because the dialog creates them when it is shown.
        DialogUtil.styleDialogButtons(dialog);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * 请求当前歌曲记录的歌词
     */
    public void requestLyricOfRecord() {
        // Uses the songRecordId stored from the last 41010 event. The reply comes back as request
        // 41005.
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", getUserId_2());
        params.put("roomId", tRoomId);
        params.put("lyricType", "1");
        params.put("songRecordId", songRecordId);
        ApiClient.postRequest(ApiUrls.KTV_SONG_LYRIC, params, 41005, this);
    }

    /**
     * 房间状态刷新
     */
    public void refreshRoomState() {
        // The reply (40001) replaces the online users, room info and seats, then rebinds the
        // screen.
        Map<String, Object> params = ApiClient.userParams();
        params.put("roomId", tRoomId);
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        // 获取房间状态
        ApiClient.postRequest(ApiUrls.ROOM_STATE, params, 40001, this);
    }

    /**
     * The reply (41014) stores rtmToken and joins the KTV channel.
     */
    public void requestRtmToken() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("roomId", tRoomId);
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        // 获取rtmToken
        ApiClient.postRequest(ApiUrls.RTM_TOKEN, params, 41014, this);
    }

    /**
     * Releases the view model before unsubscribing and finishing. onDestroy repeats both releases
     * afterwards.
     */
    public void finishRoom() {
        ktvViewModel.release();
        releaseResources();
        finish();
    }

    /**
     * 通用的发送元素封装
     *
     * @param elem 消息元素
     */
    public void sendElement(TIMElem elem) {
        // 构建消息
        TIMMessage message = new TIMMessage();
        // 增加一个元素
        int result = message.addElement(elem);

        // 元素添加失败
        if (result != 0) {
            // addElement returns 0 on success, and any other value stops the send.
            ToastUtil.showToast(R.string.element_send_fail);
            return;
        }
        // 发送消息给群组
        if (imConversation != null) {
            // elem was already passed to addElement, so this check only decides which toast
            // appears.
            if (elem != null) {
                // Unlike sendMessage, failures here are shown to the user as a toast as well as
                // logged.
                imConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        String content = getString(R.string.send_fail) + desc;
                        LogUtils.logWarning("content=" + content);
                        ToastUtil.showToastMessage(content);
                        ChatLauncher.handleErrorCode(code);
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                        // 发送成功，将这条消息显示出来
                        messageListener.handleImMessage(message);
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
     * Asks for the record of songId. The reply comes back as request 41004.
     */
    public void requestSongRecord(long songId) {
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", getUserId_2());
        params.put("roomId", tRoomId);
        params.put("lyricType", "1");
        params.put("songRecordId", songId);
        ApiClient.postRequest(ApiUrls.KTV_SONG_RECORD, params, 41004, this);
    }

    /**
     * Used by the host. It flips isMuted and sets the icon and the RTC local stream together, so
     * the two stay in step.
     */
    public void toggleMute() {
        if (!isMuted) {
            // 当前未静音，点击后执行静音操作
            isMuted = true;
            ktvViewModel.rtcEngine.muteLocalAudioStream(true); // 禁用麦克风
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
        } else {
            // 当前已静音，点击后取消静音操作
            isMuted = false;
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);
            ktvViewModel.rtcEngine.muteLocalAudioStream(false); // 启用麦克风
        }
    }

    @Override
    public void initData() {
        if (EmptyUtil.isEmptyString(actorId)) {
            actorId = String.valueOf(AppManager.getInstance().getUserInfo().t_id);
        }
        // Anchors start with the mic icon enabled and the bottom controls visible. Others start
        // with the icon disabled and no bottom bar.
        if (isAnchor) {
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);
            binding.rlBottom.setVisibility(View.VISIBLE);
        } else {
            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
            binding.rlBottom.setVisibility(View.GONE);
        }

        // Four columns lay out the eight seats from bindRoomInfo in two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        binding.rvAvatar.setLayoutManager(layoutManager);

        // 聊天消息
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        binding.rvMessage.setLayoutManager(layoutManager2);
        messageAdapter = new ChatTextAdapter(this);
        binding.rvMessage.setAdapter(messageAdapter);
    }

    @Override
    public void initView() {
        // Socket and EventBus subscriptions start here, and releaseResources undoes them.
        SocketMessageManager.get().subscribe(socketCallback, subscribedMids);
        EventBus.getDefault().register(this);
        actorId = getIntent().getStringExtra("actor_id");
        // 上个页面传递的群id
        roomId = getIntent().getStringExtra("room_id");
        tRoomId = getIntent().getStringExtra("t_room_id");
        isAnchor = getIntent().getBooleanExtra("isAnchor", false);
        binding.iBtnChooseSong.setOnClickListener(this);
        binding.ivMusicMenu.setOnClickListener(this);
        binding.ivMusicStart.setOnClickListener(this);
        binding.ivChangeSong.setOnClickListener(this);
        binding.switchOriginal.setOnClickListener(this);
        binding.ivMute.setOnClickListener(this);
        binding.giftIv.setOnClickListener(this);
        binding.inputTv.setOnClickListener(this);
        binding.dianBlackIv.setOnClickListener(this);
        binding.blackIv.setOnClickListener(this);

        // 消息监听器
        TIMManager.getInstance().addMessageListener(messageListener);
        // 获取会话
        imConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId);
        // 初始化ktv
        ktvViewModel = new ViewModelProvider(this).get(KtvController.class);
        // Must run before requestRtmToken, because the token reply calls ktvViewModel.joinChannel.
        ktvViewModel.setup(this, isAnchor, roomId);
        // 请求rtm token
        requestRtmToken();
    }

    /**
     * Back opens the room options dialog instead of closing the screen. The flag is true only when
     * the current user is the host.
     */
    @Override
    public void onBackPressed() {
        if (hostInfo != null) {
            if (hostInfo.userId == AppManager.getInstance().getUserInfo().t_id) {
                DialogUtil.showRoomOptions(this, actorId, true);
            } else {
                DialogUtil.showRoomOptions(this, actorId, false);
            }
        } else {
            DialogUtil.showRoomOptions(this, actorId, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnChooseSong:
                // The host can always pick songs. Other users must be on the mic first, or they
                // get the apply prompt.
                if (hostInfo != null && hostInfo.userId == AppManager.getInstance().getUserInfo().t_id) {
                    // 跳转出去选歌
                    showSongDialog();
                } else {
                    if (!isMicOn) {
                        // 申请上麦
                        PartyRoomMenu.getInstance().showExitDialog(this);
                    } else {
                        showSongDialog();
                    }
                }
                break;
            case R.id.ivMusicMenu:
                showMusicSettings();
                break;

            case R.id.ivMusicStart:
                // The icon shows the action the next tap will perform, so it is set to play while
                // pausing.
                if (isPlaying) {
                    binding.ivMusicStart.setImageResource(R.drawable.ktv_ic_play);
                    ktvViewModel.pauseSong();
                    isPlaying = false;
                } else {
                    binding.ivMusicStart.setImageResource(R.drawable.ktv_ic_pause);
                    ktvViewModel.resumeSong();
                    isPlaying = true;
                }
                break;

            case R.id.ivChangeSong:
                ktvViewModel.showConfirmDialog();
                break;

            case R.id.switchOriginal:
                ktvViewModel.toggleOriginal();
                break;
            // The host toggles mute. A guest who is off the mic gets the apply prompt, and a guest
            // on the mic is muted and leaves the seat. Nothing happens while hostInfo is null.
            case R.id.iv_mute:
                if (hostInfo != null) {
                    if (hostInfo.userId == AppManager.getInstance().getUserInfo().t_id) {
                        // 麦克风开关
                        toggleMute();
                    } else {
                        if (!isMicOn) {
                            // 申请上麦
                            PartyRoomMenu.getInstance().showExitDialog(this);
                        } else {
                            // 开麦时点击是下麦
                            isMicOn = false;
                            ktvViewModel.rtcEngine.muteLocalAudioStream(true); // 禁用麦克风
                            binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
                            // Needs roomInfo, which is set once the first 40001 reply has been
                            // parsed.
                            PartyRoomMenu.getInstance().leaveRoom(roomInfo.getRoomId());
                        }
                    }
                }
                break;
            case R.id.gift_iv:
                ktvViewModel.showGiftDialog();
                break;
            case R.id.input_tv:
                showInputDialog();
                break;
            // Same dialog as the back button, with the host flag worked out the same way.
            case R.id.dian_black_iv:
                if (hostInfo != null) {
                    if (hostInfo.userId == AppManager.getInstance().getUserInfo().t_id) {
                        DialogUtil.showRoomOptions(this, actorId, true);
                    } else {
                        DialogUtil.showRoomOptions(this, actorId, false);
                    }
                } else {
                    DialogUtil.showRoomOptions(this, actorId, false);
                }
                break;
            case R.id.black_iv:
                showExitDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The parent runs first, then subscriptions, the IM listener and the view model are
        // released.
        super.onDestroy();
        // 取消事件订阅
        releaseResources();
        TIMManager.getInstance().removeMessageListener(messageListener);
        ktvViewModel.release();
    }

    /**
     * Runs on the main thread, so the handlers below can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketEvent event) {
        // 处理在主线程中的事件
        SocketResponse re = event.getResponse();
        if (re == null) {
            return;
        }
        int mId = re.mid;
        switch (mId) {
            // These ids only trigger a state reload.
            case 40001:
            case 40002:
            case 40004:
                refreshRoomState();
                break;
            case 40003:
                releaseResources();
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_21));
                finish();
                break;
            // Only the named user is moved to audience and shown the mic-off icon, but every
            // client reloads the state.
            case 40005:
                if (re.userId == AppManager.getInstance().getUserInfo().t_id) {
                    ktvViewModel.setAudience();
                    isMicOn = false;
                    binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_unable);
                }
                refreshRoomState();
                break;
            case 40006:
                // Storing the id blocks chat in showInputDialog when it is the current user.
                selectedUserId = re.userId;
                onUserMuted(selectedUserId);
                refreshRoomState();
                break;
            case 40007:
                // isMicOn is cleared whichever user the event names. onSeatLost shows the toast
                // only to that user.
                isMicOn = false;
                selectedUserId = 0;
                onSeatLost(re.userId);
                refreshRoomState();
                break;
            case 40009:
            case 40010:
                refreshRoomState();
                break;
            case 41006:
                onRoomClosed();
                break;
            case 41007:
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_19));
                refreshRoomState();
                break;
            case 41008:
                ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_20));
                refreshRoomState();
                break;
            case 41009:
                // 只处理当前用户的上麦申请结果
                if (re.userId == AppManager.getInstance().getUserInfo().t_id) {
                    // An applyStatus of 1 makes this user a broadcaster, turns the mic icon on and
                    // opens song selection. Any other value shows the rejection toast.
                    if (re.applyStatus == 1) {
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_17));
                        ktvViewModel.setBroadcaster();
                        isMicOn = true;
                        binding.ivMute.setImageResource(R.drawable.hani_icon_microphone_dark_enable);

                        showSongDialog();
                        // 刷新房间状态
                        refreshRoomState();
                    } else {
                        ToastUtil.showToastMessage(AppHelper.getStringById(R.string.ktv_msg_18));
                    }
                }
                break;
            case 41010:
                // Compared as strings because getUserId_2() returns a String. The songCode is kept
                // both as songRecordId and as the song to preload.
                if (getUserId_2().equals(String.valueOf(re.userId))) {
                    this.songRecordId = re.songCode;
                    ktvViewModel.preloadSong(re.songCode);
                }
                break;
        }
    }

    @Override
    public void onLyricResult(String requestId, String lyricUrl, int result) {
        LogUtils.logWarning("onLyricResult requestId=" + requestId + " lyricUrl=" + lyricUrl);
        // An empty URL is ignored. Otherwise the lyrics load here, the URL goes to
        // ktvViewModel.sendLrcInfo, and playback is marked as running.
        if (!EmptyUtil.isEmptyString(lyricUrl)) {
            this.lyricUrl = lyricUrl;
            LyricsLoader.getInstance().loadLyrics(lyricUrl, this);
            ktvViewModel.sendLrcInfo(lyricUrl);
            isPlaying = true;
        }
    }

    @Override
    public void onMusicChartsResult(String requestId, MusicChartInfo[] list, int errorCode) {
        // A null or empty chart array keeps the previous charts. Arrays.asList gives a fixed-size
        // list.
        if (!EmptyUtil.isEmptyObjectArray(list)) {
            chartInfos = Arrays.asList(list);
        }
    }

    @Override
    public void onMusicCollectionResult(String requestId, int status, int page, int pageSize, Music[] musics,
            int errorCode) {
        // A null or empty result is stored as an empty list, and the list is posted on EventBus in
        // every case.
        if (!EmptyUtil.isEmptyObjectArray(musics)) {
            musicList = Arrays.asList(musics);
        } else {
            musicList = new ArrayList<>();
        }
        EventBus.getDefault().post(new MusicListHolder(musicList));
    }

    @Override
    public void onPreLoadEvent(long songCode, int percent, String lyricUrl, int status, int errorCode) {

        LogUtils.logWarning("onPreLoadEvent    " + "songCode=" + songCode + " percent=" + percent + " status=" + status
                + "lyricUrl=" + lyricUrl);

        // Only status 0 goes on to load the lyric and open the song. Other statuses, such as
        // progress updates with their percent, are just logged.
        if (status == 0) {
            ktvViewModel.loadLyric(songCode, 0);
            ktvViewModel.openSong(songCode);
        }
    }

    private void showMusicSettings() {
        // The dialog gets the view model's current music settings and this activity.
        MusicSettingDialog dialogFragment = new MusicSettingDialog(ktvViewModel.musicSetting, this);
        dialogFragment.show(getSupportFragmentManager(), "MusicSettingDialog");
    }

    /**
     * Turns IM messages into chat rows: text elements become plain rows, and custom elements play
     * a gift animation and add a gift row when they carry a gift name.
     */
    class ImMessageListener implements TIMMessageListener {

        public void handleImMessage(TIMMessage msg) {
            BigRoomTextBean bean;

            // Nothing is added once the activity is finishing, because the adapter and views are
            // on their way out.
            if (msg == null || PartyRoomActivity.this.isFinishing()) {
                return;
            }
            for (int i = 0; i < msg.getElementCount(); ++i) {
                TIMElem ele = msg.getElement(i);
                if (ele.getType() == TIMElemType.Text) {
                    TIMTextElem text = (TIMTextElem) ele;
                    bean = new BigRoomTextBean();
                    bean.content = text.getText();
                    bean.type = 1;
                    bean.nickName = msg.getSenderNickname();
                    messageAdapter.addMessage(bean);
                    // Scrolls to the newest row after each addition.
                    binding.rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);
                } else if (ele.getType() == TIMElemType.Custom) {
                    TIMCustomElem custom = (TIMCustomElem) ele;
                    byte[] data = custom.getData();
                    // Decodes the custom payload with the platform default charset.
                    String string = new String(data);
                    parseCustomMessage(string);

                    // Read again from the raw JSON, so a type "0" gift shows its original
                    // gift_name here, not the gold label set inside parseCustomMessage.
                    String gitfName = "";
                    try {
                        JSONObject obj = new JSONObject(string);
                        gitfName = obj.optString("gift_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Custom messages without a gift name still play the animation but add no chat
                    // row.
                    if (!EmptyUtil.isEmptyString(gitfName)) {
                        bean = new BigRoomTextBean();
                        bean.content = AppHelper.getStringById(R.string.ktv_tip_3) + anchorLabel + gitfName;
                        bean.type = 1;
                        bean.nickName = msg.getSenderNickname();
                        messageAdapter.addMessage(bean);
                        binding.rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);
                    }
                }
            }
        }

        /**
         * Keeps only group messages whose peer equals roomId, then renders each one in order.
         */
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {

            for (TIMMessage msg : msgs) {
                // 获取会话
                TIMConversation conversation = msg.getConversation();
                if (conversation == null) {
                    continue;
                }
                if (conversation.getType() != TIMConversationType.Group) {
                    continue;
                }
                if (!roomId.equals(conversation.getPeer())) {
                    continue;
                }
                // 处理消息
                handleImMessage(msg);
            }

            // Returning false leaves the messages available to any other registered TIM listeners.
            return false;
        }
    }

}
