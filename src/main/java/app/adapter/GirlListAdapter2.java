/*
 * Binds each GirlListBean row in item_partry_list by loading only its t_handImg into the img_heard
 * rounded image view. The same list is also passed to BaseItemAdapter.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.GirlListBean;

import transform.RoundTransformation;

import java.util.List;

public class GirlListAdapter2  extends BaseItemAdapter {
    private List<GirlListBean> girls;
    private Context context;

    public GirlListAdapter2(Context context, List<GirlListBean> dataList) {
        super(context,dataList);
        this.girls=dataList;
        this.context=context;
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, int i) {
        GirlListBean orderBean=girls.get(i);
        // Glide applies the transformations in order: the image is center-cropped first, then
        // RoundTransformation(6) runs on the cropped bitmap.
        Glide.with(context).load(orderBean.t_handImg)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),new RoundTransformation(6))
                .into(viewHolder.findRoundImageView(R.id.img_heard));
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_partry_list;
    }
}
