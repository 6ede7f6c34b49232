// Stand-in for SwipeCardsView (com.huxq17.swipecardsview.SwipeCardsView, not served), a stack of
// cards swiped away by touch: a plain view that shows the current card (the adapter's layout,
// bound to that position) with no stack drawn. A horizontal drag past a quarter of the width
// swipes the card out to that side and shows the next one; a shorter drag leaves it. As the
// library does, showing a card tells the listener's onShow, a swipe its onCardVanish, and a click
// on the card its onItemClick. The adapter is the first commit's copy of the library's card
// adapter (app.card.ViewBinder).
package com.huxq17.swipecardsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.card.ViewBinder;

public class SwipeCardsView extends LinearLayout {

    private ViewBinder adapter;
    private CardsSlideListener listener;
    private View card;
    private int showingIndex;
    private boolean retainLastCard;
    private float downX;
    /** onShow may show another card; that one's onShow is not told again within the call. */
    private boolean telling;

    public SwipeCardsView(Context context) {
        super(context);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the last card stays when swiped out (else the view is left empty). */
    public void retainLastCard(boolean retain) {
        retainLastCard = retain;
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ViewBinder adapter) {
        if (adapter == null) {
            throw new RuntimeException("adapter==null");
        }
        this.adapter = adapter;
        removeAllViews();
        card = null;
        if (adapter.getCount() > 0) {
            card = LayoutInflater.from(getContext()).inflate(adapter.getViewType(), this, false);
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, showingIndex);
                    }
                }
            });
            addView(card);
        }
        show(0);
    }

    /** Shows the card at index again, bound afresh. */
    public void notifyDatasetChanged(int index) {
        if (adapter == null) {
            throw new RuntimeException("adapter==null");
        }
        show(index);
    }

    public void setCurrentCard(int index) {
        notifyDatasetChanged(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (card != null) {
                    card.setTranslationX(event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (card != null) {
                    card.setTranslationX(0);
                }
                if (card != null && Math.abs(dx) > getWidth() / 4f) {
                    swipeOut(dx < 0 ? SlideType.LEFT : SlideType.RIGHT);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void swipeOut(SlideType type) {
        int gone = showingIndex;
        boolean last = gone + 1 >= adapter.getCount();
        if (last && !retainLastCard) {
            card.setVisibility(INVISIBLE);
        }
        if (listener != null) {
            listener.onCardVanish(gone, type);
        }
        if (!last) {
            show(gone + 1);
        }
    }

    private void show(int index) {
        int count = adapter.getCount();
        if (card == null || index < 0 || index >= count) {
            return;
        }
        showingIndex = index;
        card.setVisibility(VISIBLE);
        adapter.bindView(index, card);
        if (listener != null && !telling) {
            telling = true;
            try {
                listener.onShow(index);
            } finally {
                telling = false;
            }
        }
    }

    public interface CardsSlideListener {
        void onShow(int index);

        void onCardVanish(int index, SlideType type);

        void onItemClick(View cardImageView, int index);
    }

    public enum SlideType {
        LEFT, RIGHT, NONE
    }
}
