/*
 * Fills the activity's grid and refresh-layout fields from the inflated view by resource id, and
 * fails if either view is missing or has the wrong type. unbind nulls those fields again.
 */
package com.drametra.langbor.activity;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametra.langbor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserAlbumListActivity_ViewBinding implements Unbinder {
  private UserAlbumListActivity target;

  public UserAlbumListActivity_ViewBinding(UserAlbumListActivity target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserAlbumListActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
    target.mRefreshLayout = null;
  }
}
