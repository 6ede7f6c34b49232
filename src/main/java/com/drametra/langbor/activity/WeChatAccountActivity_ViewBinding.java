/*
 * Binds the WeChat account screen's layout views to the activity's fields and sends taps on the
 * submit text and the code frame to the activity's onClick. The constructor looks up each required
 * view in source, casts it and stores it on target, and keeps the two clickable views so their
 * listeners can be removed later. unbind clears every field and listener, and can only be called
 * once per binding.
 */
package com.drametra.langbor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametra.langbor.R;

public class WeChatAccountActivity_ViewBinding implements Unbinder {
  private WeChatAccountActivity target;

  private View submitTvView;

  private View codeFlView;

  /**
   * ButterKnife's required lookups throw if an id is missing from source or has a different view
   * type, so the layout must contain all five ids.
   */
  public WeChatAccountActivity_ViewBinding(final WeChatAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mWeChatAccountEt = Utils.findRequiredViewAsType(source, R.id.we_chat_account_et, "field 'mWeChatAccountEt'", EditText.class);
    target.mRealNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'mRealNameEt'", EditText.class);
    // submit_tv is both a field and a click source, so it is looked up once and then cast, rather
    // than found twice.
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    submitTvView = view;
    // The debouncing listener ignores rapid repeat taps before passing one on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMoneyCodeIv = Utils.findRequiredViewAsType(source, R.id.money_code_iv, "field 'mMoneyCodeIv'", ImageView.class);
    target.mMoneyDesTv = Utils.findRequiredViewAsType(source, R.id.money_des_tv, "field 'mMoneyDesTv'", TextView.class);
    // code_fl is only a click source, so no field is set and the view is kept solely for removing
    // its listener.
    view = Utils.findRequiredView(source, R.id.code_fl, "method 'onClick'");
    codeFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WeChatAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the exception above.
    this.target = null;

    target.mWeChatAccountEt = null;
    target.mRealNameEt = null;
    target.mSubmitTv = null;
    target.mMoneyCodeIv = null;
    target.mMoneyDesTv = null;

    submitTvView.setOnClickListener(null);
    submitTvView = null;
    codeFlView.setOnClickListener(null);
    codeFlView = null;
  }
}
