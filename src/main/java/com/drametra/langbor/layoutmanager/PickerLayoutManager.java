package com.drametra.langbor.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wheel picker over a RecyclerView: the list is sized to show visibleCount items, always comes to
 * rest with one item in the middle, and shrinks (and optionally fades) the items away from the
 * middle down to minScale. When a scroll settles, the listener hears the middle item.
 * scrollToPosition(p) puts item p in the middle but reports nothing, so callers report that
 * selection themselves.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    private final RecyclerView recyclerView;
    private final int visibleCount;
    private final float minScale;
    private final boolean fade;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnItemSelectedListener listener;

    /**
     * @param visibleCount how many items the list is tall (or wide); 0 or less keeps the
     *                     RecyclerView's own size
     * @param minScale     the scale of the items farthest from the middle
     * @param fade         whether items also fade the farther they are from the middle
     */
    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation,
                               boolean reverseLayout, int visibleCount, float minScale, boolean fade) {
        super(context, orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.visibleCount = visibleCount;
        this.minScale = minScale;
        this.fade = fade;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return visibleCount <= 0 && super.isAutoMeasureEnabled();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (visibleCount <= 0 || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // The first item gives the size of every row.
        View item = recycler.getViewForPosition(0);
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        int padH = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
        int padV = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        boolean vertical = getOrientation() == VERTICAL;
        item.measure(
                vertical ? ViewGroup.getChildMeasureSpec(widthSpec, padH, lp.width)
                        : ViewGroup.getChildMeasureSpec(unspecified, 0, lp.width),
                vertical ? ViewGroup.getChildMeasureSpec(unspecified, 0, lp.height)
                        : ViewGroup.getChildMeasureSpec(heightSpec, padV, lp.height));
        int itemWidth = item.getMeasuredWidth();
        int itemHeight = item.getMeasuredHeight();
        recycler.recycleView(item);

        // Padding of half the rest on each side lets the first and last items reach the middle.
        if (vertical) {
            int total = itemHeight * visibleCount;
            int pad = (total - itemHeight) / 2;
            setListPadding(recyclerView.getPaddingLeft(), pad, recyclerView.getPaddingRight(), total - itemHeight - pad);
            setMeasuredDimension(chooseSize(widthSpec, itemWidth + padH, getMinimumWidth()),
                    chooseSize(heightSpec, total, getMinimumHeight()));
        } else {
            int total = itemWidth * visibleCount;
            int pad = (total - itemWidth) / 2;
            setListPadding(pad, recyclerView.getPaddingTop(), total - itemWidth - pad, recyclerView.getPaddingBottom());
            setMeasuredDimension(chooseSize(widthSpec, total, getMinimumWidth()),
                    chooseSize(heightSpec, itemHeight + padV, getMinimumHeight()));
        }
    }

    private void setListPadding(int left, int top, int right, int bottom) {
        recyclerView.setClipToPadding(false);
        if (recyclerView.getPaddingLeft() != left || recyclerView.getPaddingTop() != top
                || recyclerView.getPaddingRight() != right || recyclerView.getPaddingBottom() != bottom) {
            recyclerView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View middle = snapHelper.findSnapView(this);
        if (middle != null) {
            listener.onItemSelected(middle, getPosition(middle));
        }
    }

    /** Items shrink linearly with their distance from the middle, reaching minScale at the edge. */
    private void scaleChildren() {
        boolean vertical = getOrientation() == VERTICAL;
        float center = vertical ? getHeight() / 2f : getWidth() / 2f;
        float reach = center;
        if (reach <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = vertical
                    ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float fraction = Math.min(1f, Math.abs(childCenter - center) / reach);
            float scale = 1f - (1f - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (fade) {
                child.setAlpha(scale);
            }
        }
    }
}
