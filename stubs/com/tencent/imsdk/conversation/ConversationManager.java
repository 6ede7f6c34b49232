// Stand-in for Tencent IM SDK (com.tencent.imsdk.conversation): pages of the logged-in user's
// conversations, newest last message first (see TIMManager.getConversationList).
package com.tencent.imsdk.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationSucc;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {
    private static final ConversationManager instance = new ConversationManager();

    public static ConversationManager getInstance() {
        return instance;
    }

    /**
     * From the conversation whose last message is older than nextSeq (0: from the newest), up to
     * count conversations; conversations without messages are left out.
     */
    public void getConversationList(long nextSeq, int count, TIMValueCallBack<TIMConversationSucc> callback) {
        List<TIMConversation> page = new ArrayList<>();
        long next = nextSeq;
        if (TIMManager.getInstance().getLoginUser() != null) {
            for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
                TIMMessage last = conversation.getLastMsg();
                if (last == null || (nextSeq > 0 && last.timestamp() >= nextSeq) || page.size() >= count) {
                    continue;
                }
                page.add(conversation);
                next = last.timestamp();
            }
        }
        final TIMConversationSucc result = new TIMConversationSucc(page, next);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TIMManager.getInstance().getLoginUser() == null) {
                callback.onError(6014, "not logged in");
            } else {
                callback.onSuccess(result);
            }
        });
    }
}
