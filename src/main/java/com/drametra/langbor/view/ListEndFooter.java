package com.drametra.langbor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * A list's load-more footer that can say the list has ended (finishLoadMoreWithNoMoreData), which
 * the plain default footer refuses.
 */
public class ListEndFooter extends SimpleComponent implements RefreshFooter {
    private final TextView label;

    public ListEndFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        label.setText(noMoreData ? "没有更多了" : "");
        return true;
    }
}
