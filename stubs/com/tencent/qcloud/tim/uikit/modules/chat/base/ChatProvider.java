// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.base): the messages of the open
// chat; the chat layout listens for additions.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider {
    public interface DataListener {
        void onAdded(List<MessageInfo> list);
    }

    private final List<MessageInfo> dataSource = new ArrayList<>();
    private DataListener listener;

    public void addMessageInfoList(List<MessageInfo> list) {
        if (list != null) {
            dataSource.addAll(list);
            if (listener != null) {
                listener.onAdded(list);
            }
        }
    }

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }
}
