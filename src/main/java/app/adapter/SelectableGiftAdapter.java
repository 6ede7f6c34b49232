/*
 * Shows a grid of gifts, each with an image, a "name xcount" caption and a selection mark. Taps on
 * unselected gifts go to a listener along with the tapped index and this grid's listType. The
 * adapter never changes isSelected itself. The mark moves only when the beans are updated
 * elsewhere and the grid is refreshed, for example through setGifts.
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

/**
 * Adapter for a selectable gift grid.
 * Displays gift icons in a grid with name and count.
 */
public class SelectableGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GiftBean> gifts = new ArrayList<>();
    private OnGiftSelectListener selectListener;
    /**
     * Fixed for each instance and passed back in every selection callback, so one listener can
     * tell several grids apart.
     */
    private int listType;

    public interface OnGiftSelectListener {
        void onGiftSelected(int giftIndex, int listType);
    }

    /**
     * Package-private, so instances can only be created from within app.adapter.
     */
    SelectableGiftAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_gift_grid_recycler_layout, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GiftBean gift = gifts.get(position);
        GiftViewHolder viewHolder = (GiftViewHolder) holder;

        // A null gift skips binding entirely, leaving the recycled cell as it was.
        if (gift != null) {
            // Load gift image
            String imageUrl = gift.t_gift_still_url;
            // With no URL the image stays unchanged. Otherwise it is requested at 50dp square,
            // which is 150px when 50dp converts at a density of 3.
            if (!TextUtils.isEmpty(imageUrl)) {
                int width = ScreenUtils.dpToPx(context, 50.0F);
                int height = ScreenUtils.dpToPx(context, 50.0F);
                GlideImageLoader.loadSizedFade(imageUrl, viewHolder.giftImage, width, height);
            }

            // Set gift name with quantity
            if (!TextUtils.isEmpty(gift.t_gift_name)) {
                viewHolder.nameText.setText(gift.t_gift_name + " x" + gift.gift_num);
            }

            // Gold label stays hidden
            String goldText = context.getResources().getString(R.string.gold);
            viewHolder.goldText.setVisibility(View.GONE);

            // Show selection mark
            if (gift.isSelected) {
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility(View.GONE);
            }

            // Click listener
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only handle selection if not already selected
                    if (!gift.isSelected && selectListener != null) {
                        // The position is captured at bind time and indexes the list set by
                        // setGifts.
                        selectListener.onGiftSelected(position, listType);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Accepts a null list from setGifts and treats it as an empty grid.
        return gifts != null ? gifts.size() : 0;
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.selectListener = listener;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView giftImage;
        TextView nameText;
        TextView goldText;
        View selectedMark;

        GiftViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_rl);
            giftImage = itemView.findViewById(R.id.gift_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            goldText = itemView.findViewById(R.id.gold_tv);
            // rect_v is the selection mark that onBindViewHolder shows or hides.
            selectedMark = itemView.findViewById(R.id.rect_v);
        }
    }
}
