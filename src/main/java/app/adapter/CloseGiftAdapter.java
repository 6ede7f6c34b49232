/*
 * Shows a row of circular images for a list of intimacy detail beans, picking the image field from
 * a giftType fixed at construction. Each image click reports only that giftType to the listener,
 * not the clicked item, so every row of one adapter sends the same value. updateData swaps in a
 * new list and rebinds all rows.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.IntimateDetailBean;

import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CloseGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private OnGiftClickListener listener;

    private List<IntimateDetailBean> beans = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime and passed unchanged to the click listener.
     */
    private int giftType;

    public CloseGiftAdapter(Activity activity, int giftType) {
        this.activity = activity;
        this.giftType = giftType;
    }

    public void updateData(List<IntimateDetailBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final IntimateDetailBean bean = beans.get(i);
        GiftHolder holder = (GiftHolder) viewHolder;
        if (bean != null) {
            // type 0 shows the user's head image, otherwise the gift image
            String url = "";
            if (giftType == 0) {
                url = bean.t_handImg;
            } else {
                url = bean.t_gift_still_url;
            }

            // A null or empty URL falls back to the default head drawable; setting it explicitly
            // also replaces any image a recycled holder showed before.
            if (!TextUtils.isEmpty(url)) {
                GlideImageLoader.loadCircle(url, holder.giftImage);

            } else {
                holder.giftImage.setImageResource(R.drawable.default_head_img);
            }

            // The listener is read at click time, so a listener set after binding still receives
            // clicks; with none set the click does nothing.
            holder.giftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGiftClick(giftType);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_close_gift_recycler_layout, viewGroup, false);
        return new GiftHolder(view);
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.listener = onGiftClickListener;
    }

    @Override
    public int getItemCount() {
        // Null-safe count because updateData accepts null, in which case no row is bound.
        return beans != null ? beans.size() : 0;
    }

    class GiftHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;

        GiftHolder(View view) {
            super(view);
            giftImage = (ImageView) view.findViewById(R.id.content_iv);
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(int giftType);
    }
}
