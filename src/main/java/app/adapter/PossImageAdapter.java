/*
 * Shows a list of image URLs, loading each into its row's rounded image view with Glide.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;

import java.util.List;

public class PossImageAdapter extends BaseItemAdapter {
    public Context context12;
    public List<String> photos;
    public PossImageAdapter(Context context, List<String> photos) {
        super(context, photos);
        this.photos=photos;
        this.context12=context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // The URL is read from this adapter's own reference to the list given at construction.
        String url = photos.get(position);

        Glide.with(context12).load(url).into(holder.findRoundImageView(R.id.img_photo));
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_poss_imge;
    }
}
