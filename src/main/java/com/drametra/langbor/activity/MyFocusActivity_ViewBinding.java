/*
 * Connects MyFocusActivity's RecyclerView, refresh layout and empty-state text to their views by
 * id, and clears them on unbind. Utils.findRequiredViewAsType fails with the given field
 * description if a view is missing or has the wrong type. unbind works only once: the second call
 * throws because target is already null.
 */
package com.drametra.langbor.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametra.langbor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyFocusActivity_ViewBinding implements Unbinder {
    private MyFocusActivity target;

    public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
        this.target = target;

        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mNoFocusTv = Utils.findRequiredViewAsType(source, R.id.no_focus_tv, "field 'mNoFocusTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MyFocusActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.mContentRv = null;
        target.mRefreshLayout = null;
        target.mNoFocusTv = null;
    }
}
