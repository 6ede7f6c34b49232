/*
 * Shows call history rows with the other party's nickname, avatar, call time, a direction icon and
 * a result line. A record counts as connected when t_call_time is above zero, and callType "1"
 * marks an outgoing call, so the two choices pick one of four icons. Connected rows show the
 * duration in gray and missed rows show a not-answered text in red. Tapping the avatar opens
 * PersonInfoActivity for the record's t_id; data arrives through setCallList.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.bean.CallListBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the count is 0 before setCallList; setCallList stores the caller's list
     * object.
     */
    private List<CallListBean> callRecords = new ArrayList<>();
    private Activity activity;

    public CallListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list and rebinds every row; a null list gives a count of zero.
     */
    public void setCallList(List<CallListBean> callRecords) {
        this.callRecords = callRecords;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CallListBean record = callRecords.get(position);
        CallListViewHolder contentHolder = (CallListViewHolder) holder;
        if (record != null) {
            //昵称
            String nickName = record.t_nickName;
            // An empty nickname leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(nickName)) {
                contentHolder.nameText.setText(nickName);
            }
            //头像
            String imageUrl = record.t_handImg;
            if (!TextUtils.isEmpty(imageUrl)) {
                int width = ScreenUtils.dpToPx(activity, 50.0F);
                int height = ScreenUtils.dpToPx(activity, 50.0F);
                // A non-empty URL loads through loadRoundedTiny; an empty one falls back to the
                // default head drawable.
                GlideImageLoader.loadRoundedTiny(imageUrl, contentHolder.headImage);
            } else {
                contentHolder.headImage.setImageResource(R.drawable.default_head_img);
            }
            //时间
            String time = record.t_create_time;
            // An empty time leaves the view's existing text in place.
            if (!TextUtils.isEmpty(time)) {
                contentHolder.timeText.setText(time);
            }
            String callType = record.callType;
            int callTime = record.t_call_time;
            // Connected calls have a positive duration; callType "1" is outgoing and any other
            // value is incoming. For example t_call_time 3 gives the call_time string, then "3",
            // then the minute string.
            if (callTime > 0) {
                //接通
                if (callType.equals("1")) {
                    //我打的
                    contentHolder.callTypeIcon.setImageResource(R.drawable.call_out);
                } else {
                    //别人打给我的
                    contentHolder.callTypeIcon.setImageResource(R.drawable.call_in);
                }
                //灰色
                String des = activity.getResources().getString(R.string.call_time) + callTime + activity.getResources().getString(R.string.minute);
                contentHolder.resultText.setText(des);
                // Gray for answered calls; the missed branch uses red instead.
                contentHolder.resultText.setTextColor(activity.getResources().getColor(R.color.gray_868686));
            } else {
                //没接通
                if (callType.equals("1")) {
                    //我打的
                    contentHolder.callTypeIcon.setImageResource(R.drawable.call_out_fail);
                } else {
                    //别人打给我的
                    contentHolder.callTypeIcon.setImageResource(R.drawable.call_in_fail);
                }
                //红色
                contentHolder.resultText.setText(activity.getResources().getString(R.string.not_answer));
                // Missed calls replace the duration text with the not_answer string.
                contentHolder.resultText.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
            }
            //头像点击事件
            contentHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anonymous listener captures this row's record, so the tap opens the
                    // profile bound at that time.
                    PersonInfoActivity.start(activity, record.t_id);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_call_list_recycler_layout, parent, false);
        return new CallListViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return callRecords != null ? callRecords.size() : 0;
    }

    /**
     * Holds the avatar, name, time, icon and result views found once per inflated row.
     */
    class CallListViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImage;
        TextView nameText;
        TextView timeText;
        ImageView callTypeIcon;
        TextView resultText;

        CallListViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.head_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            callTypeIcon = (ImageView) itemView.findViewById(R.id.des_iv);
            resultText = (TextView) itemView.findViewById(R.id.des_tv);
        }
    }

}
