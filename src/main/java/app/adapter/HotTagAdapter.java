/*
 * Shows each HotBean's searchContent as a text tag, one row per bean, all in the same tag layout.
 */
package app.adapter;

import android.content.Context;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.HotBean;

import java.util.List;

public class HotTagAdapter extends BaseItemAdapter {
    public Context appContext;
    public List<HotBean> tags;

    public HotTagAdapter(Context context, List<HotBean> items) {
        super(context, items);
        appContext = context;
        this.tags = items;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // The list given to the constructor is read directly, and this adapter has no setter to
        // replace it.
        HotBean bean = tags.get(position);
        holder.findTextView(R.id.text_tag).setText(bean.searchContent);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_tag_teaching;
    }
}
