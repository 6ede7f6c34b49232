/*
 * Displays a chat transcript in a RecyclerView, one TextView row per message. addMessage appends a
 * ChatMessageBean, while addLoadingMessage appends a null placeholder whose text comes from the
 * shared loadingText field. onBindViewHolder colors the user's own messages white with a yellow
 * lead-in, other messages green, and placeholders yellow. getLastPosition gives the index that
 * callers can scroll to after appending.
 */
package app.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<ChatMessageBean> messages = new ArrayList<>();

    public ChatMessageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addMessage(ChatMessageBean message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Shared by every null placeholder, so each call to addLoadingMessage changes the text of all
     * placeholder rows on their next bind.
     */
    private String loadingText = null;

    public void addLoadingMessage(String text) {
        loadingText = text;
        // A null entry marks a placeholder row, and onBindViewHolder treats any null as loading
        // text.
        messages.add(null);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessageBean bean = messages.get(position);
        ChatTextViewHolder vh = (ChatTextViewHolder) holder;
        if (bean != null) {
            String content = bean.textContent;
            if (bean.isSelf) {
                vh.contentText.setTextColor(activity.getResources().getColor(R.color.white));
                // The user's own messages are prefixed with the R.string.me_one text before the
                // content.
                String msgStr = activity.getString(R.string.me_one) + content;
                SpannableStringBuilder builder = new SpannableStringBuilder(msgStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                        activity.getResources().getColor(R.color.yellow_f9fb44));  // 需要设置的颜色
                // Only characters 0 to 2 of the combined string get the yellow span, and the rest
                // keeps the white set above. SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from
                // spreading to text inserted at either edge.
                builder.setSpan(foregroundColorSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.contentText.setText(builder);
            } else {
                vh.contentText.setTextColor(activity.getResources().getColor(R.color.green_00ffd8));
                vh.contentText.setText(content);
            }
        } else {
            vh.contentText.setTextColor(activity.getResources().getColor(R.color.yellow_f9fb44));
            vh.contentText.setText(loadingText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_video_chat_text_layout, parent, false);
        return new ChatTextViewHolder(view);
    }

    /**
     * Returns -1 when there are no messages, so callers scrolling to it must handle that case.
     */
    public int getLastPosition() {
        return messages.size() - 1;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    class ChatTextViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        ChatTextViewHolder(View view) {
            super(view);

            contentText = view.findViewById(R.id.content_tv);
        }
    }

}
