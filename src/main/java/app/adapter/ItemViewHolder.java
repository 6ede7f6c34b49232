/*
 * Wraps a row view for RecyclerView and builds its CommonViewHolder once, so every bind reuses the
 * same CommonViewHolder.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private CommonViewHolder binder;

    public ItemViewHolder(View itemView) {
        super(itemView);
        binder = CommonViewHolder.from(itemView);
    }

    public CommonViewHolder getBinder() {
        return binder;
    }
}
