/*
 * Shows a user's album of photos and videos as RecyclerView cells, each with an audit badge, a
 * price or cover button, a play icon for videos and a delete button. setAlbums swaps in a new list
 * and redraws everything. onBindViewHolder fills an AlbumViewHolder and attaches click handlers
 * that open a photo viewer or a video player. Delete and set-cover taps go through
 * DeleteClickListener and SetCoverClickListener, which confirm in a dialog and then call
 * deleteAlbum or setVideoCover, the hooks that subclasses override.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ActorVideoPlayActivity;
import com.drametra.langbor.activity.PhotoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.bean.AlbumBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-visible so that the confirm listeners in this package can build their dialogs from
     * adapter.activity.
     */
    Activity activity;
    private List<AlbumBean> albums = new ArrayList<>();

    public AlbumAdapter3(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list itself rather than a copy. A null list is tolerated by getItemCount,
     * which then reports zero rows.
     */
    public void setAlbums(List<AlbumBean> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips all the binding below, so the recycled cell keeps whatever the last
        // bound bean showed.
        final AlbumBean bean = albums.get(position);
        AlbumViewHolder vh = (AlbumViewHolder) holder;
        // 视频图像展示
        if (bean != null) {
            // Holders are recycled, so the badge is hidden first and shows "审核中" (under review)
            // only when t_auditing_type is 0.
            vh.statusText.setVisibility(View.GONE);
            if (bean.t_auditing_type == 0) {
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText("审核中");
            }
            // At most one branch shows the button, in priority order: a positive price, then the
            // first-video cover label, then the set-cover action. A video with t_money 5 and
            // t_is_first 1 shows "5 元宝", not the cover label. The first two branches clear the
            // click listener so that a set-cover handler left from a recycled row cannot fire.
            vh.moreButton.setVisibility(View.GONE);
            if (bean.t_money > 0) {
                vh.moreButton.setVisibility(View.VISIBLE);
                vh.moreButton.setOnClickListener(null);
                vh.moreButton.setText(String.format("%s 元宝", bean.t_money));
            } else if (bean.t_is_first == 1 && bean.t_file_type == 1) {
                vh.moreButton.setVisibility(View.VISIBLE);
                vh.moreButton.setOnClickListener(null);
                vh.moreButton.setText("视频封面");
            } else if (AppManager.getInstance().getUserInfo().isWomenActor() && bean.t_file_type == 1 && bean.t_auditing_type == 1) {
                vh.moreButton.setVisibility(View.VISIBLE);
                vh.moreButton.setText("设为视频封面");
                vh.moreButton.setOnClickListener(new SetCoverClickListener(this, bean));
            }

            // Type 0 is a photo loaded from t_addres_url. Every other value is treated as a video,
            // shown by its t_video_img thumbnail with the play icon.
            int fileType = bean.t_file_type;
            String url = bean.t_addres_url, thumb = bean.t_video_img;
            if (fileType == 0) {
                vh.playIcon.setVisibility(View.GONE);
                // Three cells share the screen width minus 4 dp. On a 1080-pixel screen where 4 dp
                // is 12 pixels, each cell is (1080 - 12) / 3 = 356 pixels wide, and the height is
                // a fixed 165 dp.
                int width = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(activity, 4.0F)) / 3;
                int height = ScreenUtils.dpToPx(activity, 165.0F);
                // 图片
                if (!TextUtils.isEmpty(url)) {
                    GlideImageLoader.loadSizedFade(url, vh.imageView, width, height);
                }
            } else {
                vh.playIcon.setVisibility(View.VISIBLE);
                int width = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(activity, 4.0F)) / 3;
                int height = ScreenUtils.dpToPx(activity, 165.0F);
                // 视频第一帧
                if (!TextUtils.isEmpty(thumb)) {
                    GlideImageLoader.loadSizedFade(thumb, vh.imageView, width, height);
                }
            }
            // 点击查看视频或图片
            vh.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 1 opens the video player, passing the current user's t_id and the
                    // file URL. Any other type, including values that showed a play icon above,
                    // opens PhotoActivity with the URL under the "image_url" extra, and an empty
                    // URL does nothing.
                    if (fileType == 1) {
                        ActorVideoPlayActivity.start(activity, AppManager.getInstance().getUserInfo().t_id, url);
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(activity, PhotoActivity.class);
                            intent.putExtra("image_url", url);
                            activity.startActivity(intent);
                        }
                    }
                }
            });


            // A new listener is created on each bind and captures this row's bean, so a recycled
            // cell acts on the album it currently shows.
            vh.deleteButton.setOnClickListener(new DeleteClickListener(this, bean));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_user_album_list_recycler_layout, parent, false);

        return new AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setAlbums.
        return albums != null ? albums.size() : 0;
    }

    // Supplied by subclasses
    protected void deleteAlbum(AlbumBean albumBean) {
        // Called by DeleteConfirmListener after the user confirms. Subclasses must override it,
        // because this body throws a NullPointerException.
        throw null;
    }

    // Supplied by subclasses
    protected void setVideoCover(AlbumBean albumBean) {
        // Called by SetCoverConfirmListener after the user confirms. Like deleteAlbum, it must be
        // overridden, because this body throws.
        throw null;
    }

    /**
     * Looks up the cell's child views once per inflated item_user_album_list_recycler_layout, so
     * binding does not repeat findViewById.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView imageView;
        ImageView lockIcon;
        ImageView playIcon;
        TextView statusText;
        TextView moreButton;
        View deleteButton;

        AlbumViewHolder(View view) {
            super(view);

            contentView = view.findViewById(R.id.content_fl);
            imageView = view.findViewById(R.id.image_iv);
            lockIcon = view.findViewById(R.id.lock_iv);
            playIcon = view.findViewById(R.id.play_iv);
            statusText = view.findViewById(R.id.status_tv);
            moreButton = view.findViewById(R.id.more_btn);
            deleteButton = view.findViewById(R.id.delete_btn);
        }
    }
}
