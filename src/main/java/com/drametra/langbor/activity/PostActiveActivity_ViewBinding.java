package com.drametra.langbor.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametra.langbor.R;
import com.drametra.langbor.view.MyProcessView;

public class PostActiveActivity_ViewBinding implements Unbinder {
  private PostActiveActivity target;

  private View[] clickViews;

  public PostActiveActivity_ViewBinding(final PostActiveActivity target, View source) {
    this.target = target;

    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", EditText.class);
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContentRv'", RecyclerView.class);
    target.mUploadFl = Utils.findRequiredViewAsType(source, R.id.upload_fl, "field 'mUploadFl'", FrameLayout.class);
    target.mProcessPv = Utils.findRequiredViewAsType(source, R.id.process_pv, "field 'mProcessPv'", MyProcessView.class);
    target.mWhereIv = Utils.findRequiredViewAsType(source, R.id.where_iv, "field 'mWhereIv'", ImageView.class);
    target.mWhereTv = Utils.findRequiredViewAsType(source, R.id.where_tv, "field 'mWhereTv'", TextView.class);
    target.mVideoDoneTv = Utils.findRequiredViewAsType(source, R.id.video_done_tv, "field 'mVideoDoneTv'", TextView.class);
    target.mVideoFl = Utils.findRequiredViewAsType(source, R.id.video_fl, "field 'mVideoFl'", FrameLayout.class);
    target.mVideoIv = Utils.findRequiredViewAsType(source, R.id.video_iv, "field 'mVideoIv'", ImageView.class);
    target.mVideoChargeTv = Utils.findRequiredViewAsType(source, R.id.video_charge_tv, "field 'mVideoChargeTv'", TextView.class);
    int[] ids = {R.id.right_text, R.id.video_charge_tv, R.id.video_delete_iv, R.id.where_ll};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    PostActiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mContentRv = null;
    target.mUploadFl = null;
    target.mProcessPv = null;
    target.mWhereIv = null;
    target.mWhereTv = null;
    target.mVideoDoneTv = null;
    target.mVideoFl = null;
    target.mVideoIv = null;
    target.mVideoChargeTv = null;
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}
