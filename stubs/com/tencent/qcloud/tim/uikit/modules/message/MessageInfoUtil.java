// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.message): builds MessageInfo from
// text and from IM messages.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {
    private static ImFilter imFilter;

    public static void setImFilter(ImFilter filter) {
        imFilter = filter;
    }

    /** A new outgoing text message from the logged-in user. */
    public static MessageInfo buildTextMessage(String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        return new MessageInfo(TIMManager.getInstance().getLoginUser(), msg, elem, text);
    }

    /**
     * One MessageInfo per element; text is passed through the registered filter. Returns null for
     * a null message.
     */
    public static List<MessageInfo> TIMMessage2MessageInfo(TIMMessage msg, boolean isGroup) {
        if (msg == null) {
            return null;
        }
        List<MessageInfo> list = new ArrayList<>();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            Object extra = null;
            if (elem instanceof TIMTextElem) {
                String text = ((TIMTextElem) elem).getText();
                extra = imFilter != null ? imFilter.switchFilterWord(text) : text;
            }
            list.add(new MessageInfo(msg.getSender(), msg, elem, extra));
        }
        return list;
    }
}
