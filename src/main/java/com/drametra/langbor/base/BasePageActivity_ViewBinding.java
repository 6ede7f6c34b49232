package com.drametra.langbor.base;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametra.langbor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binder in ButterKnife style for BasePageActivity. The constructor looks up the list,
 * refresh layout and empty text by id in the given root view and assigns them to the activity's
 * fields; it throws if a view is missing or has the wrong type. unbind sets the same fields back
 * to null.
 */
public class BasePageActivity_ViewBinding implements Unbinder {
  private BasePageActivity activity;

  public BasePageActivity_ViewBinding(BasePageActivity activity, View view) {
    this.activity = activity;

    activity.mContentRv = Utils.findRequiredViewAsType(view, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.emptyTv = Utils.findRequiredViewAsType(view, R.id.empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BasePageActivity activity = this.activity;
    // The activity reference is cleared on the first unbind, so a second call throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mContentRv = null;
    activity.mRefreshLayout = null;
    activity.emptyTv = null;
  }
}
