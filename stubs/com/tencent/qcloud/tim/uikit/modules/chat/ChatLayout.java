// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit.modules.chat): the chat view: the open chat's
// messages (earlier ones from the conversation, new ones as they come) over the input row. Opening
// a chat marks its messages read.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.ISend;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class ChatLayout extends LinearLayout {
    private final LinearLayout messageList;
    private final InputLayout inputLayout;
    private ISend canSend;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        scroll.addView(messageList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputLayout.setMessageHandler(this::onSendClicked);
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public void setCanSend(ISend canSend) {
        this.canSend = canSend;
    }

    /** Opens the chat: shows its earlier messages, then new ones, and marks them read. */
    public void setChatInfo(ChatInfo chatInfo) {
        C2CChatManagerKit.getInstance().setCurrentChatInfo(chatInfo);
        ChatProvider provider = C2CChatManagerKit.getInstance().getProvider();
        provider.setDataListener(this::show);
        final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId());
        conversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                for (TIMMessage msg : msgs) {
                    show(MessageInfoUtil.TIMMessage2MessageInfo(msg, false));
                }
                conversation.setReadMessage(null, null);
            }
        });
    }

    private void onSendClicked(String text) {
        if (canSend == null) {
            send(MessageInfoUtil.buildTextMessage(text));
            return;
        }
        canSend.send((can, msg) -> {
            if (can) {
                send(msg != null ? msg : MessageInfoUtil.buildTextMessage(text));
            }
        });
    }

    private void send(MessageInfo msg) {
        inputLayout.getInputText().setText("");
        C2CChatManagerKit.getInstance().sendMessage(msg, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    private void show(List<MessageInfo> list) {
        if (list == null) {
            return;
        }
        for (MessageInfo info : list) {
            TextView view = new TextView(getContext());
            Object extra = info.getExtra();
            view.setText(extra != null ? extra.toString() : "[消息]");
            messageList.addView(view);
        }
        ChatInfo open = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        if (open != null) {
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, open.getId()).setReadMessage(null, null);
        }
    }
}
