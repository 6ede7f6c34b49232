/*
 * Binds getCount items of one view type to views; span defaults to 3.
 */
package app.card;

import android.view.View;

public abstract class ViewBinder<T> {
    public int getSpanSize() {
        return 3;
    }

    public abstract int getViewType();

    public abstract int getCount();

    public abstract void bindView(int index, View view);
}
