/*
 * Binds ActorEarnDetailActivity's six view fields by id in the constructor and nulls them in
 * unbind. No click bindings exist here, so no listeners are set or removed. unbind clears target
 * first, so a second call throws IllegalStateException.
 */
package com.drametra.langbor.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametra.langbor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActorEarnDetailActivity_ViewBinding implements Unbinder {
    private ActorEarnDetailActivity target;

    public ActorEarnDetailActivity_ViewBinding(ActorEarnDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view has another type, so a
        // mismatched layout fails when binding runs rather than later.
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
        target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
        target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'mTotalTv'", TextView.class);
        target.mTodayTv = Utils.findRequiredViewAsType(source, R.id.today_tv, "field 'mTodayTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ActorEarnDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's view references; the activity must not touch
        // these views after unbind.
        target.mContentRv = null;
        target.mRefreshLayout = null;
        target.mHeadIv = null;
        target.mNickTv = null;
        target.mTotalTv = null;
        target.mTodayTv = null;
    }
}
