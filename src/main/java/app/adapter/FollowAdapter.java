/*
 * Binds followed or following users into rows that show a nickname, an avatar, age and a follow
 * button. The selected state of the age label comes from t_sex == 0, and that of the follow button
 * from isFollow == 1. The button's text comes from TextFormatUtil using both isFollow and
 * isCoverFollow. Tapping the button hands this adapter and the row's bean to FollowClickListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.FocusBean;

import java.util.List;

import app.image.GlideImageLoader;
import app.util.TextFormatUtil;

public class FollowAdapter extends BaseItemAdapter {
    private List<FocusBean> items;
    private Context appContext;

    public FollowAdapter(Context context, List<FocusBean> items) {
        super(context, items);
        this.items = items;
        this.appContext = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        FocusBean app = items.get(position);
        TextView nickTv = holder.findTextView(R.id.nick_tv);
        nickTv.setText(app.t_nickName);

        ImageView headIv = holder.findImageView(R.id.head_iv);
        // An empty or null image path shows the bundled default head image, so a recycled row
        // never keeps another user's avatar.
        if (!TextUtils.isEmpty(app.t_handImg)) {
            GlideImageLoader.loadRoundedSmall(app.t_handImg, headIv);
        } else {
            headIv.setImageResource(R.drawable.default_head_img);
        }
        TextView ageTv = holder.findTextView(R.id.age_tv);
        ageTv.setText(TextFormatUtil.formatAge(app.t_age));
        // The selected flag is true only for t_sex 0, so any other value, including 1, is shown
        // unselected.
        ageTv.setSelected(app.t_sex==0);

        TextView attentionTv = holder.findTextView(R.id.attention_tv);
        attentionTv.setSelected(app.isFollow == 1);
        attentionTv.setText(TextFormatUtil.followStatusText(app.isFollow, app.isCoverFollow));
        // A new listener is made on every bind so that it holds this row's bean and not one left
        // over from recycling.
        holder.findTextView(R.id.attention_tv).setOnClickListener(
                new FollowClickListener(this,app)
        );
    }


    public void setItems(List<FocusBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_follow;
    }
}
