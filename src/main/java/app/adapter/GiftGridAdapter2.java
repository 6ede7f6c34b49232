/*
 * Renders one page of gifts as grid cells showing a still image, a name, a price in gold and a
 * selection frame, and forwards clicks to a listener. The page index given at construction goes
 * out with every click, so the owner can tell which page the position belongs to. This adapter
 * never changes selection itself. It only reads isSelected to show the frame, and relies on the
 * listener to update the flags and trigger a redraw.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GiftBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Page index supplied by the creating adapter and passed back unchanged as the second listener
     * argument.
     */
    private int giftType;
    private Context context;
    private List<GiftBean> gifts = new ArrayList<>();

    public interface OnGiftClickListener {
        void onGiftClick(int position, int substitute);
    }

    private OnGiftClickListener listener;

    /**
     * Package-private, so only classes in app.adapter build it; substitute is stored as the page
     * index.
     */
    GiftGridAdapter2(Context context, int substitute) {
        this.context  = context;
        this.giftType = substitute;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GiftBean gift = gifts.get(position);
        final GiftViewHolder viewHolder = (GiftViewHolder) holder;
        if (gift != null) {
            String imageUrl = gift.t_gift_still_url;
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image is requested at 46 dp square, converted to pixels for the current
                // screen density.
                int width = ScreenUtils.dpToPx(context, 46.0F);
                int height = ScreenUtils.dpToPx(context, 46.0F);
                GlideImageLoader.loadSized(imageUrl, viewHolder.giftImage, width, height);
            }
            if (!TextUtils.isEmpty(gift.t_gift_name)){
                viewHolder.nameText.setText(gift.t_gift_name);
            }
            // The price label is t_gift_gold followed by the gold string resource. Example: a
            // price of 10 shows "10" followed by that suffix.
            String title = gift.t_gift_gold + context.getResources().getString(R.string.gold);
            viewHolder.goldText.setText(title);
            // rectView is the selection frame, visible only for the flagged gift.
            if (gift.isSelected) {
                viewHolder.rectView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rectView.setVisibility(View.GONE);
            }
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on the gift that is already selected, or arriving before a listener
                    // is set, are ignored, so a repeated tap causes no redraw. position is the
                    // index captured at bind time.
                    if (!gift.isSelected && listener != null) {
                        listener.onGiftClick(position, giftType);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_grid_recycler_layout, parent, false);
        return new GiftViewHolder(view);
    }

    public void setOnGiftClickListener(OnGiftClickListener l) {
        this.listener = l;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        View contentView; ImageView giftImage; TextView nameText; TextView goldText; View rectView;

        GiftViewHolder(View v) {
            super(v);
            contentView = v.findViewById(R.id.content_rl);
            giftImage   = (ImageView)v.findViewById(R.id.gift_iv);
            nameText    = (TextView)v.findViewById(R.id.name_tv);
            goldText    = (TextView)v.findViewById(R.id.gold_tv);
            rectView    = v.findViewById(R.id.rect_v);
        }
    }

    @Override
    public int getItemCount() {
        return gifts != null ? gifts.size() : 0;
    }
}
