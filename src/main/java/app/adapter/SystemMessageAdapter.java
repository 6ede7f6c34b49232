/*
 * Binds SystemMessageBean entries to one row layout that takes two forms. Entries without a
 * dialer_header show as a plain notice with a system icon, the message text, and a title chosen by
 * messageType. Entries with one show as a call record with the caller's avatar, a direction icon,
 * and either the call length or a not-answered notice. setMessages swaps in a new list and
 * redraws.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.SystemMessageBean;

import app.image.GlideImageLoader;
import app.util.AppHelper;

import java.util.List;

public class SystemMessageAdapter extends BaseItemAdapter{

    private List<SystemMessageBean> messages;
    private Activity activity;
    /**
     * A value of 1 titles notice rows with the with_note string. Any other value uses
     * system_message.
     */
    public int messageType;

    public SystemMessageAdapter(Activity context,List<SystemMessageBean> messages,int messageType){
        super(context,messages);
        this.messageType = messageType;
        this.messages = messages;
        this.activity = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        SystemMessageBean message = messages.get(position);
        String time = message.t_create_time;
        // Empty or null texts are cleared rather than skipped, so a recycled row does not keep
        // another entry's time or content.
        if (!TextUtils.isEmpty(time)){
            holder.findTextView(R.id.time_tv).setText(time);
        }else{
            holder.findTextView(R.id.time_tv).setText("");
        }
        String content = message.t_message_content;
        if (!TextUtils.isEmpty(content)){
            holder.findTextView(R.id.content_tv).setText(content);
        }else{
            holder.findTextView(R.id.content_tv).setText("");
        }

        // An empty or null dialer_header marks a notice row. The three visibility calls switch the
        // layout between its two forms and must run on every bind.
        if (TextUtils.isEmpty(message.dialer_header)){
            holder.findAnyView(R.id.iv_sys).setVisibility(View.VISIBLE);
            holder.findAnyView(R.id.content_tv).setVisibility(View.VISIBLE);
            holder.findAnyView(R.id.head_iv).setVisibility(View.GONE);
            if (messageType ==1){
                holder.findBoldTextView(R.id.text_name).setText(AppHelper.getStringById(R.string.with_note));
            }else{
                holder.findBoldTextView(R.id.text_name).setText(AppHelper.getStringById(R.string.system_message));
            }
        }else{
            holder.findAnyView(R.id.iv_sys).setVisibility(View.GONE);
            holder.findAnyView(R.id.content_tv).setVisibility(View.GONE);
            holder.findAnyView(R.id.head_iv).setVisibility(View.VISIBLE);

            GlideImageLoader.loadRoundedTiny(message.dialer_header, holder.findImageView(R.id.head_iv));
            // In the call form the content text becomes the title. When it is empty, the title
            // keeps whatever the recycled row last showed.
            if (!TextUtils.isEmpty(message.t_message_content)){
                holder.findBoldTextView(R.id.text_name).setText(message.t_message_content );
            }

            // callType must not be null here, since equals is called on it. "1" picks the outgoing
            // icons and any other value the incoming ones.
            String type = message.callType;
            int minute = message.call_time;
            // A positive call_time counts as answered. With 3, it shows the call_time string, then
            // "3", then the minute string, in gray. Zero or less shows the not-answered string in
            // red with a failed-call icon.
            if(minute>0){
                if (type.equals("1")){
                    holder.findImageView(R.id.des_iv).setImageResource(R.drawable.call_out);
                }else{
                    holder.findImageView(R.id.des_iv).setImageResource(R.drawable.call_in);
                }
                String callTimeStr =  activity.getResources().getString(R.string.call_time)+minute+activity.getResources().getString(R.string.minute);
                holder.findTextView(R.id.des_tv).setText(callTimeStr);
                holder.findTextView(R.id.des_tv).setTextColor(activity.getResources().getColor(R.color.gray_868686));

            }else{
                if (type.equals("1")){
                    holder.findImageView(R.id.des_iv).setImageResource(R.drawable.call_out_fail);
                }else{
                    holder.findImageView(R.id.des_iv).setImageResource(R.drawable.call_in_fail);
                }
                holder.findTextView(R.id.des_tv).setText( activity.getResources().getString(R.string.not_answer));
                holder.findTextView(R.id.des_tv).setTextColor(activity.getResources().getColor(R.color.red_fe2947));
            }
        }
    }

    @Override
    public int getLayoutRes(int resId) {
        return R.layout.item_system_message_recycler_layout;
    }

    public void setMessages(List<SystemMessageBean> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }
}
