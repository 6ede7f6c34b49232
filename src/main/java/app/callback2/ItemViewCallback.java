/*
 * Callback that receives a bound item view together with its adapter position.
 */
package app.callback2;

import android.view.View;

public interface ItemViewCallback {
    void onItemBind(int position,View item);
}
