/*
 * Shows a list of image URLs, loading each into its row's rounded image view with Glide.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;

import java.util.List;

public class PoisonousImageAdapter extends BaseItemAdapter {
    public  Context context13;
    public List<String> photos;
    public PoisonousImageAdapter(Context context, List<String> photos) {
        super(context, photos);
        this.photos=photos;
        this.context13=context;
    }


    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // The URL is read from this adapter's own reference to the list passed to the constructor.
        String url = photos.get(position);

        Glide.with(context13).load(url).into(holder.findRoundImageView(R.id.img_photo));
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_poisonous_imge;
    }
}
