/*
 * Fills rows of the item_vip_rights_interests layout with a background drawable, title and
 * subtitle from each rights bean.
 */
package app.adapter;

import android.content.Context;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.RightsInterestsBean;

import java.util.List;

public class RightsAdapter extends BaseItemAdapter {

    private List<RightsInterestsBean> rights;
    private Context context;

    public RightsAdapter(Context context, List<RightsInterestsBean> dataList) {
        super(context, dataList);
        this.rights = dataList;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        RightsInterestsBean rightsInterestsBean = rights.get(position);
        // drawId is used directly as a drawable resource id, so it must hold a valid resource.
        holder.findImageView(R.id.iv_bg).setImageResource(rightsInterestsBean.drawId);
        holder.findTextView(R.id.title_tv).setText(rightsInterestsBean.title);
        holder.findTextView(R.id.sub_title_tv).setText(rightsInterestsBean.subtitle);
    }

    @Override public int getLayoutRes(int viewType) {
        return R.layout.item_vip_rights_interests;
    }
}
