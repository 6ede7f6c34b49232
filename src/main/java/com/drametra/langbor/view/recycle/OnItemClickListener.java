/*
 * Receives an item click with the clicked view, the holder's bound data and its stored position.
 */
package com.drametra.langbor.view.recycle;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, Object data, int position);
}
