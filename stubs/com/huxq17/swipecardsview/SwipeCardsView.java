// Stand-in for SwipeCardsView (com.huxq17.swipecardsview.SwipeCardsView, not served), a stack of
// cards swiped away by touch: a plain view that shows the current card (the adapter's layout,
// bound to that position) with no stack and no swiping. As the library does, showing a card tells
// the listener's onShow, and a click on the card its onItemClick.
package com.huxq17.swipecardsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeCardsView extends LinearLayout {

    private BaseCardAdapter adapter;
    private CardsSlideListener listener;
    private View card;
    private int showingIndex;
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

    /** Whether the last card stays; here every card stays, as nothing is swiped away. */
    public void retainLastCard(boolean retain) {
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseCardAdapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("adapter==null");
        }
        this.adapter = adapter;
        removeAllViews();
        card = null;
        if (adapter.getCount() > 0) {
            card = LayoutInflater.from(getContext()).inflate(adapter.getCardLayoutId(), this, false);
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

    private void show(int index) {
        int count = adapter.getCount();
        if (card == null || index < 0 || index >= count) {
            return;
        }
        showingIndex = index;
        adapter.onBindData(index, card);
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
