/*
 * Binds ActiveCommentActivity's views. The constructor looks up the four required view fields by
 * id and attaches debounced click listeners on top_v and send_iv that forward to target.onClick.
 * unbind clears those fields and listeners and drops the target, so it can succeed only once; a
 * second call throws IllegalStateException.
 */
package com.drametra.langbor.activity;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametra.langbor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActiveCommentActivity_ViewBinding implements Unbinder {
    private ActiveCommentActivity target;

    /**
     * Kept only so unbind can detach the click listeners, since these two views are not fields of
     * the activity.
     */
    private View topView;
    private View sendView;

    public ActiveCommentActivity_ViewBinding(final ActiveCommentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view
        // has another type.
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
        target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'mCommentEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.top_v, "method 'onClick'");
        topView = view;
        // DebouncingOnClickListener drops a click that follows right after an earlier one, which
        // limits repeated sends from quick taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_iv, "method 'onClick'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActiveCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentRv = null;
        target.mRefreshLayout = null;
        target.mNumberTv = null;
        target.mCommentEt = null;

        // Removing the listeners drops their references to target, so the views no longer hold the
        // activity.
        topView.setOnClickListener(null);
        topView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
