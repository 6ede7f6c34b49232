/*
 * Adds spacing around the items of a GridLayoutManager grid, so the outer edges get a full spacing
 * and neighbouring columns split it half and half.
 */
package com.drametra.langbor.view.recycle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The cast is unconditional, so this decoration needs a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int offSpacing = spacing / 2;
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(itemPosition);
        int spanCount = layoutManager.getSpanCount();

        // Full-span rows: view type 0 gets no offset at all, while other types get spacing on the
        // left, top and right, and at the bottom only when the item is last.
        if(spanSize == spanCount){

            int viewType = layoutManager.getItemViewType(view);
            if(viewType != 0){
                // the last item also gets spacing at the bottom
                int bottom = layoutManager.getItemCount() - 1 == itemPosition ? spacing : 0;
                outRect.set(spacing, spacing, spacing, bottom);
            }

        }else {

            // The column comes from the span index. For example, with spacing 20 and three
            // columns, the left/right offsets are 20/10, 10/10 and 10/20, so every gap between
            // columns adds up to 20 and only the top gets vertical spacing.
            int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(itemPosition, spanCount);
            int columnIndex = (spanIndex % spanCount);

            if (columnIndex == 0) {
                outRect.set(spacing, spacing, offSpacing, 0);
            } else if (columnIndex == spanCount - 1) {
                outRect.set(offSpacing, spacing, spacing, 0);
            } else {
                outRect.set(offSpacing, spacing, offSpacing, 0);
            }
        }
    }
}
