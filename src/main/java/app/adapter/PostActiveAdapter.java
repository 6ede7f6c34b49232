/*
 * Shows the local files picked for a post, each with its price and a delete icon, plus an add tile
 * for an entry that has no file path. Taps are passed to an ActiveActionListener: onAddClick from
 * the add tile, onContentClick from the delete icon and onChargeClick from the price label.
 * setData replaces the list and redraws. The listener may be set at any time because each click
 * reads the current field.
 */
package app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ActiveLocalBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;
import app.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private List<ActiveLocalBean> items = new ArrayList<>();
    private Activity activity;
    private ActiveActionListener listener;

    public PostActiveAdapter(Activity a) {
        activity = a;
    }

    public void setData(List<ActiveLocalBean> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        final ActiveLocalBean bean = items.get(i);
        ActiveViewHolder holder = (ActiveViewHolder) h;
        // A null entry leaves the recycled row exactly as it was last bound.
        if (bean != null) {
            final String localPath = bean.localPath;
            // An entry with an empty path stands for the add tile, while one with a path is a
            // chosen file.
            if (!TextUtils.isEmpty(localPath)) {
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.chargeText.setVisibility(View.VISIBLE);
                File file = new File(localPath);
                // A path whose file has gone clears the image, so a recycled row does not show
                // another entry's picture.
                if (file.exists()) {
                    Uri uri = StorageUtil.getFileUri(activity, file);
                    // A 105dp square, e.g. 315 px per side at density 3.
                    int width = ScreenUtils.dpToPx(activity, 105);
                    int height = width;
                    GlideImageLoader.loadUriFade(uri, holder.contentImage, width, height);
                } else {
                    holder.contentImage.setImageDrawable(null);
                }
                int gol = bean.gold;
                // A positive gold value is shown as a price, e.g. 5 becomes "5元宝", while zero or a
                // negative value shows the free label.
                if (gol > 0) {
                    holder.chargeText.setText(String.format("%s元宝", gol));
                } else {
                    holder.chargeText.setText(activity.getResources().getString(R.string.free_one));
                }
                // Every click reports the bean and the index the row had when it was bound.
                holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onContentClick(bean, i);
                        }
                    }
                });
                holder.chargeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onChargeClick(bean, i);
                        }
                    }
                });
                // Removes any add-tile handler this recycled row may still carry, so tapping a
                // chosen file does not fire onAddClick.
                holder.contentFrame.setOnClickListener(null);
            } else {
                holder.deleteImage.setVisibility(View.GONE);
                holder.chargeText.setVisibility(View.GONE);
                holder.contentImage.setImageResource(R.drawable.add_post);
                // Only the frame is clickable on the add tile, because the delete icon and price
                // label are GONE.
                holder.contentFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick(i);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup v, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_post_active_recycler_layout, v, false);
        return new ActiveViewHolder(view);
    }

    /**
     * Replaces any earlier listener, and passing null silences all three callbacks.
     */
    public void setOnItemActionListener(ActiveActionListener loser) {
        listener = loser;
    }

    public interface ActiveActionListener {
        void onAddClick(int index);

        void onContentClick(ActiveLocalBean bean, int index);

        void onChargeClick(ActiveLocalBean bean, int index);
    }

    @Override
    public int getItemCount() {
        // A null list from setData counts as zero rows.
        return items != null ? items.size() : 0;
    }

    static class ActiveViewHolder extends RecyclerView.ViewHolder {
        ImageView contentImage;
        ImageView deleteImage;
        TextView chargeText;
        View contentFrame;

        ActiveViewHolder(@NonNull View v) {
            super(v);
            contentImage = v.findViewById(R.id.content_iv);
            deleteImage = v.findViewById(R.id.delete_iv);
            chargeText = v.findViewById(R.id.charge_tv);
            contentFrame = v.findViewById(R.id.content_fl);
        }
    }
}
