/*
 * Feeds a RecyclerView with a conversation list whose first row is a fixed header and whose other
 * rows each show one MessageBean. setMessages and setUnReadBean replace the data and rebind every
 * row. getItemViewType marks position 0 as the header type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder sends the row either to the header's bindHeader or to
 * per-conversation binding. The header reads the unread summary and the fragment's systemMessages,
 * while conversation rows fill avatar, title, preview, time and unread badge and wire open-chat
 * and delete clicks. Deleting removes the bean from the list held by reference, so the caller's
 * list changes too.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.CallListActivity;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.activity.MassageActivity;
import com.drametra.langbor.bean.MessageBean;
import com.drametra.langbor.bean.UnReadBean;
import com.drametra.langbor.bean.UnReadMessageBean;
import com.drametra.langbor.fragment.MessageFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import app.image.ChatLauncher;
import app.image.SensitiveWordFilter;
import app.util.AppHelper;
import app.util.ChatClipboardHelper;
import app.util.EmptyUtil;
import app.util.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setMessages; setMessages stores the caller's list
     * by reference and may set it to null, which getItemCount treats as zero rows.
     */
    private List<MessageBean> messages = new ArrayList<>();
    /**
     * Unread summary for the header row; null until setUnReadBean is called, and while null the
     * header shows only the fallback text.
     */
    private UnReadBean<UnReadMessageBean> unReadBean;

    /**
     * View type returned for position 0; every other position gets 1, and onCreateViewHolder only
     * tells these two apart.
     */
    private final int systemType = 0;
    /**
     * Source of the Activity used for Glide, inflation and launching screens, and of
     * systemMessages for the header marquee.
     */
    private MessageFragment fragment;

    public ConversationAdapter(MessageFragment fragment) {
        this.fragment = fragment;
    }

    public void setUnReadBean(UnReadBean<UnReadMessageBean> unReadBean) {
        this.unReadBean = unReadBean;
        // Rebinds every row, though only the header row reads unReadBean.
        notifyDataSetChanged();
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Fetched before the type check, so element 0 is read but ignored: position 0 always shows
        // the header, and whatever the list holds there is never drawn as a conversation.
        MessageBean message = messages.get(pos);

        if (holder instanceof SystemViewHolder) {
            ((SystemViewHolder) holder).bindHeader();
        } else {
            final ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
            // A null entry leaves the recycled row with its previous content and listeners.
            if (message != null) {
                if (!EmptyUtil.isEmptyString(message.lastMessage)) {
                    // Strips every literal [#say_hello] token (the bracket is escaped for the
                    // regex) before sensitive-word filtering; a message made only of that token
                    // ends up as an empty preview, not the placeholder, because the emptiness
                    // check ran first.
                    String lastMessage = message.lastMessage.replaceAll("\\[#say_hello]", "");
                    viewHolder.contentText.setText(SensitiveWordFilter.getInstance().switchFilterWord(lastMessage));
                } else {
                    viewHolder.contentText.setText("暂无新消息");
                }
                if (!EmptyUtil.isEmptyString(message.headImg)) {
                    Glide.with(fragment.getActivity()).load(message.headImg).into(viewHolder.headerImage);
                } else {
                    viewHolder.headerImage.setImageResource(R.drawable.boy);
                }
                String nickName = message.nickName;
                if (!EmptyUtil.isEmptyString(nickName)) {
                    viewHolder.titleText.setText(SensitiveWordFilter.getInstance().switchFilterWord(nickName));
                } else {
                    // Fallback title is the chat_user string followed by the raw t_id.
                    String finalName = AppHelper.getStringById(R.string.chat_user) + message.t_id;
                    viewHolder.titleText.setText(finalName);
                }
                // An empty friendly-time result hides the time view entirely instead of leaving
                // stale text from a recycled row.
                String friendTime = TimeUtils.formatFriendlyTime(message.t_create_time);
                if (!EmptyUtil.isEmptyString(friendTime)) {
                    viewHolder.timeText.setText(friendTime);
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.timeText.setVisibility(View.GONE);
                }
                long count = message.unReadCount;
                // Badge rule: 1 to 99 shows the number, e.g. 42 shows 42 on the big-text
                // background; 100 or more, e.g. 150, shows the nine_nine string on its own
                // background; 0 or negative hides the badge.
                if (count > 0) {
                    if (count <= 99) {
                        viewHolder.unReadCountText.setText(String.valueOf(count));
                        viewHolder.unReadCountText.setBackgroundResource(R.drawable.shape_unread_count_big_text_back);
                    } else {
                        viewHolder.unReadCountText.setText(AppHelper.getStringById(R.string.nine_nine));
                        viewHolder.unReadCountText.setBackgroundResource(R.drawable.shape_unread_count_nine_nine_text_back);
                    }
                    viewHolder.unReadCountText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.unReadCountText.setVisibility(View.GONE);
                }
                // Listeners are reset on every bind and capture this row's bean, so a recycled
                // view never opens or deletes the previous conversation.
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String receiver = message.t_id;
                        // Only a non-empty, all-digit t_id above zero opens a chat; anything else
                        // makes the tap do nothing.
                        if (TextUtils.isEmpty(receiver) || !TextUtils.isDigitsOnly(receiver))
                            return;
                        int toUserId = Integer.parseInt(receiver);
                        if (toUserId <= 0)
                            return;
                        String nickName = message.nickName;
                        String finalName;
                        // Unlike the row title, this name is not word-filtered, and a nickname
                        // containing the text null anywhere falls back to chat_user plus t_id.
                        if (TextUtils.isEmpty(nickName) || nickName.contains("null")) {
                            finalName = AppHelper.getStringById(R.string.chat_user) + message.t_id;
                        } else {
                            finalName = nickName;
                        }
                        ChatLauncher.openChat(fragment.getActivity(), finalName, toUserId, message.headImg);
                    }
                });
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the C2C conversation and its local messages in the IM SDK, then
                        // drops the bean from the list and rebinds all rows.
                        TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, message.t_id);
                        messages.remove(message);
                        notifyDataSetChanged();
                        // Exact class comparison: only a MainActivity itself, not a subclass, gets
                        // its viewModel refreshed.
                        if (fragment.getActivity().getClass() == MainActivity.class) {
                            ((MainActivity) fragment.getActivity()).viewModel.refresh();
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == systemType) {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_system_messgae_layout_change, parent, false);
            return new SystemViewHolder(view);
        } else {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_message_recycler_layout, parent, false);
            return new ConversationViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return systemType;
        } else {
            return 1;
        }
    }

    /**
     * Inner rather than static because its clicks and bindHeader read the adapter's fragment and
     * unReadBean.
     */
    class SystemViewHolder extends RecyclerView.ViewHolder {
        TextView systemText;
        TextView systemCountText;
        TextView marqueeText;

        SystemViewHolder(View itemView) {
            super(itemView);
            systemText = itemView.findViewById(R.id.sys_tv);
            systemCountText = itemView.findViewById(R.id.sys_count_tv);
            marqueeText = itemView.findViewById(R.id.text_marquee);
            // The four header buttons are wired once at creation since they do not depend on row
            // data; the two MassageActivity entries differ only in the pos extra, 1 here and 0 for
            // ll_msg.
            itemView.findViewById(R.id.sys_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(fragment.getActivity(), MassageActivity.class);
                    intent.putExtra("pos", 1);
                    fragment.getActivity().startActivity(intent);
                }
            });
            itemView.findViewById(R.id.ll_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(fragment.getActivity(), MassageActivity.class);
                    intent.putExtra("pos", 0);
                    fragment.getActivity().startActivity(intent);
                }
            });
            itemView.findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(fragment.getActivity(), CallListActivity.class);
                    fragment.getActivity().startActivity(intent);
                }
            });
            itemView.findViewById(R.id.serve_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatClipboardHelper.openServeList(fragment.getActivity());
                }
            });
        }

        private void bindHeader() {
            // Hidden first so the count shows only when a positive total is present.
            systemCountText.setVisibility(View.GONE);
            if (unReadBean != null) {
                if (unReadBean.totalCount > 0) {
                    int count = unReadBean.totalCount;
                    // Same 99 cap as conversation rows, but with a literal 99+ instead of the
                    // nine_nine string: 120 shows 99+, 7 shows 7.
                    systemCountText.setText(count > 99 ? "99+" : String.valueOf(count));
                    systemCountText.setBackgroundResource(count > 99 ? R.drawable.shape_unread_count_nine_nine_text_back : R.drawable.shape_unread_count_big_text_back);
                    systemCountText.setVisibility(View.VISIBLE);
                }
                UnReadMessageBean messageBean = unReadBean.data;
                if (messageBean != null && !TextUtils.isEmpty(messageBean.t_message_content)) {
                    systemText.setText(messageBean.t_message_content);
                } else {
                    systemText.setText(AppHelper.getStringById(R.string.click_to_see));
                }
                // Marquee shows only the first system message; when unReadBean is null this branch
                // is skipped and the marquee keeps whatever text it already had.
                if (!EmptyUtil.isEmptyList(fragment.systemMessages)) {
                    marqueeText.setText(fragment.systemMessages.get(0).t_message_content);
                } else {
                    marqueeText.setText(AppHelper.getStringById(R.string.click_to_see));
                }
            } else {
                systemText.setText(AppHelper.getStringById(R.string.click_to_see));
            }
        }
    }

    /**
     * Static holder that only caches view references; all binding and click wiring happen in
     * onBindViewHolder.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headerImage;
        TextView titleText;
        TextView contentText;
        TextView timeText;
        TextView unReadCountText;
        View contentLayout;
        View deleteView;

        ConversationViewHolder(View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.delete);
            contentLayout = itemView.findViewById(R.id.content_ll);
            headerImage = itemView.findViewById(R.id.header_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            unReadCountText = itemView.findViewById(R.id.red_count_tv);
        }
    }

}
