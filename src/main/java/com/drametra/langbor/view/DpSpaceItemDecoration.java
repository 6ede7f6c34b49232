package com.drametra.langbor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The item layout params must belong to a GridLayoutManager, or the cast in getItemOffsets fails.
 */
public class DpSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private float spaceDp;
    private Context context;
    private int spanCount;

    public DpSpaceItemDecoration(Context context, float spaceDp, int spanCount) {
        this.context = context;
        this.spaceDp = spaceDp;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int index = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources()
                        .getDisplayMetrics());
        // Span 0 gets half the space on its right, other spans get half on their left, and spans
        // other than the last also get half on their right. Example:
        // 10dp at density 2 gives 20px, so 10px on each side of the gap.
        if (index % spanCount == 0) {
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            if (index % spanCount != spanCount - 1) {
                outRect.right = space / 2;
            }
        }
        outRect.bottom = space;
    }
}
