/*
 * Shows an invitation-style ranking list, one row per RankBean, with avatar, nickname, ID, gold
 * gap and a two-digit rank number. setRankData replaces the list and the mode together. Modes 5
 * and 6 add a reward amount and a claim button, and a claim passes a check of the signed-in user's
 * id and the received flag before RankItemListener hears of it. setRankType with the Invitation
 * value masks names and hides IDs. The listener and type setters only store state, so they apply
 * to rows bound after the call.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.RankBean;
import com.drametra.langbor.fragment.RankFragment1;

import app.util.ScreenUtils;
import app.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RankInvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Checked on every bind. Only RankListType.Invitation masks names and hides the ID. The value
     * is null until setRankType runs.
     */
    private RankFragment1.RankListType rankType;

    /**
     * Empty at start so the list shows no rows before data. A later null from setRankData also
     * yields a count of 0.
     */
    private List<RankBean> beans = new ArrayList<>();
    private boolean costMode;
    /**
     * Zero-pads to a minimum of two digits: 7 becomes "07", and three-digit numbers pass through
     * unchanged.
     */
    private DecimalFormat formatter = new DecimalFormat("00");
    /**
     * Selected by costMode during binding: true picks index 1, false picks index 0.
     */
    private final int[] rankIcons = new int[]{
            R.drawable.rank_hot,
            R.drawable.rank_cost,
            R.drawable.rank_hot
    };

    private RankItemListener itemListener;
    /**
     * Set by setRankData. Values 5 and 6 reveal the reward views and are echoed back in each claim
     * callback.
     */
    private int rankMode = 0;
    private RankRewardListener rewardListener;

    public RankInvitationAdapter(Activity act, boolean cost){
        activity = act;
        costMode = cost;
    }

    /**
     * Mode and list change before notifyDataSetChanged, so the redraw uses both new values at
     * once.
     */
    public void setRankData(List<RankBean> list, int rankMode){
        this.rankMode = rankMode;
        beans = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankBean rankBean = beans.get(position);
        RankInvitationViewHolder rankViewHolder = (RankInvitationViewHolder) holder;
        if (rankBean != null) {

            // Visibility is written in both branches because recycled rows may move between reward
            // and non-reward modes. Without the else branch, reward views from an earlier mode
            // would stay visible.
            if (rankMode == 5 || rankMode == 6){
                rankViewHolder.receiveNumberText.setVisibility(View.VISIBLE);
                rankViewHolder.receiveStatusText.setVisibility(View.VISIBLE);

                rankViewHolder.receiveNumberText.setText(activity.getString(R.string.award) + ": " + rankBean.t_rank_gold);
                if (rankBean.t_is_receive == 1){
                    rankViewHolder.receiveStatusText.setText(R.string.ranking_list_receive);
                    rankViewHolder.receiveStatusText.setBackgroundResource(R.drawable.bg_receive);
                    rankViewHolder.receiveStatusText.setTextColor(Color.parseColor("#999999"));
                } else {
                    rankViewHolder.receiveStatusText.setText(R.string.ranking_list_not_receive);
                    rankViewHolder.receiveStatusText.setBackgroundResource(R.drawable.bg_not_receive);
                    rankViewHolder.receiveStatusText.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Re-registered per bind so the click sees this row's bean and mode, not an
                // earlier occupant's.
                rankViewHolder.receiveStatusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The claim is forwarded only when the row belongs to the current user and
                        // t_is_receive is not 1. Otherwise a toast says the reward is not theirs
                        // or is already taken.
                        if (AppManager.getInstance().getUserInfo().t_id != rankBean.t_id){
                            ToastUtil.showToastMessage(activity.getString(R.string.not_reward));
                        } else if (rankBean.t_is_receive == 1){
                            ToastUtil.showToastMessage(activity.getString(R.string.isaward));
                        } else {
                            itemListener.onRewardClick(rankBean.t_rank_reward_id, rankMode);
                        }
                    }
                });
            } else {
                rankViewHolder.receiveNumberText.setVisibility(View.GONE);
                rankViewHolder.receiveStatusText.setVisibility(View.GONE);
            }

            // Rows are numbered from four onward: position 0 shows "04" and position 20 shows
            // "24".
            rankViewHolder.numberText.setText(formatter.format(position + 4));

            // The avatar loads at 42 dp, and the default head image fills the view until the image
            // arrives.
            Glide.with(activity)
                    .load(rankBean.t_handImg)
                    .placeholder(R.drawable.default_head_img)
                    .override(ScreenUtils.dpToPx(activity, 42.0F))
                    .into(rankViewHolder.headImage);
            rankViewHolder.nickText.setText(rankBean.t_nickName);
            rankViewHolder.idText.setText(String.format("ID: %s", rankBean.t_idcard));

            // Masking keeps only the first character and appends three asterisks, so "xyz" becomes
            // "x***". The ID text is hidden for this list type.
            if (rankType == RankFragment1.RankListType.Invitation){
                if (rankBean.t_nickName != null && rankBean.t_nickName.length() > 0){
                    rankViewHolder.nickText.setText(rankBean.t_nickName.substring(0, 1));
                    rankViewHolder.nickText.append("***");
                }
                rankViewHolder.idText.setVisibility(View.GONE);
            }

            String goldStr = activity.getString(R.string.gold_gap) + rankBean.off_gold;
            rankViewHolder.goldText.setText(goldStr);
            // The icon is drawn at the start edge of the gold text: the cost icon when costMode is
            // true, the hot icon otherwise.
            rankViewHolder.goldText.setCompoundDrawablesRelativeWithIntrinsicBounds(this.rankIcons[this.costMode ? 1 : 0], 0, 0, 0);

            // Forwards the row's bean to RankRewardListener. The tap is ignored when no listener
            // is set.
            rankViewHolder.pointImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardListener != null) {
                        rewardListener.onRewardClick(rankBean);
                    }
                }
            });

            rankViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null){
                        itemListener.onItemClick(rankBean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent for layout params only and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_beauty_rank_recycler_content_layout, parent, false);
        return new RankInvitationViewHolder(view);
    }

    public void setRankType(RankFragment1.RankListType rankType){
        this.rankType = rankType;
    }

    public void setItemListener(RankItemListener listener){
        this.itemListener = listener;
    }

    public void setRewardListener(RankRewardListener listener){
        this.rewardListener = listener;
    }

    /**
     * A null list from setRankData counts as zero rows rather than failing.
     */
    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    /**
     * Holds the row views looked up once per inflated layout, so binding does no view searches.
     */
    static class RankInvitationViewHolder extends RecyclerView.ViewHolder {
        TextView idText;
        TextView goldText;
        TextView numberText;
        CircleImageView headImage;
        TextView nickText;
        ImageView pointImage;

        TextView receiveNumberText;
        TextView receiveStatusText;

        RankInvitationViewHolder(View itemView) {
            super(itemView);
            idText = itemView.findViewById(R.id.id_tv);
            goldText = itemView.findViewById(R.id.gold_tv);
            numberText = itemView.findViewById(R.id.number_tv);
            headImage = itemView.findViewById(R.id.head_iv);
            nickText = itemView.findViewById(R.id.nick_tv);
            pointImage = itemView.findViewById(R.id.point_iv);

            receiveNumberText = itemView.findViewById(R.id.tv_receive_number);
            receiveStatusText = itemView.findViewById(R.id.tv_is_receive);
        }
    }

    /**
     * onRewardClick receives the reward id and the current mode. onItemClick receives the bean of
     * the tapped row.
     */
    public interface RankItemListener {
        void onRewardClick(int id, int rankMode);
        void onItemClick(RankBean rankBean);
    }

    public interface RankRewardListener {
        void onRewardClick(RankBean rankBean);
    }
}
