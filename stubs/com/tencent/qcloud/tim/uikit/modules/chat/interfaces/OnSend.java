// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.interfaces): the send hook's
// answer; msg replaces the typed text, null sends the typed text.
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface OnSend {
    void canSend(boolean can, MessageInfo msg);
}
