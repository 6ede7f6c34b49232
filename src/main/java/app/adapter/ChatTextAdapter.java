/*
 * Renders a growing chat log, turning each message into one line of coloured HTML text. addMessage
 * appends to the messages list and notifies a single insertion. Binding uses a user format when
 * the bean has a nickname and a system format when it does not.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import app.util.EmptyUtil;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.BigRoomTextBean;

import java.util.ArrayList;
import java.util.List;

public class ChatTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public, so code outside can change it; RecyclerView only picks up such changes after a
     * matching notify call.
     */
    public List<BigRoomTextBean> messages = new ArrayList<>();
    private Activity activity;

    public ChatTextAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addMessage(BigRoomTextBean bean) {
        messages.add(bean);
        // Notifies only the new last index, so existing rows are not rebound.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final BigRoomTextBean listBean = messages.get(position);
        ChatTextHolder holder = (ChatTextHolder) viewHolder;
        if (listBean != null) {
            String nickName = listBean.nickName;
            if (!EmptyUtil.isEmptyString(nickName)) {// 聊天内容
                // Sets the base text colour; the font tags below colour the spans inside the line.
                holder.textView.setTextColor(Color.parseColor("#009FFF"));
                // Nickname and content are HTML-escaped, so markup in them is shown as text. The
                // nickname is orange and the content white, and a null content turns into the text
                // null through String.valueOf.
                String des = "<font color=\"#EB6100\">" + Html.escapeHtml(nickName) + ": </font><font color=\"#ffffff\">"
                        + Html.escapeHtml(String.valueOf(listBean.content)) + "</font>";
                holder.textView.setText(Html.fromHtml(des));
            } else {// 系统信息
                // In this branch content goes into the HTML as-is, so any tags in it are rendered
                // as markup; the label is the system_message string in red.
                String des = "<font color=\"#F62626\">" + AppHelper.getStringById(R.string.system_message)
                        + ": </font><font color=\"#ffffff\">" + listBean.content + "</font>";
                holder.textView.setText(Html.fromHtml(des));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_chat_text_layout, viewGroup, false);
        return new ChatTextHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    class ChatTextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ChatTextHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_name);

        }
    }

}
