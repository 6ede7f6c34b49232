/*
 * Shows a ranked list of invited users in a RecyclerView, one row per ManBean with its 1-based
 * rank, avatar, nickname and total count. setMen swaps in a new list and redraws every row. Rows
 * are inflated with the hosting activity, which is also used to convert the avatar size from dp to
 * pixels.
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
import com.drametra.langbor.bean.ManBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteManAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list rather than null. setMen may later store whatever list it is given,
     * including null, which getItemCount treats as zero rows.
     */
    private List<ManBean> men = new ArrayList<>();

    public InviteManAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setMen(List<ManBean> men) {
        this.men = men;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_invite_man_recycler_layout, viewGroup, false);
        return new InviteManViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        final ManBean man = men.get(i);
        InviteManViewHolder holder = (InviteManViewHolder) viewHolder;

        if (man != null) {

            // The rank is the position plus one, so position 0 shows "1".
            holder.numberText.setText(String.valueOf(i + 1));

            String url0 = man.t_handImg;
            if (!TextUtils.isEmpty(url0)) {
                // A fixed 50 dp square is converted to pixels for the current screen density, so
                // the loader is asked for that exact size.
                int width = ScreenUtils.dpToPx(activity, 50);
                int height = ScreenUtils.dpToPx(activity, 50);
                GlideImageLoader.loadSized(url0, holder.headImage, width, height);
            } else {
                // Without a URL the default avatar is set explicitly, replacing any image left
                // from the row's previous binding.
                holder.headImage.setImageResource(R.drawable.default_head_img);
            }

            String name = man.t_nickName;
            // An empty name clears the text, so a recycled row never keeps an old name.
            if (!TextUtils.isEmpty(name)) {
                holder.nameText.setText(name);
            } else {
                holder.nameText.setText("");
            }

            holder.goldText.setText(String.valueOf(man.totalCount));
        }
    }

    @Override
    public int getItemCount() {
        return men != null ? men.size() : 0;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the layout again.
     */
    class InviteManViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        ImageView headImage;
        TextView nameText;
        TextView goldText;
        View contentLayout;

        InviteManViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.number_tv);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            goldText = (TextView) itemView.findViewById(R.id.gold_tv);

            contentLayout = itemView.findViewById(R.id.content_rl);
        }
    }

}
