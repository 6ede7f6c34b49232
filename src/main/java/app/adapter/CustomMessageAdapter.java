/*
 * Renders live-room chat lines as colored spans. Each MessageInfo gets the sender's display name,
 * and an ImCustomMessage extra selects a gift, kick, join or leave sentence, with a gift image for
 * gifts. bindItem resets the recycled row first, and displayName swaps in a self label for the
 * signed-in user. appendMessage adds one item and scrolls to the end.
 */
package app.adapter;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class CustomMessageAdapter extends ItemAdapter {
    private Activity activity;
    /**
     * Opaque ARGB colors: nameColor for names in kick, join, leave and plain lines, highlightColor
     * for both names in gift lines, kickColor for the kick sentence, whiteColor for connecting
     * text.
     */
    private final int nameColor = 0xFF31DF9B;
    private final int highlightColor = 0xFFFE70B6;
    private final int kickColor = 0xFFEAFF00;
    private final int whiteColor = 0xFFFFFFFF;

    public CustomMessageAdapter(Activity activity) {
        super(new ItemAdapter.ViewTypeItem(R.layout.item_multiple_message, MessageInfo.class));
        this.activity = activity;
    }

    /**
     * Null names become empty; if userId equals the signed-in user's t_idcard, the name is
     * replaced by 我 with a trailing space, whatever name was passed.
     */
    private String displayName(int userId, String name) {
        String showName = name == null ? "" : name;
        if (userId == AppManager.getInstance().getUserInfo().t_idcard) {
            showName = "我 ";
        }
        return showName;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object value) {
        MessageInfo messageInfo = (MessageInfo) value;
        TextView textView = (TextView) holder.getView(R.id.content_tv);
        // Text, color and image are cleared first, so a row whose message matches no branch, or
        // has no extra, shows blank instead of the previous message.
        textView.setTextColor(whiteColor);
        textView.setText(null);
        ImageView imageView = (ImageView) holder.getView(R.id.content_iv);
        Glide.with(activity).clear(imageView);
        imageView.setImageResource(0);
        // Stays -1 when the from-user id is not numeric, so the self check in displayName then
        // compares -1.
        int userId = -1;
        try {
            userId = Integer.parseInt(messageInfo.getFromUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sender nickname from the underlying TIMMessage when there is one, otherwise the raw
        // from-user id.
        String name = displayName(userId, messageInfo.getTIMMessage() != null ? messageInfo.getTIMMessage().getSenderNickname() : messageInfo.getFromUser());
        if (messageInfo.getExtra() != null && messageInfo.getExtra() instanceof ImCustomMessage) {
            ImCustomMessage customMessage = (ImCustomMessage) messageInfo.getExtra();
            String otherName = displayName(customMessage.otherId, customMessage.otherName);
            // Types are matched as strings; an unrecognized type leaves the text empty. For gift
            // type 1, sender Ann, receiver Bo and gift rose give Ann送给Bo一个rose, with both names
            // highlighted and the gift's still image loaded.
            if ("1".equals(customMessage.type)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(name, new ForegroundColorSpan(highlightColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("送给", new ForegroundColorSpan(whiteColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(otherName, new ForegroundColorSpan(highlightColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(String.format("一个%s", customMessage.gift_name), new ForegroundColorSpan(whiteColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
                Glide.with(activity).load(customMessage.gift_still_url).into((ImageView) holder.getView(R.id.content_iv));
            } else if ("kickUser".equals(customMessage.type)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(name, new ForegroundColorSpan(kickColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("已将", new ForegroundColorSpan(kickColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(otherName, new ForegroundColorSpan(nameColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("移出房间", new ForegroundColorSpan(kickColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else if ("joined".equals(customMessage.type)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(name, new ForegroundColorSpan(nameColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("进入房间", new ForegroundColorSpan(whiteColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else if ("leaved".equals(customMessage.type)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(name, new ForegroundColorSpan(nameColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("离开了房间", new ForegroundColorSpan(whiteColor), SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            }
        } else if (messageInfo.getExtra() != null) {
            // Any other extra is shown as its toString after the name, a colon and two spaces,
            // e.g. Ann :  hi.
            String english = name + " : ";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(english + " ", new ForegroundColorSpan(nameColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(messageInfo.getExtra().toString(), new ForegroundColorSpan(whiteColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    /**
     * 添加一行消息
     *
     * @param messageInfo 消息对象
     * @param view        RecyclerView
     */
    public final void appendMessage(MessageInfo messageInfo, RecyclerView view) {
        // The inserted and scrolled index is getItemCount() - 1, so this relies on addItem placing
        // the item last.
        addItem(messageInfo, false);
        notifyItemInserted(lastPosition());
        view.scrollToPosition(lastPosition());
    }

    private int lastPosition() {
        return getItemCount() - 1;
    }
}
