/*
 * Binds chat messages into one row layout that holds both a right-hand and a left-hand bubble, and
 * shows exactly one of them. A message goes on the right when its id equals the current user's id
 * string from AppManager, and on the left otherwise. Only the right side gets an avatar: the
 * current user's head image, center-cropped and then rounded.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.ChatGptActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.ChatInfo;

import java.util.List;

import transform.RoundTransformation;

public class ChatAdapter extends BaseItemAdapter {

    List<ChatInfo> messages;
    private ChatGptActivity activity;

    public ChatAdapter(ChatGptActivity activity, List<ChatInfo> messages) {
        super(activity, messages);
        this.messages = messages;
        this.activity = activity;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        ChatInfo message = messages.get(position);
        // The equals call is made on the current user's id, so a null message id simply lands on
        // the left side. Both bubbles are set on every bind because recycled rows keep the
        // visibility they had before.
        if (AppManager.getInstance().getUserIdString().equals(message.id)) {
            holder.findRelativeLayout(R.id.rl_chat_right).setVisibility(View.VISIBLE);
            holder.findRelativeLayout(R.id.rl_chat_left).setVisibility(View.GONE);
            // The avatar comes from the logged-in user's profile, not from the message, so every
            // right-hand row shows the same picture.
            Glide.with(activity).load(AppManager.getInstance().getUserInfo().headUrl).transform(new CenterCrop(), new RoundTransformation(5)).into(holder.findCircleImage(R.id.iv_head_right));
            holder.findTextView(R.id.text_content_right).setText(message.content);
        } else {
            holder.findRelativeLayout(R.id.rl_chat_right).setVisibility(View.GONE);
            holder.findRelativeLayout(R.id.rl_chat_left).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.text_content_left).setText(message.content);
        }
    }

    /**
     * Replaces only this class's list field and then asks for a full rebind.
     */
    public void setMessages(List<ChatInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_gpt;
    }
}
