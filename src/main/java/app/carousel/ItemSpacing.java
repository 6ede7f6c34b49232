/*
 * Applies carousel spacing to item views: every item gets edgeSpacing dp of side padding, and the
 * first and last items also get an outer margin. sizeItemWidth narrows each item to the parent
 * width less twice the sum of both spacings.
 */
package app.carousel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

public class ItemSpacing {
    // item左右的内边距，dp值
    private int edgeSpacing=15;
    // 首尾item额外的外边距，dp值
    private int itemSpacing=15;

    private void applyMargins(View view, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are reset only when a margin differs, which avoids requesting a layout on
        // every bind.
        if (layoutParams.leftMargin != l || layoutParams.topMargin != t ||
                layoutParams.rightMargin != r || layoutParams.bottomMargin != b) {
            layoutParams.setMargins(l, t, r, b);
            view.setLayoutParams(layoutParams);
        }
    }

    public void applyItemSpacing(View itemView, int position, int totalCount) {
        int pleft = ScreenUtils.dpToPx(itemView.getContext(),edgeSpacing);
        itemView.setPadding(pleft, 0, pleft, 0);

        // At density 2 the padding is 30 px and the end margin 60 px; a single item gets both
        // margins.
        int left = position == 0 ? pleft + ScreenUtils.dpToPx(itemView.getContext(), itemSpacing) : 0;
        int right = position == totalCount - 1 ? pleft + ScreenUtils.dpToPx(itemView.getContext(), itemSpacing) : 0;
        applyMargins(itemView, left, 0, right, 0);
    }

    public void sizeItemWidth(ViewGroup parent,View itemView) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = parent.getWidth()
                - ScreenUtils.dpToPx(itemView.getContext(),(edgeSpacing+itemSpacing)*2);
        itemView.setLayoutParams(layoutParams);
    }
}
