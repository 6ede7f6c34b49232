/*
 * Shows a ranking list where the row number comes from the position, so the order of the list
 * given to `setRankList` is the ranking. Each row shows the avatar, nickname and count.
 * `onCreateViewHolder` inflates rows into `RankViewHolder` and `onBindViewHolder` fills them.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.FirstChargeRankBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts empty so no rows show before `setRankList`; a null list passed later is counted as
     * zero rows.
     */
    private List<FirstChargeRankBean> rankList = new ArrayList<>();

    public RankAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRankList(List<FirstChargeRankBean> rankList) {
        this.rankList = rankList;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (rankList != null){
            return rankList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FirstChargeRankBean bean = rankList.get(position);

        final RankViewHolder holder1 = (RankViewHolder) holder ;
        if (bean != null){
            // Numbering is 1-based: position 0 shows "1", position 9 shows "10".
            holder1.numberText.setText(String.valueOf(position + 1));

            String headImgUrl = bean.t_handImg;
            if (!TextUtils.isEmpty(headImgUrl)) {
                // Converts 50 dp to pixels so the image is loaded at the avatar's display size.
                final int width = ScreenUtils.dpToPx(activity, 50.0f);
                final int height = ScreenUtils.dpToPx(activity, 50.0f);
                GlideImageLoader.loadSized(headImgUrl, holder1.headImage, width, height);
            } else {
                // With no URL, the default image also replaces any avatar left by the row's
                // previous use.
                holder1.headImage.setImageResource(R.drawable.default_head_img);
            }

            String nickName1 = bean.t_nickName;
            // An empty name explicitly clears the text so a recycled row does not show another
            // user's nickname.
            if (!TextUtils.isEmpty(nickName1)) {
                holder1.nameText.setText(nickName1);
            } else {
                holder1.nameText.setText("");
            }

            // The `userCount` value fills the view named for gold.
            holder1.goldText.setText(String.valueOf(bean.userCount));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_invite_man_recycler_layout, parent, false);
        RankViewHolder myViewHolder = new RankViewHolder(itemView);

        return myViewHolder;
    }

    /**
     * Caches the row's views once per inflated row so that binding does not search the view tree
     * again.
     */
    private static class RankViewHolder extends RecyclerView.ViewHolder {

        TextView numberText;
        ImageView headImage;
        TextView nameText;
        TextView goldText;
        View contentLayout;

        RankViewHolder(@NonNull View itemView) {
            super(itemView);

            numberText = itemView.findViewById(R.id.number_tv);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            goldText = itemView.findViewById(R.id.gold_tv);
            contentLayout = itemView.findViewById(R.id.content_rl);
        }
    }
}
