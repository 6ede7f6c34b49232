/*
 * Shows the user's cover images as a four-column grid of square tiles and reports taps to a
 * listener. The view holder fixes each tile's size once, when it is created. Binding loads the
 * image at that same size, toggles the label from t_first and attaches the click handler.
 * setCovers replaces the backing list and redraws everything, and a null list gives zero items.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.CoverUrlBean;
import com.drametra.langbor.view.RoundImageView;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for managing cover image grid in edit profile.
 */
public class EditCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CoverUrlBean> covers = new ArrayList<>();
    private Activity activity;
    /**
     * Optional. Taps are dropped while it is null, and it can be set before or after binding
     * because the handler reads the field at click time.
     */
    private OnCoverClickListener listener;

    public interface OnCoverClickListener {
        void onCoverClick(int position, CoverUrlBean cover);
    }

    public EditCoverAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCovers(List<CoverUrlBean> covers) {
        this.covers = covers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_edit_info_cover_recycler_layout, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CoverViewHolder viewHolder = (CoverViewHolder) holder;
        // A null entry skips all binding, so a recycled holder keeps the image, label and click
        // handler of its previous item.
        final CoverUrlBean cover = covers.get(position);

        if (cover != null) {
            // Calculate cover image size: screen width minus 40dp, split into 4 columns
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int padding = ScreenUtils.dpToPx(activity, 40.0F);
            // Example: on a 1080px screen where 40dp is 120px, (1080 - 120) / 4 gives 240px per
            // side. This matches the width set in CoverViewHolder, so the loaded image is
            // requested at the tile's size.
            int size = (screenWidth - padding) / 4;

            // Load cover image
            if (!TextUtils.isEmpty(cover.t_img_url)) {
                // A load failure is only logged, and the view keeps whatever it showed before.
                try {
                    GlideImageLoader.loadSizedFade(cover.t_img_url, viewHolder.coverImage, size, size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Cleared so that a recycled tile does not keep the previous cover.
                viewHolder.coverImage.setImageDrawable(null);
            }

            // Show the label only when t_first == 0
            if (cover.t_first == 0) {
                viewHolder.label.setVisibility(View.VISIBLE);
            } else {
                viewHolder.label.setVisibility(View.GONE);
            }

            // Click listener
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the position captured at this bind; it is not read again at tap
                        // time.
                        listener.onCoverClick(position, cover);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return covers != null ? covers.size() : 0;
    }

    public void setOnCoverClickListener(OnCoverClickListener listener) {
        this.listener = listener;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        RoundImageView coverImage;
        TextView label;

        CoverViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_fl);
            coverImage = itemView.findViewById(R.id.cover_iv);
            label = itemView.findViewById(R.id.set_tv);

            // Set width for each cover item
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            int padding = ScreenUtils.dpToPx(activity, 40.0F);
            // Computed once per holder, so a change in screen width is picked up only by holders
            // created afterwards.
            int width = (screenWidth - padding) / 4;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            params.leftMargin = ScreenUtils.dpToPx(activity, 5.0F);
            params.rightMargin = ScreenUtils.dpToPx(activity, 5.0F);
            coverImage.setLayoutParams(params);

            // Label at the bottom
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
                width, FrameLayout.LayoutParams.WRAP_CONTENT);
            labelParams.leftMargin = ScreenUtils.dpToPx(activity, 5.0F);
            labelParams.rightMargin = ScreenUtils.dpToPx(activity, 5.0F);
            // Gives the label the image's width and margins and pins it to the tile's bottom edge,
            // so it lines up over the image.
            labelParams.gravity = android.view.Gravity.BOTTOM;
            label.setLayoutParams(labelParams);
        }
    }
}
