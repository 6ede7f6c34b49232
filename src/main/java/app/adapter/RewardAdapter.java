/*
 * Shows a ranked list of reward senders, each row with a rank number, a 50dp avatar, a nickname
 * and a gold total. The rank comes from the row position, so the list must arrive in rank order
 * through setRewards. Tapping a row opens PersonInfoActivity for that person's t_id when it is
 * positive.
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
import com.drametra.langbor.bean.RewardBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the count is 0 before setRewards; setRewards stores the caller's list
     * object.
     */
    private List<RewardBean> rewards = new ArrayList<>();
    private Activity activity;

    public RewardAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list and rebinds every row; a null list gives a count of zero.
     */
    public void setRewards(List<RewardBean> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RewardBean reward = rewards.get(position);
        RewardViewHolder contentHolder = (RewardViewHolder) holder;
        if (reward != null) {
            // Rank is one-based from position, so position 0 shows "1".
            contentHolder.numberText.setText(String.valueOf(position + 1));
            //头像
            String headImg = reward.t_handImg;
            if (!TextUtils.isEmpty(headImg)) {
                // Converts 50dp to pixels through ScreenUtils and passes both sizes to loadSized.
                int width = ScreenUtils.dpToPx(activity, 50.0F);
                int height = ScreenUtils.dpToPx(activity, 50.0F);
                GlideImageLoader.loadSized(headImg,contentHolder.headImage,width,height);
            } else {
                // Rows without an avatar URL show the default head drawable.
                contentHolder.headImage.setImageResource(R.drawable.default_head_img);
            }
            //昵称
            String nickName = reward.t_nickName;
            // An empty nickname leaves the view's existing text in place.
            if (!TextUtils.isEmpty(nickName)) {
                contentHolder.nameText.setText(nickName);
            }
            //金币
            contentHolder.goldText.setText(String.valueOf(reward.totalGold));
            //点击事件
            contentHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int actorId = reward.t_id;
                    // An id of 0 or below ignores the tap.
                    if (actorId > 0) {
                        PersonInfoActivity.start(activity, actorId);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_invite_recycler_layout, parent, false);
        return new RewardViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return rewards != null ? rewards.size() : 0;
    }

    /**
     * Holds the number, avatar, name, gold and container views found once per inflated row.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        ImageView headImage;
        TextView nameText;
        TextView goldText;
        View contentLayout;

        RewardViewHolder(View itemView) {
            super(itemView);
            numberText =  itemView.findViewById(R.id.number_tv);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nameText =  itemView.findViewById(R.id.name_tv);
            goldText = (TextView) itemView.findViewById(R.id.gold_tv);
            contentLayout = itemView.findViewById(R.id.content_rl);
        }
    }

}
