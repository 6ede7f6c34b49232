/*
 * Shows gifts in a grid, each cell with a 46dp still image, a name and a price, and it marks one
 * cell as selected. setSelectedPosition moves the selection and redraws every cell, so only one
 * cell shows the frame at a time.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GiftBean;

import app.image.GlideImageLoader;
import app.util.AppHelper;
import app.util.ScreenUtils;

import java.util.List;

public class GiftGridAdapter3 extends BaseItemAdapter {
     List<GiftBean> gifts;
     Activity activity;
    public GiftGridAdapter3(Activity activitys, @Nullable List<GiftBean> lists) {
        super(activitys,lists);
        activity = activitys;
        gifts =lists;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_gift_grid_recycler_layout;
    }

    @Override
    public void bindItem(CommonViewHolder holder ,final int position) {
        GiftBean bean = gifts.get(position);
        final String url = bean.t_gift_still_url;
        // A gift with no still image URL starts no load and clears the icon.
        if(!TextUtils.isEmpty(url)){
            // Requests a 46dp square so the loader decodes the image at display size, e.g. 138 px
            // per side at density 3.
            int width = ScreenUtils.dpToPx(activity, 46);
            int height = ScreenUtils.dpToPx(activity, 46);
            GlideImageLoader.loadSizedFade(url, holder.findImageView(R.id.gift_iv), width, height);
        }else{
            holder.findImageView(R.id.gift_iv).setImageDrawable(null);
        }
        // An empty name clears the text.
        if(!TextUtils.isEmpty(bean.t_gift_name)){
            holder.findTextView(R.id.name_tv).setText(bean.t_gift_name);
        }else{
            holder.findTextView(R.id.name_tv).setText("");
        }
        // Appends the gold unit string to the number, e.g. a price of 10 becomes 10 followed by
        // that unit text.
        String goldSt = bean.t_gift_gold+ AppHelper.getStringById(R.string.gold);

        holder.findTextView(R.id.gold_tv).setText(goldSt);

        // INVISIBLE rather than GONE keeps the frame's space, so cells do not change size when the
        // selection moves.
        if(selectedPosition == position){
            holder.findAnyView(R.id.rect_v).setVisibility(View.VISIBLE);

        }else{
            holder.findAnyView(R.id.rect_v).setVisibility(View.INVISIBLE);

        }

    }

    public int selectedPosition = 0;
    /**
     * notifyDataSetChanged rebinds all cells, which clears the frame from the previously selected
     * cell.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
