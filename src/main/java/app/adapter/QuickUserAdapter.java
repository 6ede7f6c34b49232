/*
 * Binds each title with a thumbnail image and a bundled video resource, alternating between two
 * entries of the images and videos arrays.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.drametra.langbor.R;

import java.util.List;

public class QuickUserAdapter extends BaseItemAdapter {
    private List<String> titles;
    private Context context;

    private int[] images = new int[0];
    private int[] videos = new int[0];

    public QuickUserAdapter(Context context, List<String> list) {
        super(context, list);
        this.context = context;
        this.titles = list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        String title = titles.get(position);
        holder.findTextView(R.id.title_tv).setText(title);
        // position % 2 picks index 0 for even rows and 1 for odd ones, so row 5 uses entry 1.
        holder.findImageView(R.id.thumb_iv)
                .setImageResource(images[position % 2]);
        // An android.resource URI built from the package name and a resource id lets the video
        // view play a raw resource from this app.
        holder.findVideoView(R.id.video_view).setVideoURI(Uri.parse("android.resource://"
                + context.getPackageName() + "/" + videos[position % 2]));
    }

    /**
     * Replaces only this class's titles list; the constructor's list was also handed to
     * BaseItemAdapter.
     */
    public void setTitles(List<String> list) {
        this.titles = list;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_quick_user_recycler_layout;
    }
}
