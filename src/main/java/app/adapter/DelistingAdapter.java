/*
 * Binds a grid of picked images. An entry with a non-empty uri shows that image through Glide. An
 * empty entry shows the add_post drawable as a background and, when tapped, calls the activity's
 * image selector.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.DelistingActivity;
import com.drametra.langbor.bean.love.CustomBean;

import java.util.List;

import app.util.EmptyUtil;

public class DelistingAdapter extends BaseItemAdapter {
    public List<CustomBean> items;
    public DelistingActivity activity;

    public DelistingAdapter(DelistingActivity context, List<CustomBean> items) {
        super(context, items);
        this.items = items;
        this.activity = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        CustomBean bean = items.get(position);
        if (!EmptyUtil.isEmpty(bean.uri)) {
            // The background and click listener are cleared first because a recycled cell may have
            // been the add slot, and it would otherwise keep that drawable and tap behaviour.
            holder.findRoundImageView(R.id.img_photo).setBackgroundResource(0);
            holder.findRoundImageView(R.id.img_photo).setOnClickListener(null);
            Glide.with(activity).load(bean.uri).into(holder.findRoundImageView(R.id.img_photo));
        } else {
            // An empty uri turns this cell into the add slot.
            holder.findRoundImageView(R.id.img_photo).setBackgroundResource(R.drawable.add_post);
            holder.findRoundImageView(R.id.img_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap depends on the activity's imageSelector field being set when it
                    // happens.
                    activity.imageSelector.selectImage();
                }
            });
        }
    }


    public void setItems(List<CustomBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_poisonous_imge;
    }
}
