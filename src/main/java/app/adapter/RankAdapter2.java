/*
 * Fills a ranking list with one row per RankBean: avatar, nickname, ID, a gold-gap line and a
 * two-digit rank number. setRankData swaps in both the list and the mode. In modes 5 and 6 each
 * row also shows its reward amount and a claim button, and a claim reaches RankItemListener only
 * after the current user's id and the bean's received flag are checked. setRankType decides
 * whether names are masked and IDs hidden. The listener setters wire taps on the row and on the
 * point icon. Each setter only stores a value, so a change shows on rows bound after the call.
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
import com.drametra.langbor.fragment.RankFragment;

import app.util.ScreenUtils;
import app.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RankAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Read during every bind. Only the Invitation value changes how names and IDs are shown. While
     * setRankType has not been called this stays null, so rows appear unmasked.
     */
    private RankFragment.RankFragmentListType rankType;

    /**
     * Starts empty so getItemCount reports 0 before any data arrives. setRankData may replace it
     * with null, and getItemCount also counts that as 0.
     */
    private List<RankBean> beans = new ArrayList<>();
    private boolean costMode;
    /**
     * Pads numbers to at least two digits: 4 becomes "04", while 123 stays "123".
     */
    private DecimalFormat formatter = new DecimalFormat("00");
    /**
     * Indexed by costMode in onBindViewHolder: index 1 when costMode is true, index 0 when it is
     * false.
     */
    private final int[] rankIcons = new int[]{
            R.drawable.rank_hot,
            R.drawable.rank_cost,
            R.drawable.rank_hot
    };

    private RankItemListener itemListener;
    /**
     * Mode from the last setRankData call. Values 5 and 6 turn on the reward views, and the mode
     * is passed back with each claim.
     */
    private int rankMode = 0;
    private RankRewardListener rewardListener;

    public RankAdapter2(Activity act, boolean cost){
        activity = act;
        costMode = cost;
    }

    /**
     * The mode is stored before the refresh, so every rebound row sees the new mode together with
     * the new list.
     */
    public void setRankData(List<RankBean> list, int rankMode){
        this.rankMode = rankMode;
        beans = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankBean rankBean = beans.get(position);
        RankViewHolder rankViewHolder = (RankViewHolder) holder;
        if (rankBean != null) {

            // Visibility is set in both branches because rows are recycled across modes. A row
            // first bound in mode 5 must hide its reward views when it is rebound under another
            // mode.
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
                // The listener is replaced on every bind. It captures this row's bean and the
                // current mode, not those of the item a recycled row held before.
                rankViewHolder.receiveStatusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A claim goes out only for the signed-in user's own row that has not been
                        // received yet. Another user's row, or one already received, gets a toast
                        // instead.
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

            // The rank number is offset by four: position 0 reads "04" and position 9 reads "13".
            rankViewHolder.numberText.setText(formatter.format(position + 4));

            // The avatar is requested at 42 dp, with the default head image shown while it loads.
            Glide.with(activity)
                    .load(rankBean.t_handImg)
                    .placeholder(R.drawable.default_head_img)
                    .override(ScreenUtils.dpToPx(activity, 42.0F))
                    .into(rankViewHolder.headImage);
            rankViewHolder.nickText.setText(rankBean.t_nickName);
            rankViewHolder.idText.setText(String.format("ID: %s", rankBean.t_idcard));

            // Masking keeps only the first character, so a name "abc" shows as "a***". A null or
            // empty name keeps the text set just above. The ID line is hidden in either case.
            if (rankType == RankFragment.RankFragmentListType.Invitation){
                if (rankBean.t_nickName != null && rankBean.t_nickName.length() > 0){
                    rankViewHolder.nickText.setText(rankBean.t_nickName.substring(0, 1));
                    rankViewHolder.nickText.append("***");
                }
                rankViewHolder.idText.setVisibility(View.GONE);
            }

            String goldStr = activity.getString(R.string.gold_gap) + rankBean.off_gold;
            rankViewHolder.goldText.setText(goldStr);
            // costMode true draws the cost icon from index 1, and false draws the hot icon from
            // index 0. The icon goes on the start side of the gold text.
            rankViewHolder.goldText.setCompoundDrawablesRelativeWithIntrinsicBounds(this.rankIcons[this.costMode ? 1 : 0], 0, 0, 0);

            // Reports the whole bean to RankRewardListener. A tap does nothing while no listener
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
        // Inflates against the parent to get its layout params but does not attach the view.
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_beauty_rank_recycler_content_layout, parent, false);
        return new RankViewHolder(view);
    }

    public void setRankType(RankFragment.RankFragmentListType rankType){
        this.rankType = rankType;
    }

    public void setItemListener(RankItemListener listener){
        this.itemListener = listener;
    }

    public void setRewardListener(RankRewardListener listener){
        this.rewardListener = listener;
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    /**
     * Finds every row view once, when the layout is inflated, so each bind only sets values.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView idText;
        TextView goldText;
        TextView numberText;
        CircleImageView headImage;
        TextView nickText;
        ImageView pointImage;

        TextView receiveNumberText;
        TextView receiveStatusText;

        RankViewHolder(View itemView) {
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
     * onRewardClick carries the bean's reward id and the mode the row was shown in. onItemClick
     * fires on a tap anywhere on the row.
     */
    public interface RankItemListener {
        void onRewardClick(int id, int rankMode);
        void onItemClick(RankBean rankBean);
    }

    public interface RankRewardListener {
        void onRewardClick(RankBean rankBean);
    }
}
