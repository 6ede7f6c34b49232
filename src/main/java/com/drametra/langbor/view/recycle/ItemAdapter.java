/*
 * Base RecyclerView adapter over a raw list, where subclasses only implement bindItem. View types
 * come from ViewTypeItem pairs that map an item's exact class to a type value, and that value is
 * also the layout resource inflated by ItemViewHolder.create. Each created holder forwards clicks
 * to whatever listener the adapter holds at click time, and binding sets the holder's position and
 * data before bindItem runs. The list mutators refresh the whole list with notifyDataSetChanged,
 * except addItem when refresh is false.
 */
package com.drametra.langbor.view.recycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Possibly null; getItemCount treats null as empty. appendItems, replaceItems and addItem
     * create the list lazily, while setItems adopts the caller's list itself.
     */
    protected List items;

    private OnItemClickListener clickListener;

    protected ViewTypeItem[] itemSections;

    public ItemAdapter(ViewTypeItem... sections){
        itemSections = sections;
    }

    public ItemAdapter(List items, ViewTypeItem... itemSections) {
        this.itemSections = itemSections;
        this.items = items;
    }

    public void updateItems(List newItems, boolean reset){
        if(reset){
            replaceItems(newItems);
        }else{
            appendItems(newItems);
        }
    }

    /**
     * Skips notifying when refresh is false, so callers can batch several additions before one
     * refresh.
     */
    public final void addItem(Object item, boolean refresh){
        if(items == null){
            items = new ArrayList();
        }
        items.add(item);
        if(refresh){
            notifyDataSetChanged();
        }
    }

    public final void appendItems(List arrList) {
        if(items == null){
            items = new ArrayList();
        }
        if(arrList != null){
            items.addAll(arrList);
        }
        this.notifyDataSetChanged();
    }

    public final void replaceItems(List arrList){

        // Passing the adapter's own list only refreshes; clearing first would empty the very list
        // that is about to be copied.
        if(arrList == items){
            this.notifyDataSetChanged();
            return;
        }

        if(items == null){
            items = new ArrayList();
        }
        // Copies into the existing list instead of keeping arrList, so later changes to arrList do
        // not reach the adapter.
        items.clear();

        if(arrList != null){
            items.addAll(arrList);
        }

        this.notifyDataSetChanged();
    }

    public void setItems(List arrList) {
        // Unlike replaceItems, keeps a reference to the caller's list, so the caller's later
        // changes show up after the next notify.
        items = arrList;

        this.notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemViewHolder holder = ItemViewHolder.create(parent, viewType);
        // The wrapper reads clickListener at click time, so a listener set after holders exist
        // still receives clicks.
        holder.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData, int position) {
                if(ItemAdapter.this.clickListener != null){
                    ItemAdapter.this.clickListener.onItemClick(view, itemData, position);
                }
            }
        });
        onViewHolderCreated(holder);

        return holder;
    }

    /**
     * Hook for subclasses to configure a new holder; it is empty by default.
     */
    public void onViewHolderCreated(ItemViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        holder.setPosition(i);
        // holder.bindData runs before bindItem, so the holder's own onBindData sees the data
        // first.
        Object data = items == null ? null : items.get(i);
        holder.bindData(data);
        bindItem(holder, data);
    }

    public abstract void bindItem(ItemViewHolder holder, Object data);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewTypeItem{

        int viewType;
        /**
         * Compared with ==, so only items of exactly this class match, not subclasses.
         */
        Class itemClass;

        public ViewTypeItem(int viewType, Class itemClass) {
            this.viewType = viewType;
            this.itemClass = itemClass;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(itemSections != null){
            // The first matching entry wins; with no match, the default type from
            // RecyclerView.Adapter is returned.
            for(ViewTypeItem itemType : itemSections){
                Object obj = items.get(position);
                if(itemType != null && obj != null && itemType.itemClass == items.get(position).getClass()){
                    return itemType.viewType;
                }
            }
        }
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
