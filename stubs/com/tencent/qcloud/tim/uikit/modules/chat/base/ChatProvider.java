// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.base): the messages of the open
// chat.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    private final List<MessageInfo> dataSource = new ArrayList<>();

    public void addMessageInfoList(List<MessageInfo> list) {
        if (list != null) {
            dataSource.addAll(list);
        }
    }
}
