/*
 * Generic single-layout RecyclerView adapter. Every row inflates the layout id given at
 * construction into a SparseViewHolder, and onBindViewHolder passes the holder, the position and
 * the matching item to the subclass's bindItem.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class LayoutListAdapter<T> extends RecyclerView.Adapter {
    private Context context;
    private int layoutId;
    private List<T> items;

    public LayoutListAdapter(Context context, int resId, List<T> datas) {
        // Items are copied into a list owned here, so later adds or removals on the caller's list
        // leave this adapter's rows unchanged, and null input gives an empty adapter.
        items = new ArrayList<>();
        this.context = context;
        this.layoutId = resId;
        if (datas != null) {
            items.addAll(datas);
        }
    }

    /**
     * Null or empty input is ignored; otherwise the items are appended without notifying
     * RecyclerView.
     */
    public void addItems(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            items.addAll(datas);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SparseViewHolder holder = new SparseViewHolder(convertView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SparseViewHolder instances.
        bindItem((SparseViewHolder) holder, position, items.get(position));
    }

    public abstract void bindItem(SparseViewHolder holder, int position, T item);

    /**
     * Item ids are simply positions, so position 3 has id 3.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class SparseViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views;
        private View rootView;

        public SparseViewHolder(View itemView) {
            super(itemView);
            views = new SparseArray<>();
            rootView = itemView;
        }
    }
}
