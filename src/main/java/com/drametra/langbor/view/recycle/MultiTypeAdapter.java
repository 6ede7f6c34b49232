/*
 * Stacks ItemSections one after another in a single list. Each section reports a count (1 for a
 * single section, its list size for a multi section), and global positions are resolved by walking
 * the sections in order. getItemViewType returns the index of the owning section,
 * onCreateViewHolder uses that index to inflate the section's layout, and getLocalPosition gives
 * the offset inside it. Sections refresh the adapter through the reference attached in the
 * constructor when their items change.
 */
package com.drametra.langbor.view.recycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可包含若干种类型的Item的Adapter
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    protected ItemSection[] sections;

    protected List<ItemSection> sectionList;

    public MultiTypeAdapter(ItemSection... sections) {
        // Null entries are dropped from sectionList, so view type indices count only non-null
        // sections.
        this.sections = sections;

        sectionList = new ArrayList<>();
        for(ItemSection section : sections){
            if(section != null){
                sectionList.add(section);
                section.attachAdapter(this);
            }
        }
    }

    /**
     * 获取指定位置的Section
     */
    private ItemSection getSectionAt(int position) {
        // Relies on the view type being the section's index in sectionList.
        int sectionIndex = getItemViewType(position);
        return sectionList.get(sectionIndex);
    }

    /**
     * Walks the running totals of non-empty sections; e.g. with counts [1, 0, 3], position 2 gives
     * 2 - (4 - 3) = 1. A position equal to a running total is the first item of the next non-empty
     * section, so it maps to 0.
     */
    private int getLocalPosition(int position){

        int sectionSize = 0;
        for(ItemSection section : sectionList){
            int size = section.getCount();
            if(size > 0){
                sectionSize += size;
                if(position == sectionSize){
                    return 0;
                }else if(position < sectionSize){
                    return position - (sectionSize - size);
                }
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int i) {

        ItemSection section = getSectionAt(i);

        int localPosition = getLocalPosition(i);
        holder.setPosition(localPosition);
        // A multi section binds one list element per row; a single section binds its data object.
        Object data = section.isMulti ? section.items.get(localPosition) : section.data;
        holder.bindData(data);
    }

    public static class ItemSection {

        int layoutId;
        /**
         * Stays false with the one-argument constructor, which makes the section a single row.
         */
        private boolean isMulti;
        Object data;

        public ItemSection(int layoutId) {
            this.layoutId = layoutId;
            this.items = new ArrayList();
        }

        public ItemSection(int layoutId, boolean isMulti) {
            this.layoutId = layoutId;
            this.isMulti = isMulti;
        }

        public ItemViewHolder createViewHolder(ViewGroup parent, int type) {

            // The type argument is used as the layout resource id; the adapter passes layoutId
            // here.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(type, parent, false);
            ItemViewHolder holder = new ItemViewHolder(inflate);
            return holder;
        }

        public int getCount() {

            if(!isMulti){
                return 1;
            }else{
                // A multi section with a null or empty list contributes no rows.
                return items != null && items.size() > 0 && isMulti ? items.size() : 0;
            }
        }

        /**
         * Creates the list if needed, clears it when reset is true, appends the new items, then
         * refreshes the whole adapter if one is attached.
         */
        public void setItems(List items, boolean reset) {
            if(this.items == null){
                this.items = new ArrayList();
            }
            if(reset){
                this.items.clear();
            }
            if(items != null){
                this.items.addAll(items);
            }
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }

        public void attachAdapter(MultiTypeAdapter adapter) {
            this.adapter = adapter;
        }

        private MultiTypeAdapter adapter;

        protected List items;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ItemSection section = sectionList.get(i);
        return section.createViewHolder(parent, section.layoutId);
    }

    @Override
    public int getItemCount() {

        int count = 0;
        for(ItemSection section : sectionList){
            count += section.getCount();
        }
        return count;
    }

    /**
     * item类型跟ItemSection的index是一一对应的
     */
    @Override
    public int getItemViewType(int position) {

        // Starts at -1 so sectionSize becomes the last global position of each section. With
        // counts [1, 0, 3], position 0 maps to 0 and positions 1 to 3 map to 2, because the empty
        // section is skipped but still increments sectionOrder.
        int sectionSize = -1;
        int sectionOrder = 0;
        for(ItemSection section : sectionList){

            int size = section.getCount();
            if(size > 0){
                sectionSize += size;
                if(position <= sectionSize){
                    return sectionOrder;
                }
            }
            sectionOrder ++;
        }

        // Positions past the end fall back to the first section.
        return 0;
    }
}
