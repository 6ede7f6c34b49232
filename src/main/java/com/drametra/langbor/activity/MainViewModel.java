package com.drametra.langbor.activity;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

/**
 * The main screen's state the tab pages share: the unread message count its bottom bar shows.
 */
public class MainViewModel extends ViewModel {
    public final MutableLiveData<Integer> messageCount = new MutableLiveData<>(0);

    public void setMessageCount(int count) {
        messageCount.setValue(Math.max(0, count));
    }

    /** Counts again the unread messages of the chats with users (numeric peers), as the message list does. */
    public void refreshUnreadCount() {
        int count = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (conversation.getType() == TIMConversationType.C2C && !TextUtils.isEmpty(conversation.getPeer())
                    && TextUtils.isDigitsOnly(conversation.getPeer())) {
                count += conversation.getUnreadMessageNum();
            }
        }
        setMessageCount(count);
    }

    /** After a conversation was deleted. */
    public void refresh() {
        refreshUnreadCount();
    }
}
