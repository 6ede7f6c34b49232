package app.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drametra.langbor.activity.AudioChatActivity;
import com.drametra.langbor.activity.VideoChatActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.AVChatBean;
import com.drametra.langbor.socket.domain.SocketResponse;

import app.callback.ValueCallback;

/**
 * How the callee learns of a call: the server's call offer on the app socket opens the ringing
 * screen. The offer names the room, the caller (id, public number, name, picture, role), the call
 * type and this user's RTC token of the room. The other mids go to the open call screen.
 */
public class CallOfferReceiver implements ValueCallback<SocketResponse> {

    public static final int MID_CALL_OFFER = 30005;
    /** To the caller: the callee accepted. */
    public static final int MID_CALL_ACCEPTED = 30006;
    /** To the peer: refused or cancelled before talk. */
    public static final int MID_CALL_REFUSED = 30007;
    /** To the peer: hung up after talk. */
    public static final int MID_CALL_ENDED = 30008;

    @Override
    public void execute(SocketResponse response) {
        JSONObject offer = JSON.parseObject(response.sourceData);
        AVChatBean bean = new AVChatBean();
        bean.roomId = offer.getIntValue("roomId");
        bean.chatType = offer.getIntValue("chatType");
        bean.otherId = offer.getIntValue("userId");
        bean.t_idcard = offer.getIntValue("idCard");
        bean.coverRole = offer.getIntValue("coverRole");
        bean.otherName = offer.getString("nickName");
        bean.otherHead = offer.getString("handImg");
        bean.sign = offer.getString("sign");
        bean.isRequest = false;
        bean.countdown = !bean.isActor();
        // chatType 1 is video, as on the caller's side.
        if (bean.chatType == 1) {
            VideoChatActivity.startIncoming(AppManager.getInstance(), bean);
        } else {
            AudioChatActivity.startIncoming(AppManager.getInstance(), bean);
        }
    }
}
