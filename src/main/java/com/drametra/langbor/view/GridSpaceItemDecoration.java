/*
 * Spaces grid cells so every horizontal gap between neighbours equals spacing, with no margin at
 * the outer edges, and puts topSpacing above every row after the first; the column comes from the
 * adapter position, so it matches the layout only when each item takes one span.
 */
package com.drametra.langbor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final String TAG = "GridSpaceItemDecoration";
    private int spanCount; //一行个数
    private int topSpacing;
    private int spacing;

    public GridSpaceItemDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //左右边距相同，间隔一致
        int curPosition = parent.getChildAdapterPosition(view);
        // Left grows and right shrinks with the column so that right of column c plus left of
        // column c+1 is exactly spacing; for spanCount 3 and spacing 30 the columns get 0/20,
        // 10/10 and 20/0.
        outRect.left = (curPosition % spanCount) * spacing / spanCount;
        outRect.right = spacing - (curPosition % spanCount + 1) * spacing / spanCount;
        // Positions below spanCount form the first row, which gets no top offset.
        if (curPosition >= spanCount) {
            outRect.top = topSpacing;
        }
    }
}
