package com.drametra.langbor.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.view.recycle.BannerListener;

import app.callback.SwitchCallback;

/**
 * A linear layout that pages: each scroll snaps to one whole item, and the listener hears when the
 * first page is laid out, which page settles and which page was left. The gift pagers listen
 * through a BannerListener instead (first page laid out, page bound, page settled).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private SwitchCallback listener;
    private BannerListener pageListener;
    /** Scroll direction of the last drag: positive is towards the next page. */
    private int drift;
    private RecyclerView.OnChildAttachStateChangeListener childListener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(SwitchCallback listener) {
        this.listener = listener;
    }

    public void setPageListener(BannerListener listener) {
        pageListener = listener;
    }

    public void setBannerListener(BannerListener listener) {
        pageListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        childListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                if (listener != null && getChildCount() == 1) {
                    listener.onInitComplete();
                }
                if (pageListener != null) {
                    if (getChildCount() == 1) {
                        pageListener.onPageStart();
                    }
                    pageListener.onPageBound(child);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    listener.onPageRelease(drift >= 0, getPosition(child));
                }
            }
        };
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (childListener != null) {
            view.removeOnChildAttachStateChangeListener(childListener);
            childListener = null;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && (listener != null || pageListener != null)) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null) {
                int position = getPosition(snap);
                if (listener != null) {
                    listener.onPageSelected(position, position == getItemCount() - 1);
                }
                if (pageListener != null) {
                    pageListener.onPageSelected(position, position == getItemCount() - 1);
                }
            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
