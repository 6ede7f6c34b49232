package com.drametra.langbor.view.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A ticker list (the invite pages' recent-claims banner): once started it moves on by one row
 * every few seconds; with looping on it goes back to the first row after the last.
 */
public class LoopRecyclerView extends RecyclerView {
    private static final long INTERVAL = 2500;

    private boolean loopEnabled;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) return;
            current++;
            if (current >= adapter.getItemCount()) {
                if (!loopEnabled) return;
                current = 0;
                scrollToPosition(0);
            } else {
                smoothScrollToPosition(current);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LoopRecyclerView(Context context) {
        super(context);
    }

    public LoopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    /** Starts over from the first row. */
    public void start() {
        removeCallbacks(next);
        current = 0;
        scrollToPosition(0);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
