package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private BaseViewHolder binder;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // The binder is built once per inflated view and reused on every rebind.
        binder = BaseViewHolder.from(itemView);
    }

    public BaseViewHolder getBinder() {
        return binder;
    }
}
