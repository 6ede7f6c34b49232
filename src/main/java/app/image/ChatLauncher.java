package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drametra.langbor.im.ChatActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatUserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.HashMap;

import app.callback.ValueCallback;
import app.chat.notify.MessageNotifier;
import app.util.LogUtils;

/**
 * 腾讯IM入口: signs the current user in to IM, opens 1:1 chats and sends plain texts.
 * A user's IM id is his t_idcard as a decimal string.
 */
public class ChatLauncher {

    /** The SDK is not signed in (yet, or any more). */
    private static final int ERR_NOT_LOGGED_IN = 6014;
    /** The signature expired while signed in. */
    private static final int ERR_USER_SIG_EXPIRED = 6206;

    /** Last profile handed to launch, reused when refresh signs in again. */
    private static String lastNickName;
    private static String lastHeadImg;

    /**
     * Signs the current user in to IM (when not signed in as him already), then sets his IM
     * nickname and avatar. Does nothing while nobody is logged in.
     */
    public static void launch(final String nickName, final String headImg) {
        lastNickName = nickName;
        lastHeadImg = headImg;
        ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.t_idcard <= 0) {
            return;
        }
        String identifier = String.valueOf(userInfo.t_idcard);
        if (identifier.equals(TIMManager.getInstance().getLoginUser())) {
            updateSelfProfile(nickName, headImg);
            return;
        }
        // The IM account signs in with the user's server token.
        TIMManager.getInstance().login(identifier, userInfo.t_token, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.logWarning("IM login failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                // Incoming messages notify while the app is in the background (MessageNotifier
                // follows ForegroundTracker).
                TIMManager.getInstance().addMessageListener(MessageNotifier.getInstance());
                updateSelfProfile(nickName, headImg);
            }
        });
    }

    /**
     * Same as launch; the mine screen calls it with the freshly loaded user center.
     */
    public static void launchChat(String nickName, String headImg) {
        launch(nickName, headImg);
    }

    /**
     * Signs in again with the last profile when the IM login was lost, e.g. on pull-to-refresh of
     * the message list.
     */
    public static void refresh() {
        launch(lastNickName, lastHeadImg);
    }

    private static void updateSelfProfile(String nickName, String headImg) {
        HashMap<String, Object> profile = new HashMap<>();
        if (!TextUtils.isEmpty(nickName)) {
            profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK, nickName);
        }
        if (!TextUtils.isEmpty(headImg)) {
            profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL, headImg);
        }
        if (profile.isEmpty()) {
            return;
        }
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.logWarning("IM profile update failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Opens the 1:1 chat with a user (IM id = idcard, userId = his server id). The head image is
     * not needed: the chat screen loads the profile itself.
     */
    public static void startChat(Context context, String nickName, int userId, int idcard, String headImg) {
        openChatScreen(context, nickName, String.valueOf(idcard), userId);
    }

    /**
     * The text chat from the video pager; the same chat as startChat.
     */
    public static void startTextChat(Activity activity, String nickName, int userId, int idcard, String headImg) {
        startChat(activity, nickName, userId, idcard, headImg);
    }

    /**
     * Mentors chat under their user id, so userId is the IM id here.
     */
    public static void startMentorChat(Context context, String nickName, int userId, int idcard, String headImg) {
        openChatScreen(context, nickName, String.valueOf(userId), userId);
    }

    /**
     * Opens a chat from the conversation list, where only the IM id (the conversation's peer) is
     * known.
     */
    public static void openChat(Activity activity, String nickName, int imId, String headImg) {
        openChatScreen(activity, nickName, String.valueOf(imId), 0);
    }

    private static void openChatScreen(Context context, String nickName, String imId, int userId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(imId);
        chatInfo.setChatName(nickName);
        if (userId > 0) {
            chatInfo.setT_id(userId);
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends a greeting text to the user with this idcard; callback (may be null) gets whether it
     * was sent.
     */
    public static void sendHello(int idcard, String text, ValueCallback<Boolean> callback) {
        sendTextMessage(idcard, text, callback);
    }

    /**
     * Sends a plain C2C text to the user with this idcard; callback (may be null) gets whether it
     * was sent.
     */
    public static void sendTextMessage(int idcard, String text, final ValueCallback<Boolean> callback) {
        if (idcard <= 0 || TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.execute(false);
            }
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(idcard));
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.logWarning("IM send failed: " + code + " " + desc);
                handleErrorCode(code);
                if (callback != null) {
                    callback.execute(false);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (callback != null) {
                    callback.execute(true);
                }
            }
        });
    }

    /**
     * Reacts to an IM send error: a lost or expired login is signed in again so the next send
     * works. Callers show the error text themselves.
     */
    public static void handleErrorCode(int code) {
        if (code == ERR_NOT_LOGGED_IN || code == ERR_USER_SIG_EXPIRED) {
            refresh();
        }
    }

    /**
     * Same as handleErrorCode.
     */
    public static void handleSendError(int code) {
        handleErrorCode(code);
    }
}
