/*
 * Binds gifts into grid cells that show a 50dp image and a "name xcount" caption, and always hides
 * the gold price line. The list is the one passed to the constructor and is never replaced.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GiftBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseItemAdapter {
    private List<GiftBean> gifts = new ArrayList<>();
    private Context context11;

    public GiftGridAdapter(Context context, List<GiftBean> gifts) {
        super(context, gifts);
        context11 = context;
        this.gifts = gifts;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        GiftBean gift = gifts.get(position);
        String url = gift.t_gift_still_url;
        // With no URL the image is left untouched, so a recycled cell keeps its earlier picture.
        // An empty name likewise keeps the old caption.
        if (!TextUtils.isEmpty(url)){
            int width = ScreenUtils.dpToPx(context11, 50.0F);
            int height = ScreenUtils.dpToPx(context11, 50.0F);
            GlideImageLoader.loadSizedFade(url, holder.findImageView(R.id.gift_iv), width, height);
        }
        if (!TextUtils.isEmpty(gift.t_gift_name)){
            // Example: the name Rose with gift_num 3 gives "Rose x3".
            holder.findTextView(R.id.name_tv).setText(gift.t_gift_name+" x"+gift.gift_num);
            holder.findTextView(R.id.name_tv).setTextColor(Color.parseColor("#333333"));
        }
        holder.findTextView(R.id.gold_tv).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_gift_grid_recycler_layout;
    }
}
