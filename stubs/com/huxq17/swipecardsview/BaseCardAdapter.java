// Stand-in for SwipeCardsView (com.huxq17.swipecardsview.BaseCardAdapter, not served): what a
// SwipeCardsView shows: the number of cards, the card layout and how a card is bound.
package com.huxq17.swipecardsview;

import android.view.View;

public abstract class BaseCardAdapter<T> {

    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);

    public int getVisibleCardCount() {
        return 3;
    }
}
