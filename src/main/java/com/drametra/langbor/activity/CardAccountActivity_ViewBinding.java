/*
 * Wires a CardAccountActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and sends clicks on the submit text and the code frame to the
 * activity's onClick through debouncing listeners. unbind clears those fields and listeners, and
 * may run only once per binding.
 */
package com.drametra.langbor.activity;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drametra.langbor.R;

public class CardAccountActivity_ViewBinding implements Unbinder {
  private CardAccountActivity bindingTarget;

  /**
   * Kept so that unbind can detach the submit listener.
   */
  private View submitView;

  private View codeView;

  public CardAccountActivity_ViewBinding(final CardAccountActivity target, View src) {
    this.bindingTarget = target;
    target.mWeChatAccountEt = Utils.findRequiredViewAsType(src, R.id.we_chat_account_et, "field 'mWeChatAccountEt'", EditText.class);
    target.mRealNameEt = Utils.findRequiredViewAsType(src, R.id.real_name_et, "field 'mRealNameEt'", EditText.class);
    View view = Utils.findRequiredView(src, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = Utils.castView(view, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    this.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMoneyCodeIv = Utils.findRequiredViewAsType(src, R.id.money_code_iv, "field 'mMoneyCodeIv'", ImageView.class);
    target.mMoneyDesTv = Utils.findRequiredViewAsType(src, R.id.money_des_tv, "field 'mMoneyDesTv'", TextView.class);
    // The code frame is looked up only for its click handler, and no field of the activity holds
    // it.
    view = Utils.findRequiredView(src, R.id.code_fl, "method 'onClick'");
    this.codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardAccountActivity target = this.bindingTarget;
    // A second call to unbind fails here, because the first call set bindingTarget to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.bindingTarget = null;
    target.mWeChatAccountEt = null;
    target.mRealNameEt = null;
    target.mSubmitTv = null;
    target.mMoneyCodeIv = null;
    target.mMoneyDesTv = null;
    this.submitView.setOnClickListener(null);
    this.submitView = null;
    this.codeView.setOnClickListener(null);
    this.codeView = null;
  }
}
