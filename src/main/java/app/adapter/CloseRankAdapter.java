/*
 * Renders a ranked list of CloseBean entries. Each row shows a rank marker, a 40dp avatar, a
 * nickname, a gold grade badge and a total gold figure. Callers hand a whole list to setItems,
 * which redraws everything. onCreateViewHolder inflates a row whose CloseRankHolder caches the
 * child views, and onBindViewHolder fills them by position. Each check sets its view in both
 * branches, so a recycled row does not keep the previous entry's values.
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
import com.drametra.langbor.bean.CloseBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CloseRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before the first setItems. setItems may still store
     * null, which getItemCount also treats as zero rows.
     */
    private List<CloseBean> items = new ArrayList<>();
    private Activity activity;

    public CloseRankAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<CloseBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CloseBean item = items.get(position);
        CloseRankHolder rankHolder = (CloseRankHolder) holder;
        // A null entry skips all updates and leaves the recycled row as it was last bound.
        if (item != null) {
            // The first three positions show a medal drawable and hide the number. From position 3
            // on, the one-based number is shown instead, so position 3 reads "4".
            if (position == 0) {
                rankHolder.rankIv.setVisibility(View.VISIBLE);
                rankHolder.rankTv.setVisibility(View.GONE);
                rankHolder.rankIv.setBackgroundResource(R.drawable.close_rank_first);
            } else if (position == 1) {
                rankHolder.rankIv.setVisibility(View.VISIBLE);
                rankHolder.rankTv.setVisibility(View.GONE);
                rankHolder.rankIv.setBackgroundResource(R.drawable.close_rank_second);
            } else if (position == 2) {
                rankHolder.rankIv.setVisibility(View.VISIBLE);
                rankHolder.rankTv.setVisibility(View.GONE);
                rankHolder.rankIv.setBackgroundResource(R.drawable.close_rank_third);
            } else {
                rankHolder.rankIv.setVisibility(View.GONE);
                rankHolder.rankTv.setVisibility(View.VISIBLE);
                rankHolder.rankTv.setText(String.valueOf(position + 1));
            }

            if (!TextUtils.isEmpty(item.t_handImg)) {
                // Both sides are 40dp converted to pixels for this screen, so the avatar is
                // decoded at the size the row shows it.
                int width = ScreenUtils.dpToPx(activity, 40);
                int height = ScreenUtils.dpToPx(activity, 40);
                GlideImageLoader.loadSized(item.t_handImg, rankHolder.headIv, width, height);
            } else {
                // An empty or null URL falls back to the default head drawable.
                rankHolder.headIv.setImageResource(R.drawable.default_head_img);
            }

            if (!TextUtils.isEmpty(item.t_nickName)) {
                rankHolder.nickTv.setText(item.t_nickName);
            } else {
                // Cleared explicitly so a recycled row never shows the previous entry's name.
                rankHolder.nickTv.setText("");
            }

            // grade values 1 to 5 each pick a gold badge; any other grade clears the badge.
            if (item.grade == 1) {
                rankHolder.levelIv.setBackgroundResource(R.drawable.gold_one);
            } else if (item.grade == 2) {
                rankHolder.levelIv.setBackgroundResource(R.drawable.gold_two);
            } else if (item.grade == 3) {
                rankHolder.levelIv.setBackgroundResource(R.drawable.gold_three);
            } else if (item.grade == 4) {
                rankHolder.levelIv.setBackgroundResource(R.drawable.gold_four);
            } else if (item.grade == 5) {
                rankHolder.levelIv.setBackgroundResource(R.drawable.gold_five);
            } else {
                // Resource 0 removes any badge left from a recycled row.
                rankHolder.levelIv.setBackgroundResource(0);
            }

            // Zero or negative totals show nothing. A total of 120 shows the close_des string
            // followed by "120".
            if (item.totalGold > 0) {
                String closeTvText = activity.getResources().getString(R.string.close_des) + item.totalGold;
                rankHolder.closeTv.setText(closeTvText);
            } else {
                rankHolder.closeTv.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_close_rank_recycler_layout, parent, false);
        return new CloseRankHolder(view);
    }

    @Override
    public int getItemCount() {
        // Guards against setItems having been called with null.
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    private static class CloseRankHolder extends RecyclerView.ViewHolder {
        private ImageView rankIv;
        private TextView rankTv;
        private ImageView headIv;
        private TextView nickTv;
        private ImageView levelIv;
        private TextView closeTv;

        CloseRankHolder(View itemView) {
            super(itemView);
            rankIv = (ImageView) itemView.findViewById(R.id.rank_iv);
            rankTv = (TextView) itemView.findViewById(R.id.rank_tv);
            headIv = (ImageView) itemView.findViewById(R.id.head_iv);
            nickTv = (TextView) itemView.findViewById(R.id.nick_tv);
            levelIv = (ImageView) itemView.findViewById(R.id.level_iv);
            closeTv = (TextView) itemView.findViewById(R.id.close_tv);
        }
    }
}
