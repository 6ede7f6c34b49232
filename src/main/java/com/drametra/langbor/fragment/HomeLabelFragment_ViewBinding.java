package com.drametra.langbor.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametra.langbor.R;
import com.drametra.langbor.view.NestedRadioGroup;

/**
 * Binds HomeLabelFragment's radio group and its default and same-city buttons, and sends the
 * same-city button's clicks to its onClick.
 */
public class HomeLabelFragment_ViewBinding implements Unbinder {
  private HomeLabelFragment target;

  private View sameCityView;

  public HomeLabelFragment_ViewBinding(final HomeLabelFragment target, View source) {
    this.target = target;

    target.homePageRg = Utils.findRequiredViewAsType(source, R.id.home_page_rg, "field 'homePageRg'", NestedRadioGroup.class);
    target.defaultRb = Utils.findRequiredViewAsType(source, R.id.default_rb, "field 'defaultRb'", RadioButton.class);
    sameCityView = Utils.findRequiredView(source, R.id.same_city_rb, "field 'sameCityRb' and method 'onClick'");
    target.sameCityRb = Utils.castView(sameCityView, R.id.same_city_rb, "field 'sameCityRb'", RadioButton.class);
    sameCityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeLabelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homePageRg = null;
    target.defaultRb = null;
    target.sameCityRb = null;

    sameCityView.setOnClickListener(null);
    sameCityView = null;
  }
}
