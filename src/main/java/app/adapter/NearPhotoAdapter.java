/*
 * Loads each cover entry's t_img_url into a rounded image view with Glide. It uses the same
 * single-image cell layout as the delisting grid.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.NearBean;

import java.util.List;

public class NearPhotoAdapter extends BaseItemAdapter {
    public List<NearBean.converList> photos;
    public Context appContext;

    public NearPhotoAdapter(Context context, List<NearBean.converList> items) {
        super(context, items);
        this.photos = items;
        this.appContext = context;

    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        NearBean.converList converList = photos.get(position);

        // Glide is tied to the constructor's context, so that context must still be usable
        // whenever a row binds.
        Glide.with(appContext).load(converList.t_img_url).into(holder.findRoundImageView(R.id.img_photo));
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_poisonous_imge;
    }
}
