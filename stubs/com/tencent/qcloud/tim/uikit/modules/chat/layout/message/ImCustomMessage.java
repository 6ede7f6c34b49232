// Stand-in for the app's customised TUIKit (com.tencent.qcloud.tim.uikit...ImCustomMessage): the
// custom IM message of rooms and chats (gift, kick, join, leave lines), carried as JSON in a
// TIMCustomElem.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.TIMCustomElem;

import java.nio.charset.StandardCharsets;

public class ImCustomMessage {
    /** "1" gift, "kickUser", "joined", "leaved". */
    public String type;
    public String imType;
    /** Who the message is from (the user who joined, or who kicks). */
    public int senderId;
    /** Who it is about (the kicked user), 0 when nobody. */
    public int otherId;
    public String otherName;
    public String gift_name;
    public String gift_still_url;

    public String getImType() {
        return imType != null ? imType : type;
    }

    public static TIMCustomElem buildRoomMessage(String type, int senderId, int otherId, String otherName) {
        ImCustomMessage message = new ImCustomMessage();
        message.type = type;
        message.imType = type;
        message.senderId = senderId;
        message.otherId = otherId;
        message.otherName = otherName;
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(JSON.toJSONString(message).getBytes(StandardCharsets.UTF_8));
        return elem;
    }
}
