/*
 * Starts an outgoing voice or video call with another user. Each public entry point skips calls to
 * oneself, checks the socket connection, then calls startCall with chat type 1 for video or 2 for
 * voice. startCall posts a call request that returns an AVChatBean, fills it in and calls itself
 * again with that bean, which fetches a room token and then posts the link request in
 * sendCallRequest. Only a successful link response opens a chat screen; other status codes map to
 * toasts or dialogs.
 */
package app.chat2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.AudioChatActivity;
import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AVChatBean;
import com.drametra.langbor.dialog.BottomListDialog;
import com.drametra.langbor.dialog.InsufficientBalanceDialog;
import com.drametra.langbor.dialog.VipDialog;
import com.drametra.langbor.socket.ConnectHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import app.callback.ValueCallback;
import app.util.AppHelper;
import app.util.DialogUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

public class ChatCaller {

    /**
     * Held weakly so pending network callbacks do not keep a closed screen alive; most callbacks
     * return early once it is null or finishing.
     */
    private WeakReference<Activity> activity;
    private int otherId;
    private boolean isCaller;
    /**
     * Copied into the bean's t_idcard once the call request succeeds.
     */
    private int idCard;

    public ChatCaller(Activity activity, boolean isCaller, int otherId, int idCard) {
        this.activity = new WeakReference<>(activity);
        this.otherId = otherId;
        this.isCaller = isCaller;
        this.idCard = idCard;
    }

    /**
     * Only a BaseActivity has a loading dialog; for any other Activity, or once the reference is
     * cleared, this does nothing.
     */
    private void dismissLoading(){
        if (activity.get() instanceof BaseActivity){
            ((BaseActivity) activity.get()).dismissLoadingDialog();
        }
    }

    /**
     * Static, so it needs no ChatCaller, and the current user's id is read from AppManager. The
     * callback runs only with a token from a success response; every failure path goes through
     * onError, which logs and toasts, and never calls the callback.
     */
    public static void requestRoomToken(int roomId, final ValueCallback<String> callback){
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppManager.getInstance().getUserInfo().t_id);
        map.put("roomId", roomId);

        OkHttpUtils.post().url(ApiUrls.roomTokenUrl)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showToast(R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse<String> response, int id) {
                if (response != null && response.m_istatus == 1) {
                    // A success status with no payload is treated like a failed request.
                    if (response.m_object == null){
                        onError(null, null, 0);
                        return;
                    }
                    // m_object is itself a JSON string, so it is parsed a second time to pull out
                    // the rtcToken field.
                    JSONObject json = JSON.parseObject(response.m_object);
                    callback.execute(json.getString("rtcToken"));
                } else {
                    onError(null, null, 0);
                }
            }
        });
    }

    /**
     * Runs in two passes. With a null bean it posts the call request; on success the filled bean
     * comes back here, and the non-null branch fetches the room token and, if allowed, sends the
     * link request.
     */
    private void startCall(final int chatType, final AVChatBean avChatBean){
        if (avChatBean != null){
            showLoading();
            requestRoomToken(avChatBean.roomId, new ValueCallback<String>() {
                @Override
                public void execute(String sign) {
                    Activity current = activity.get();
                    // The token arrives asynchronously, so the screen may have closed since the
                    // request went out.
                    if (current == null || current.isFinishing()) return;

                    if (!TextUtils.isEmpty(sign)) {
                        avChatBean.sign = sign;
                        // When the bean's coverRole and the current user's t_role are both 0, the
                        // call is refused with a toast and no link request is sent.
                        if (avChatBean.coverRole == 0 && AppManager.getInstance().getUserInfo().t_role == 0){
                            ToastUtil.showToast(R.string.can_not_communicate);
                        } else {
                            sendCallRequest(avChatBean);
                        }
                    } else {
                        ToastUtil.showToastMessage("连接失败");
                    }
                    dismissLoading();
                }
            });
            return;
        }

        // The server key is spelled "anthorId" and must stay as is for the request to match.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getCurrentUserId());
        map.put("anthorId", otherId);

        OkHttpUtils.post().url(ApiUrls.callRequestUrl)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build().execute(new JsonCallback<BaseResponse<AVChatBean>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logWarning("错误信息" + e.getMessage());

                // The warning is logged before this check, so it is written even when the screen
                // is already gone.
                if (activity.get() == null || activity.get().isFinishing()) return;

                super.onError(call, e, id);
                dismissLoading();
                ToastUtil.showToast(R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse<AVChatBean> response, int id) {
                if (activity.get() == null || activity.get().isFinishing()) return;

                if (response != null) {
                    // The bean is completed locally before the second pass: the chat type, the
                    // request flag, a countdown that is on whenever isActor() is false, the other
                    // user's id and idCard.
                    if (response.m_istatus == 1 && response.m_object != null){
                        final AVChatBean chatBean = response.m_object;
                        chatBean.chatType = chatType;
                        chatBean.isRequest = true;
                        chatBean.countdown = !chatBean.isActor();
                        chatBean.otherId = otherId;
                        chatBean.t_idcard = idCard;

                        startCall(chatType, chatBean);
                    } else if (response.m_istatus == -7) {
                        if (AppManager.getInstance().getUserInfo().t_role != 1 &&
                                AppManager.getInstance().getUserInfo().t_is_vip != 0) {
                            VipDialog dialog = new VipDialog(activity.get());
                            dialog.show();
                        }
                    } else {
                        ToastUtil.showToastMessage(response.m_strMessage);
                    }
                }

                // Runs after startCall returns, not after its token request finishes, so it can
                // close the dialog that the second pass has just shown.
                dismissLoading();
            }
        });
    }

    /**
     * Returns false and shows a reconnect prompt when the socket is down, so callers stop before
     * any network request is made.
     */
    private boolean checkConnected(){
        boolean connected = ConnectHelper.get().isConnected();
        if (!connected){
            AlertDialog dialog = new AlertDialog.Builder(activity.get())
                    .setMessage("当前连接已断开，正在为您重连中")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Reconnecting starts only once the user confirms; the current call
                            // attempt is not retried afterwards.
                            ConnectHelper.get().resConnect();
                        }
                    }).create();
            dialog.show();
            DialogUtil.styleDialogButtons(dialog);
            return false;
        }
        return true;
    }

    /**
     * isCaller picks both the endpoint and the parameter names: the caller side sends userId and
     * coverLinkUserId, and the anchor side sends anchorUserId, with the other user as userId.
     */
    private void sendCallRequest(final AVChatBean bean){
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", bean.roomId);
        map.put("chatType", bean.chatType);
        String url;
        if (isCaller){
            url = ApiUrls.coverLinkUrl;
            map.put("userId", getCurrentUserId());
            map.put("coverLinkUserId", otherId);
        } else {
            url = ApiUrls.anchorCallUrl;
            map.put("anchorUserId", getCurrentUserId());
            map.put("userId", otherId);
        }

        OkHttpUtils.post().url(url)
                .addParams("param", RequestParams.buildRequestParams(map))
                .build().execute(new JsonCallback<BaseResponse<String>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (activity.get() == null || activity.get().isFinishing()) return;

                super.onError(call, e, id);
                dismissLoading();
                ToastUtil.showToast(R.string.system_error);
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                // The loading dialog is closed here before any status is handled, so every branch
                // below runs with it already dismissed.
                if (activity.get() == null || activity.get().isFinishing()) return;

                dismissLoading();
                if (response != null) {
                    if (response.m_istatus == 1) {
                        // Chat type 1 opens the video screen and any other value opens the audio
                        // screen, so type 2 from the entry points means voice.
                        if (bean.chatType == 1) {
                            VideoChatActivity.start(activity.get(), bean);
                        } else {
                            AudioChatActivity.startCall(activity.get(), bean);
                        }
                    } else if (response.m_istatus == -2) {
                        String temp = response.m_strMessage;
                        if (!TextUtils.isEmpty(temp)){
                            ToastUtil.showToastMessage(temp);
                        } else {
                            ToastUtil.showToast(R.string.busy_actor);
                        }
                    } else if (response.m_istatus == -1) {
                        String temp = response.m_strMessage;
                        if (!TextUtils.isEmpty(temp)){
                            ToastUtil.showToastMessage(temp);
                        } else{
                            ToastUtil.showToast(R.string.not_online);
                        }
                    } else if (response.m_istatus == -3) {
                        String temp = response.m_strMessage;
                        if (!TextUtils.isEmpty(temp)){
                            ToastUtil.showToastMessage(temp);
                        } else {
                            ToastUtil.showToast(R.string.not_bother);
                        }
                    } else if (response.m_istatus == -4){
                        InsufficientBalanceDialog dialog = new InsufficientBalanceDialog(activity.get());
                        dialog.show();
                    } else if (response.m_istatus == -7){
                        VipDialog dialog = new VipDialog(activity.get(), response.m_strMessage);
                        dialog.show();
                    } else {
                        //  返回-10时，立即检测是否可登录
                        if (response.m_istatus == -10){
                            ConnectHelper.get().checkLogin();
                        }
                        // Any status not handled above, -10 included, shows the server's message
                        // as a toast.
                        ToastUtil.showToastMessage(response.m_strMessage);
                    }
                } else {
                    // A null response is treated as a system error.
                    ToastUtil.showToast(R.string.system_error);
                }
            }
        });
    }

    private void showLoading(){
        if (activity.get() instanceof BaseActivity){
            ((BaseActivity) activity.get()).showLoadingDialog();
        }
    }

    /**
     * Offers video or voice in a bottom list; item 0 maps to chat type 1 and item 1 to type 2, and
     * any other index is ignored.
     */
    public final void showCallChoice(){
        if (getCurrentUserId() == otherId){
            return;
        }

        // When disconnected, checkConnected has already shown its prompt, so returning is enough.
        if (!checkConnected()) return;

        String[] items = {AppHelper.getStringById(R.string.video_contact),
                AppHelper.getStringById(R.string.voice_call)};

        new BottomListDialog.Builder(activity.get()).addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        startCall(1, null);
                        break;
                    case 1:
                        startCall(2, null);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Same checks as showCallChoice, but goes straight to a voice call (type 2).
     */
    public final void callVoice(){
        if (getCurrentUserId() == otherId){
            return;
        }

        if (!checkConnected()) return;

        startCall(2, null);
    }

    /**
     * Same checks as showCallChoice, but goes straight to a video call (type 1).
     */
    public final void callVideo(){
        if (getCurrentUserId() == otherId){
            return;
        }

        if (!checkConnected()) return;

        startCall(1, null);
    }

    /**
     * Reads the logged-in user on every call, so it assumes AppManager already holds user info.
     */
    private int getCurrentUserId(){
        return AppManager.getInstance().getUserInfo().t_id;
    }
}
