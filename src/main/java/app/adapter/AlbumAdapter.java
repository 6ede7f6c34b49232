/*
 * Shows album entries as cards with a cover, title, nickname and, for items the viewer cannot see,
 * a lock overlay with an optional price. Whether an item is locked comes from AlbumBean.canSee().
 * Locked covers are blurred, and unlocked covers are only cropped and rounded. A click on a card's
 * content area calls onItemClicked with its position. That method has no working body here, so the
 * protected constructor leaves creation to subclasses that supply it.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.AlbumBean;

import app.util.ScreenUtils;
import blur.BlurTransform;
import transform.RoundTransformation;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list so counting and binding work before setAlbums is called.
     */
    private List<AlbumBean> albums = new ArrayList<>();

    protected AlbumAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAlbums(List<AlbumBean> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumBean album = albums.get(position);
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        // The first card's image is 190dp tall and every later one is 220dp, converted to pixels
        // per device.
        if (position == 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(activity, 190));
            viewHolder.contentImage.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(activity, 220));
            viewHolder.contentImage.setLayoutParams(params);
        }

        if (album != null) {
            viewHolder.titleText.setText(album.t_title);
            viewHolder.titleText.setVisibility(!TextUtils.isEmpty(album.t_title) ? View.VISIBLE : View.GONE);
            viewHolder.nickText.setText(album.t_nickName);
            // Both overlay views are reset to hidden on every bind, because a recycled holder may
            // still show a previous item's lock.
            viewHolder.lockLayout.setVisibility(View.GONE);
            viewHolder.goldText.setVisibility(View.GONE);
            if (!album.canSee()) {
                viewHolder.lockLayout.setVisibility(View.VISIBLE);
                // The price appears only when positive. For example, t_money 50 shows "50"
                // followed by the gold string; 0 keeps it hidden.
                if (album.t_money > 0) {
                    String money = album.t_money + activity.getResources().getString(R.string.gold);
                    viewHolder.goldText.setText(money);
                    viewHolder.goldText.setVisibility(View.VISIBLE);
                }

                // Locked covers are center-cropped, blurred, then rounded with a smaller radius
                // than the unlocked path uses.
                Glide.with(activity).load(album.t_video_img)
                        .placeholder(R.drawable.default_back)
                        .transform(new CenterCrop(), new BlurTransform(100, 5), new RoundTransformation(2))
                        .into(viewHolder.contentImage);
            } else {
                Glide.with(activity).load(album.t_video_img)
                        .placeholder(R.drawable.default_back)
                        .transform(new CenterCrop(), new RoundTransformation(6))
                        .into(viewHolder.contentImage);
            }

            viewHolder.contentFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time.
                    onItemClicked(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_video_recycler_layout, parent, false);
        return new AlbumViewHolder(view);
    }

    // Not implemented here; override to handle item clicks.
    public void onItemClicked(int position) {
        // throw null raises a NullPointerException, so any subclass whose cards can be clicked has
        // to override this method.
        throw null;
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setAlbums(null), counts as zero items.
        return albums != null ? albums.size() : 0;
    }

    /**
     * Looks up each card view once, when the holder is created, so binds reuse the references.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView contentImage;
        TextView titleText;
        TextView nickText;
        TextView goldText;
        FrameLayout lockLayout;
        View contentFl;
        AlbumViewHolder(View itemView) {
            super(itemView);
            contentFl = itemView.findViewById(R.id.content_fl);
            contentImage = (ImageView) itemView.findViewById(R.id.content_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            goldText = (TextView) itemView.findViewById(R.id.gold_tv);
            lockLayout = (FrameLayout) itemView.findViewById(R.id.lock_fl);
        }
    }
}
