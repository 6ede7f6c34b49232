/*
 * Shows a list of album items as rows with a title, a nickname and an image, and marks items as
 * locked when they are paid content the user has not bought. Each row's container gets an
 * AlbumClickListener, which opens the pay dialog; its AlbumPayCallback then marks the item as
 * seen, refreshes this adapter and opens the photo or video viewer. The listener and callback read
 * the package-private activity and actorId fields directly, so setAlbums should supply actorId
 * before rows are tapped.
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

import com.drametra.langbor.R;
import com.drametra.langbor.bean.AlbumBean;

import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setAlbums runs; setAlbums then
     * stores the caller's list object itself.
     */
    private List<AlbumBean> albums = new ArrayList<>();
    /**
     * Package-private so AlbumClickListener and AlbumPayCallback can use it to show the dialog and
     * start activities.
     */
    Activity activity;
    /**
     * Passed to the pay dialog and to the video player; it is set only together with the list.
     */
    int actorId;

    public AlbumAdapter2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list and actor id together and rebinds every row; a null list gives a count of
     * zero.
     */
    public void setAlbums(List<AlbumBean> albums, int actorId) {
        this.albums = albums;
        this.actorId = actorId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry skips all binding, including attaching the click listener.
        final AlbumBean bean = albums.get(position);
        final AlbumViewHolder contentHolder = (AlbumViewHolder) holder;
        if (bean != null) {
            //标题
            if (!TextUtils.isEmpty(bean.t_title)) {
                contentHolder.titleText.setText(bean.t_title);
                contentHolder.titleText.setVisibility(View.VISIBLE);
            } else {
                contentHolder.titleText.setVisibility(View.GONE);
            }
            //昵称
            if (!TextUtils.isEmpty(bean.t_nickName)) {
                contentHolder.nickText.setText(bean.t_nickName);
                contentHolder.nickText.setVisibility(View.VISIBLE);
            } else {
                contentHolder.nickText.setVisibility(View.GONE);
            }
            //0 图片 1视频
            final int t_file_type = bean.t_file_type;
            //1收费的内容  0免费的内容。查看内容需要付费
            int t_is_private = bean.t_is_private;
            //0没有付费或是免费的  1是付费的已经购买
            int is_see = bean.is_see;
            // Locked only when both flags match: t_is_private 1 with is_see 0 shows the lock,
            // while is_see 1 falls to the free branch. Any t_is_private other than 1 is treated as
            // free.
            if (t_is_private == 1 && is_see == 0) {
                //收费
                contentHolder.lockLayout.setVisibility(View.VISIBLE);
                contentHolder.playIcon.setVisibility(View.GONE);
                String url;
                // Type 0 uses the address URL directly; any other type uses the cover image in
                // t_video_img.
                if (t_file_type == 0) {
                    url = bean.t_addres_url;
                } else {
                    //视频显示封面
                    url = bean.t_video_img;
                }
                // Locked rows load through loadRounded, while unlocked rows below use
                // loadRoundedTiny.
                GlideImageLoader.loadRounded(url,contentHolder.contentImage);
                int t_money = bean.t_money;
                // The price is the amount followed by the gold_des_one string, so t_money 20 shows
                // "20" plus that suffix; zero or negative hides the label.
                if (t_money > 0) {
                    String price = t_money + activity.getResources().getString(R.string.gold_des_one);
                    contentHolder.goldText.setText(price);
                    contentHolder.goldText.setVisibility(View.VISIBLE);
                } else {
                    contentHolder.goldText.setVisibility(View.GONE);
                }
            } else {
                //免费
                contentHolder.lockLayout.setVisibility(View.GONE);
                contentHolder.goldText.setVisibility(View.GONE);
                String url;
                if (t_file_type == 0) {
                    url = bean.t_addres_url;
                    // The play icon appears only for unlocked non-photo items; the locked branch
                    // always hides it.
                    contentHolder.playIcon.setVisibility(View.GONE);
                } else {
                    //视频显示封面
                    url = bean.t_video_img;
                    contentHolder.playIcon.setVisibility(View.VISIBLE);
                }
                GlideImageLoader.loadRoundedTiny(url,contentHolder.contentImage);
            }

            // A new listener is built on each bind so it holds this row's current bean and type;
            // after payment the callback's refresh rebinds the row as unlocked.
            contentHolder.contentLayout.setOnClickListener(new AlbumClickListener(this,bean,t_file_type));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_info_video_recycler_layout, parent, false);
        return new AlbumViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    /**
     * Static nested holder that looks up each child view once per inflated row.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        ImageView contentImage;
        TextView titleText;
        TextView nickText;
        TextView goldText;
        ImageView playIcon;
        FrameLayout lockLayout;


        AlbumViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_fl);
            contentImage = (ImageView) itemView.findViewById(R.id.content_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            goldText = (TextView) itemView.findViewById(R.id.gold_tv);
            playIcon = (ImageView) itemView.findViewById(R.id.play_iv);
            lockLayout = itemView.findViewById(R.id.lock_fl);
        }
    }

}
