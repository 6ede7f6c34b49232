/*
 * Sends call-ending and gift text notices to a peer through Tencent IM, and reports call starts
 * and hangups to the app server. The shared singleton holds one flag, requestSent, so that a call
 * sends at most one ending notice. The expected order is onCallRequest, which goes to
 * reportCallRequest and may send the notice, then onCallEnded, which clears the flag and reports
 * the hangup. Server reports are skipped when no user is cached or the cached user's role is 1.
 */
package app.chat;

import android.app.Application;

import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AVChatBean;
import com.drametra.langbor.bean.UserCenterBean;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import api.ApiUrls;

import app.util.RequestParams;
import app.util.ToastUtil;

import app.chat2.JsonCallback;

public class CallSignalManager {
    public Application application = null;

    /**
     * Set by the first reportCallRequest on the requesting side and cleared only in onCallEnded,
     * so repeated reports within one call send no second notice.
     */
    private boolean requestSent = false;

    private static CallSignalManager instance;

    /**
     * Builds the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static CallSignalManager getInstance(){
        if (instance==null){
            synchronized (CallSignalManager.class){
                if (instance==null){
                    instance= new CallSignalManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a single text element to the C2C conversation keyed by the peer id as a decimal
     * string. isCurrentChat is computed before sending, so the success callback uses whether that
     * peer's chat was open at send time.
     */
    private void sendTextToPeer(final int idcard, String text) {
        C2CChatManagerKit chatManager = C2CChatManagerKit.getInstance();
        // 对方会话是否正在当前聊天界面中打开
        boolean isCurrentChat = chatManager.getProvider()!=null&&chatManager.getCurrentChatInfo()!=null&&String.valueOf(idcard).equals(chatManager.getCurrentChatInfo().getId());
        //1. 消息创建
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // The id is turned into a string the same way it is compared with the open chat's id
        // above, so 1024 becomes "1024" in both places.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(idcard));
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                new StringBuilder().append("sendMsgToPeer fail: ").append(code).append(" ").append(desc);
                // The IM error description is shown to the user as a toast.
                ToastUtil.showToastMessage(desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                if (isCurrentChat){
                    // The provider is fetched again because the chat screen may have closed
                    // between sending and the callback.
                    ChatProvider provider = chatManager.getProvider();
                    if (provider!=null) {
                        List<MessageInfo> list = MessageInfoUtil.TIMMessage2MessageInfo(msg, false);
                        if (list!=null&&!list.isEmpty()) {
                            // Adds the sent message to the open chat so it shows without a reload.
                            provider.addMessageInfoList(list);
                        }
                    }
                }
                // Reloads the conversation list after every successful send, whether or not the
                // chat was open.
                ConversationManagerKit.getInstance().loadConversation(null);
            }
        });
    }

    private void sendCancelNotice(AVChatBean bean) {
        int otherId = bean.t_idcard;
        // A chatType of 1 picks the video label; any other value picks the voice label.
        String chatType = bean.chatType == 1 ? "视频" : "语音";
        String message = String.format("%s通话 已取消", chatType);
        sendTextToPeer(otherId, message);
    }

    private void sendHangupNotice(AVChatBean bean) {
        int otherId = bean.t_idcard;
        String chatType = bean.chatType == 1 ? "视频" : "语音";
        // The notice carries the call length, for example "05:12".
        String message = String.format("%s通话 %s", chatType, bean.connectTime);
        sendTextToPeer(otherId, message);
    }

    /**
     * Sends into whichever C2C chat the UIKit manager currently holds, not to a given id; both
     * results are ignored.
     */
    public void sendGiftNotice(String giftName) {
        String text = "赠送 " + giftName;

        C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildTextMessage(text), false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    public void reportCallRequest(AVChatBean bean) {
        if (bean == null) {
            return;
        }
        // Only the requesting side sends a notice, and only once until onCallEnded resets the
        // flag.
        if (bean.isRequest && !requestSent) {
            requestSent = true;
            // "00:00" means the call never connected, so a cancel notice is sent. Any other value,
            // including null, goes to the hangup notice.
            if (Objects.equals(bean.connectTime, "00:00")) {
                sendCancelNotice(bean);
            } else {
                sendHangupNotice(bean);
            }
        }
        // This check runs after the notice, so users with role 1 still send the peer notice but
        // make no server report.
        UserCenterBean userCenterBean = LocalCache.getUserCenterBean();
        if (userCenterBean == null||userCenterBean.getT_role() == 1) {
            return;
        }
        // The room id, peer id and own user id are packed into one "param" field by RequestParams.
        Map<String, Object> params = new HashMap<>();
        params.put("channel", bean.roomId);
        params.put("tAnchorUserId", bean.otherId);
        params.put("tUserId", userCenterBean.t_id);
        OkHttpUtils.post()
                .url(ApiUrls.REPORT_CALL_REQUEST)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                    }
                });
    }

    /**
     * Clears the flag before reporting, so the next call's request can send its notice again.
     */
    public void onCallEnded(AVChatBean bean) {
        requestSent = false;
        reportHangup(bean);
    }

    public void reportHangup(AVChatBean bean) {
        UserCenterBean userCenterBean = LocalCache.getUserCenterBean();
        // Unlike reportCallRequest, this checks the cached user before the bean.
        if (userCenterBean == null||userCenterBean.getT_role() == 1) {
            return;
        }
        if (bean == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channel", bean.roomId);
        params.put("tAnchorUserId", bean.otherId);
        params.put("tUserId", userCenterBean.t_id);
        OkHttpUtils.post()
                .url(ApiUrls.REPORT_HANGUP)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                    }
                });
    }

    public void onCallRequest(AVChatBean bean) {
        reportCallRequest(bean);
    }
}
