/*
 * Generic view holder that keeps the last bound data object and position, caches child views by
 * id, and reports item clicks with that data and position. It inflates its layout from a resource
 * id and tags the item view with itself.
 */
package com.drametra.langbor.view.recycle;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private int position;
    private SparseArray<View> views;
    private Object data;

    public ItemViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        // The tag lets code that holds only the item view get back to this holder through getTag.
        this.itemView.setTag(this);
    }

    public final void bindData(Object data){
        this.data = data;
        onBindData(this, data);
    }

    public void onBindData(ItemViewHolder holder, Object data){

    }

    /**
     * The first lookup per id runs findViewById and caches the result; the cast is unchecked, so
     * the caller's expected type must match the actual view.
     */
    public <V extends View> V getView(int id){
        View v = views.get(id);
        if(v == null){
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V)v;
    }

    public static ItemViewHolder create(ViewGroup parent, int layoutId){
        return new ItemViewHolder(inflateView(parent, layoutId));
    }

    public static View inflateView(ViewGroup parent, int layoutId){
        // attachToRoot is false because RecyclerView adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public int getItemPosition() {
        return position;
    }

    public void setClickListener(final OnItemClickListener listener) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data and position at click time, so they reflect the most recent bind.
                listener.onItemClick(v, data, getItemPosition());
            }
        });
    }

    /**
     * Set by the adapter during binding; MultiTypeAdapter passes an index local to the section.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
