/*
 * Binds a ReportActivity to its inflated layout by storing the evidence LinearLayout and reason
 * RecyclerView in the activity's fields and sending clicks on the upload and report views to its
 * onClick. The views are looked up once in the constructor, and unbind undoes each step.
 */
package com.drametra.langbor.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametra.langbor.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept so unbind can remove the listener.
   */
  private View uploadView;

  private View reportView;

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    target.mEvidenceLl = Utils.findRequiredViewAsType(source, R.id.evidence_ll, "field 'mEvidenceLl'", LinearLayout.class);
    target.mReasonRcv = Utils.findRequiredViewAsType(source, R.id.reason_rcv, "field 'mReasonRcv'", RecyclerView.class);
    uploadView = Utils.findRequiredView(source, R.id.upload_iv, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    uploadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    reportView = Utils.findRequiredView(source, R.id.report_tv, "method 'onClick'");
    reportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // The target is cleared on the first call, so unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEvidenceLl = null;
    target.mReasonRcv = null;

    // Removing the listeners drops their references to the activity.
    uploadView.setOnClickListener(null);
    uploadView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
