/*
 * Renders a ranked list of givers, one row per SendBean, showing rank, avatar, nickname, VIP mark,
 * level text, grade icon and total given. setData swaps the list and redraws it. Row taps are
 * passed on to an optional SendItemListener with the tapped bean. Rows are styled by position,
 * with the top three ranks in red.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.SendBean;

import java.util.ArrayList;
import java.util.List;

public class SendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SendBean> sendList = new ArrayList<>();
    private Activity activity;
    /**
     * Optional; it is read when a tap happens, so setItemListener can be called before or after
     * binding.
     */
    private SendItemListener listener;

    public SendListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the list by reference; a null list shows no rows.
     */
    public void setData(List<SendBean> dataList) {
        this.sendList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SendBean listBean = sendList.get(position);
        SendHolder holder = (SendHolder) viewHolder;
        if (listBean != null) {
            // Displayed rank is 1-based, so position 0 shows 1.
            holder.positionText.setText(String.valueOf(position + 1));
            // Positions 0 to 2 colour the rank and total red, and others use dark grey; both
            // branches set both views because holders are recycled.
            if (position == 0 || position == 1 || position == 2) {
                holder.positionText.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
                holder.totalView.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
            } else {
                holder.positionText.setTextColor(activity.getResources().getColor(R.color.black_333333));
                holder.totalView.setTextColor(activity.getResources().getColor(R.color.black_333333));
            }

            holder.nickView.setText(listBean.t_nickName);
            String userHead = listBean.t_handImg;
            if (!TextUtils.isEmpty(userHead)) {
                // A non-empty URL is loaded as a circle, and a null or empty one falls back to
                // default_head_img.
                GlideImageLoader.loadCircle(userHead, holder.headView);
            } else {
                holder.headView.setImageResource(R.drawable.default_head_img);
            }

            // vip
            if (listBean.t_is_vip == 0) {
                // The VIP icon is shown when t_is_vip is 0 and hidden for any other value.
                holder.vipView.setVisibility(View.VISIBLE);
            } else {
                holder.vipView.setVisibility(View.GONE);
            }

            // 贵族等级
            int goldfiles = listBean.goldfiles;
            // Values 1 to 5 map to the level strings. Any other value clears levelView.
            if (goldfiles == 1) {
                holder.levelView.setText(activity.getString(R.string.level_one));
            } else if (goldfiles == 2) {
                holder.levelView.setText(activity.getString(R.string.level_two));
            } else if (goldfiles == 3) {
                holder.levelView.setText(activity.getString(R.string.level_three));
            } else if (goldfiles == 4) {
                holder.levelView.setText(activity.getString(R.string.level_four));
            } else if (goldfiles == 5) {
                holder.levelView.setText(activity.getString(R.string.level_five));
            } else {
                holder.levelView.setText("");
            }

            // 等级
            int grade = listBean.grade;
            // Grades 1, 2 and 3 map to the star, moon and sun backgrounds. Other values clear the
            // background.
            if (grade == 1) {
                holder.starView.setBackgroundResource(R.drawable.grade_star);
            } else if (grade == 2) {
                holder.starView.setBackgroundResource(R.drawable.grade_moon);
            } else if (grade == 3) {
                holder.starView.setBackgroundResource(R.drawable.grade_sun);
            } else {
                holder.starView.setBackgroundResource(0);
            }

            // 总赠送
            String sendTotal = listBean.total + activity.getString(R.string.total_send);
            // The total line is listBean.total followed by the total_send string.
            holder.totalView.setText(sendTotal);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps with no listener set are ignored.
                    if (listener != null) {
                        listener.onItemClick(listBean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_send_recycler_layout, viewGroup, false);

        return new SendHolder(inflate);
    }

    /**
     * Replaces any earlier listener; passing null turns tap handling off.
     */
    public void setItemListener(SendItemListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return sendList != null ? sendList.size() : 0;
    }

    class SendHolder extends RecyclerView.ViewHolder {
        TextView positionText;
        ImageView headView;
        TextView nickView;
        TextView levelView;
        ImageView vipView;
        ImageView starView;
        TextView totalView;
        RelativeLayout contentLayout;

        SendHolder(View itemView) {
            super(itemView);

            positionText = itemView.findViewById(R.id.position_tv);
            headView = itemView.findViewById(R.id.head_iv);
            nickView = itemView.findViewById(R.id.nick_tv);
            levelView = itemView.findViewById(R.id.level_tv);
            vipView = itemView.findViewById(R.id.vip_iv);
            starView = itemView.findViewById(R.id.star_iv);
            totalView = itemView.findViewById(R.id.total_tv);
            contentLayout = itemView.findViewById(R.id.content_rl);

        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface SendItemListener {
        void onItemClick(SendBean bean);
    }

}
