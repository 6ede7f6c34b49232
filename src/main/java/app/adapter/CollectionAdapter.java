/*
 * Binds collected courses into a BaseItemAdapter list: each row shows the course image through
 * Glide, the course title, and the heat count followed by a fixed suffix text. The subclass only
 * supplies the row layout and the per-row binding; updateData replaces the list bindItem reads and
 * asks for a full rebind.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.CollectBean;

import java.util.List;

public class CollectionAdapter extends BaseItemAdapter {


    private List<CollectBean> beans;
    private Context context;

    public CollectionAdapter(Context context, List<CollectBean> beans) {
        super(context, beans);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_collection;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position) {
        final CollectBean bean = beans.get(position);
        Glide.with(context).load(bean.courseImg).into(holder.findRoundImageView(R.id.head_iv));
        holder.findTextView(R.id.text_name).setText(bean.courseTitle);
        holder.findTextView(R.id.text_desc).setText(bean.courseHeat + "人正在学习");

    }

    public void updateData(List<CollectBean> beanList) {
        this.beans = beanList;
        notifyDataSetChanged();
    }

}
