/*
 * Pages a vertical RecyclerView one item at a time with a PagerSnapHelper and reports each page
 * that settles to an ItemViewCallback. The first child to attach is reported once through the
 * attach listener. After that, each time scrolling goes idle, the snapped view's position is
 * compared with currentPosition and reported only if it changed.
 */
package com.drametra.langbor.view.video;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.callback2.ItemViewCallback;

public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private ItemViewCallback pageListener;
    private int currentPosition;
    /**
     * One-shot flag, so only the first attach is reported.
     */
    private boolean snapped;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    PagerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Only the first attached child is reported here; later pages are reported when scrolling settles
        if (!snapped) {
            snapped = true;
            currentPosition = getPosition(view);
            pageListener.onItemBind(currentPosition, view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Both the attach listener and the snap helper are bound to whichever RecyclerView this
        // manager is placed on.
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(this);

            if (view != null && pageListener != null) {
                int position = getPosition(view);

                // Settling back onto the same page, as after a short drag that snaps back, is not
                // reported again.
                if (currentPosition != position) {
                    currentPosition = position;
                    pageListener.onItemBind(position, view);
                }
            }
        }

        super.onScrollStateChanged(state);
    }

    void setPageListener(ItemViewCallback pageListener) {
        this.pageListener = pageListener;
    }
}
