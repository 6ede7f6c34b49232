// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.interfaces), the app's send hook:
// asked before the typed text is sent; the hook answers through onSend.
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

public interface ISend {
    void send(OnSend onSend);
}
