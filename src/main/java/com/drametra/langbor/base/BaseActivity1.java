package com.drametra.langbor.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * BaseActivity (header, getContentView into the content area, ButterKnife, loading dialog) plus
 * the names some screens use for the header's right text view.
 */
public abstract class BaseActivity1 extends BaseActivity {

    protected Context context = this;
    // The header's right text view (BaseActivity's rightTextView) under the names screens use.
    protected TextView mRightTv;
    protected TextView mTitleRightView;

    @Override
    protected void initSubView() {
        // Runs after the header is looked up and before onContentAdded, where screens use these.
        mRightTv = rightTextView;
        mTitleRightView = rightTextView;
    }

    protected void setRightText(int textId) {
        rightTextView.setText(textId);
        rightTextView.setVisibility(View.VISIBLE);
    }
}
