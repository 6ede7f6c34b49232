/*
 * RecyclerView adapter base whose subclasses must also implement ItemViewCallback's bind callback.
 */
package app.callback2;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CallbackAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements ItemViewCallback {
}
