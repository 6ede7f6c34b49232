/*
 * createView builds an item view, and bind fills it for position pos with item.
 */
package app.holder;

import android.content.Context;
import android.view.View;

public interface ViewBinder<T>{

     View createView (Context context);
     void bind (Context context, int pos, T item);


}
