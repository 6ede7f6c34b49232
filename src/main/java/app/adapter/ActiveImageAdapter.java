/*
 * Shows the image files of a post through BaseItemAdapter, which uses getLayoutRes to pick the row
 * layout and calls bindItem for each position. Each file is checked against the viewer's level
 * with judgePrivate. A private file shows a lock icon and is loaded blurred, while a public file
 * is loaded sharp. updateFiles replaces both the list and the level and then redraws every row.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.ActiveFileBean;

import java.util.List;

import blur.BlurTransform;
import com.bumptech.glide.request.RequestOptions;
import transform.RoundTransformation;

public class ActiveImageAdapter extends BaseItemAdapter {
    private List<ActiveFileBean> files;
    private Activity activity;
    private int userLevel;

    /**
     * The same list goes to the base class and is also kept here, because bindItem reads items
     * from this field.
     */
    ActiveImageAdapter(Activity context, List<ActiveFileBean> files, int userLevel) {
        super(context, files);
        this.activity = context;
        this.files = files;
        this.userLevel = userLevel;
    }

    public void updateFiles(List<ActiveFileBean> files, int userLevel) {
        this.files = files;
        this.userLevel = userLevel;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(CommonViewHolder holder, int pos) {
        final ActiveFileBean bean = files.get(pos);
        // Privacy is decided again on every bind using the current userLevel, so a level passed to
        // updateFiles takes effect on every redrawn row.
        boolean isPrivate = bean.judgePrivate(userLevel);
        holder.findImageView(R.id.lock_iv).setVisibility(isPrivate ? View.VISIBLE : View.GONE);
        loadImage(isPrivate, bean.t_file_url, holder.findRoundImageView(R.id.content_iv));
    }

    @Override
    public int getLayoutRes(int pos) {
        return R.layout.item_active_image_recycler_layout;
    }

    /**
     * Both branches use the default_back placeholder, rounded corners of radius 6 and a centre
     * crop. The private branch also asks for a 1000 by 1000 pixel target through overrideOf and
     * adds BlurTransform(100, 2).
     */
    private void loadImage(boolean isPrivate, String url, ImageView view) {
        if (isPrivate) {
            Glide.with(activity)
                    .load(url)
                    .placeholder(R.drawable.default_back)
                    .apply(RequestOptions.overrideOf(1000))
                    .transform(new RoundTransformation(6),
                            new CenterCrop(), new BlurTransform(100, 2))
                    .into(view);
        } else {
            Glide.with(activity)
                    .load(url)
                    .placeholder(R.drawable.default_back)

                    .transform(new RoundTransformation(6),
                            new CenterCrop())
                    .centerCrop()
                    .into(view);
        }
    }
}
