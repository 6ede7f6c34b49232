/*
 * Shows the custom photos chosen in PushCustomizedActivity as rounded images. An entry with an
 * empty uri becomes an add tile whose tap calls back into the activity to pick images. setData
 * swaps the list and redraws.
 */
package app.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.PushCustomizedActivity;
import com.drametra.langbor.bean.love.CustomBean;

import app.util.EmptyUtil;

import java.util.List;

public class PushCustomizedAdapter extends BaseItemAdapter{

    public List<CustomBean> photos;
    public PushCustomizedActivity activity ;

    public PushCustomizedAdapter(PushCustomizedActivity activitys, List<CustomBean> lists) {
        super(activitys, lists);
        photos = lists;
        activity = activitys;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_poisonous_imge;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        CustomBean customBean = photos.get(position);
        // Non-empty uri: load the photo, then clear the add background and the click handler a
        // recycled add tile may have left.
        if(!EmptyUtil.isEmpty(customBean.uri)){
            Glide.with(activity).load(customBean.uri).into(holder.findRoundImageView(R.id.img_photo));
            // Resource 0 removes the background drawable.
            holder.findRoundImageView(R.id.img_photo).setBackgroundResource(0);
            holder.findRoundImageView(R.id.img_photo).setOnClickListener(null);

        }else{
            // The add tile reuses the same image view, with the add drawable as its background and
            // no photo loaded.
            holder.findRoundImageView(R.id.img_photo).setBackgroundResource(R.drawable.add_post);
            holder.findRoundImageView(R.id.img_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.pickImages();
                }
            });
        }
    }

    /**
     * Replaces the list that bindItem reads rows from and then redraws all rows.
     */
    public void setData(List<CustomBean> lists){
        photos = lists;
        notifyDataSetChanged();
    }

}
