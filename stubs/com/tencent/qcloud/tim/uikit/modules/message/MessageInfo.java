// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.message): one message as the chat
// views show it. Built by MessageInfoUtil.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    private String fromUser;
    private TIMMessage timMessage;
    private TIMElem element;
    /** What the views show: the (masked) text of a text element; null for other elements. */
    private Object extra;

    MessageInfo(String fromUser, TIMMessage timMessage, TIMElem element, Object extra) {
        this.fromUser = fromUser;
        this.timMessage = timMessage;
        this.element = element;
        this.extra = extra;
    }

    public String getFromUser() {
        return fromUser;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public TIMElem getElement() {
        return element;
    }

    public Object getExtra() {
        return extra;
    }
}
