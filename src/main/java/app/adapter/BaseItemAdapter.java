/*
 * Provides a RecyclerView base whose subclasses only pick a layout and fill one row.
 * onCreateViewHolder inflates getLayoutRes(viewType) into an ItemViewHolder, and onBindViewHolder
 * hands that holder's CommonViewHolder and the position to bindItem. The row count comes from the
 * list given to the constructor. An optional item-click listener is attached to each row as it is
 * bound, so it reaches only rows bound after it is set.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public List<?> items;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private android.content.Context context;

    public BaseItemAdapter(android.content.Context context, List<?> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Binding runs before the listeners are attached. The listener reads the holder's position
        // at click time, so a row that has moved reports its current index, and the parent
        // argument is always null.
        bindItem(holder.getBinder(), position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, v, holder.getPosition(), holder.getItemId());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(null, v, holder.getPosition(), holder.getItemId());
                    return false;
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View convertView = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        return new ItemViewHolder(convertView);
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void bindItem(CommonViewHolder binder, int position);

    public abstract int getLayoutRes(int viewType);

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
}
