package com.drametra.langbor.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.drametra.langbor.R;

/**
 * Written for PhoneNaviActivity's @OnClick (no annotation processor here): every row and vendor
 * button calls the activity's onClick.
 */
public class PhoneNaviActivity_ViewBinding implements Unbinder {
  private PhoneNaviActivity target;

  private View phoneXiaomiView;

  private View phoneHuaweiView;

  private View phoneOppoView;

  private View phoneVivoView;

  private View textAdionView;

  private View textCamicleView;

  private View textGpsView;

  private View textSuspensionView;

  private View textStorageView;

  private View textStartView;

  private View textNoticeView;

  private View copyTvView;

  private View exitTvView;

  public PhoneNaviActivity_ViewBinding(final PhoneNaviActivity target, View source) {
    this.target = target;
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    phoneXiaomiView = Utils.findRequiredView(source, R.id.phone_xiaomi, "method 'onClick'");
    phoneXiaomiView.setOnClickListener(click);
    phoneHuaweiView = Utils.findRequiredView(source, R.id.phone_huawei, "method 'onClick'");
    phoneHuaweiView.setOnClickListener(click);
    phoneOppoView = Utils.findRequiredView(source, R.id.phone_oppo, "method 'onClick'");
    phoneOppoView.setOnClickListener(click);
    phoneVivoView = Utils.findRequiredView(source, R.id.phone_vivo, "method 'onClick'");
    phoneVivoView.setOnClickListener(click);
    textAdionView = Utils.findRequiredView(source, R.id.text_adion, "method 'onClick'");
    textAdionView.setOnClickListener(click);
    textCamicleView = Utils.findRequiredView(source, R.id.text_camicle, "method 'onClick'");
    textCamicleView.setOnClickListener(click);
    textGpsView = Utils.findRequiredView(source, R.id.text_gps, "method 'onClick'");
    textGpsView.setOnClickListener(click);
    textSuspensionView = Utils.findRequiredView(source, R.id.text_suspension, "method 'onClick'");
    textSuspensionView.setOnClickListener(click);
    textStorageView = Utils.findRequiredView(source, R.id.text_storage, "method 'onClick'");
    textStorageView.setOnClickListener(click);
    textStartView = Utils.findRequiredView(source, R.id.text_start, "method 'onClick'");
    textStartView.setOnClickListener(click);
    textNoticeView = Utils.findRequiredView(source, R.id.text_notice, "method 'onClick'");
    textNoticeView.setOnClickListener(click);
    copyTvView = Utils.findRequiredView(source, R.id.copy_tv, "method 'onClick'");
    copyTvView.setOnClickListener(click);
    exitTvView = Utils.findRequiredView(source, R.id.exit_tv, "method 'onClick'");
    exitTvView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    phoneXiaomiView.setOnClickListener(null);
    phoneXiaomiView = null;
    phoneHuaweiView.setOnClickListener(null);
    phoneHuaweiView = null;
    phoneOppoView.setOnClickListener(null);
    phoneOppoView = null;
    phoneVivoView.setOnClickListener(null);
    phoneVivoView = null;
    textAdionView.setOnClickListener(null);
    textAdionView = null;
    textCamicleView.setOnClickListener(null);
    textCamicleView = null;
    textGpsView.setOnClickListener(null);
    textGpsView = null;
    textSuspensionView.setOnClickListener(null);
    textSuspensionView = null;
    textStorageView.setOnClickListener(null);
    textStorageView = null;
    textStartView.setOnClickListener(null);
    textStartView = null;
    textNoticeView.setOnClickListener(null);
    textNoticeView = null;
    copyTvView.setOnClickListener(null);
    copyTvView = null;
    exitTvView.setOnClickListener(null);
    exitTvView = null;
  }
}
