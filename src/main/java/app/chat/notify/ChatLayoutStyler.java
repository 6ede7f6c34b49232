/*
 * Applies one fixed visual style to a chat screen's message list. apply takes the ChatLayout's
 * message layout and sets the default avatar and its shape, the name, content and time fonts, the
 * bubble backgrounds and the look of tip messages. It then installs CustomDrawListener to receive
 * custom messages.
 */
package app.chat.notify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayoutStyler {
    private Context context;

    public ChatLayoutStyler(Context context) {
        this.context = context;
    }

    public void apply(ChatLayout layout) {

        MessageLayoutUI messageLayout = layout.getMessageLayout();
        messageLayout.setAvatar(R.drawable.ic_more_file);
        messageLayout.setAvatarRadius(100);
        messageLayout.setAvatarSize(new int[]{48, 48});
        messageLayout.setNameFontSize(14);
        messageLayout.setNameFontColor(0xFF333333);
        //气泡背景
        messageLayout.setRightBubble(AppManager.getInstance().getDrawable(R.drawable.chat_shape_msg));
        // Both sides get the same drawable and the same content colour, so sent and received
        // messages differ only by their position in the list.
        messageLayout.setLeftBubble(AppManager.getInstance().getDrawable(R.drawable.chat_shape_msg));
        messageLayout.setChatContextFontSize(14);
        messageLayout.setRightChatContentFontColor(Color.parseColor("#333333"));
        messageLayout.setLeftChatContentFontColor(Color.parseColor("#333333"));
        messageLayout.setChatTimeFontSize(13);
        messageLayout.setChatTimeFontColor(Color.parseColor("#333333"));
        // Tip messages get a flat ColorDrawable rather than a shape resource; its alpha byte is
        // FF, so the background is opaque.
        messageLayout.setTipsMessageBubble(new ColorDrawable(0xFFE4E7EB));
        messageLayout.setTipsMessageFontSize(13);
        messageLayout.setTipsMessageFontColor(0xFF7E848C);
        // Each custom message that the list draws is passed to CustomDrawListener.onDraw with its
        // parent view group.
        messageLayout.setOnCustomMessageDrawListener(new CustomDrawListener());

        layout.getInputLayout();

    }

    /**
     * onDraw gets the view group and the MessageInfo for each custom message and checks whether
     * its element is a TIMCustomElem; it adds no views.
     */
    public class CustomDrawListener implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            boolean isCustomElem = messageInfo.getElement() instanceof TIMCustomElem;
        }
    }
}
