/*
 * Shows photo URLs as rounded images, loading each through Glide with the context passed to the
 * constructor.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;

import java.util.List;

public class PhotoAdapter extends BaseItemAdapter {
    public List<String> photos;
    public  Context context34;

    public PhotoAdapter(Context context, List<String> lists) {
        super(context, lists);
        photos = lists;
        context34 = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_poisonous_imge;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        String url = photos.get(position);
        // Glide loads into the recycled view, so a reused cell gets the new URL's image in place
        // of the old one.
        Glide.with(context34).load(url).into(holder.findRoundImageView(R.id.img_photo));
    }
}
