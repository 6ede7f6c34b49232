/*
 * ItemAdapter that fixes each item's width once when its holder is created and reapplies spacing
 * on every bind. The spacing must be reapplied because recycled holders move between positions and
 * only the first and last positions get end margins.
 */
package app.carousel;

import android.view.ViewGroup;

import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;

public abstract class SpacedAdapter extends ItemAdapter {
    private ItemSpacing layoutHelper;
    public SpacedAdapter(ItemAdapter.ViewTypeItem... viewTypeItems) {
        super(viewTypeItems);
        layoutHelper = new ItemSpacing();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        layoutHelper.applyItemSpacing(holder.itemView, position, getItemCount());
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = super.onCreateViewHolder(parent, viewType);
        layoutHelper.sizeItemWidth(parent,holder.itemView);
        return holder;
    }
}
