/*
 * Fills each row of a BaseItemAdapter list with an image whose drawable comes from the bean's id
 * field.
 */
package app.adapter;

import android.content.Context;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.WistListBean;

import java.util.List;

public class ImageListAdapter extends BaseItemAdapter {


    public List<WistListBean> beans;

    public Context context;

    public ImageListAdapter(Context context, List<WistListBean> beans) {
        super(context, beans);
        this.beans = beans;
        this.context = context;
    }


    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_wist_list;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        WistListBean bean = beans.get(position);
        // The id goes straight to setImageResource, so it has to hold a drawable resource id for
        // the image to show.
        holder.findImageView(R.id.img_bg).setImageResource(bean.id);
    }

}
