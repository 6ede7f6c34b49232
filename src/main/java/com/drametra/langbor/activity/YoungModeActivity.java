package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityYoungModeBinding;

import app.image.PrefsHelper;
import app.util.EmptyUtil;
import app.util.ToastUtil;

/**
 * Youth mode's password: with none stored, a 4-digit password is set and the mode is on; with one
 * stored, typing it again clears it and the mode is off.
 */
public class YoungModeActivity extends BaseNewActivity<ActivityYoungModeBinding> {

    private boolean modeOn;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.young_mode);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.confirmTv.setOnClickListener(this);
        modeOn = !EmptyUtil.isEmptyString(PrefsHelper.getYoungModePassword(this));
        binding.stateTv.setText(modeOn ? R.string.young_mode_input_hint : R.string.young_mode_set_hint);
        binding.confirmTv.setText(modeOn ? R.string.young_mode_close : R.string.young_mode_open);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.confirm_tv) {
            String password = binding.passwordEt.getText().toString().trim();
            if (!password.matches("\\d{4}")) {
                ToastUtil.showToast(R.string.young_mode_password_length);
            } else if (!modeOn) {
                PrefsHelper.setYoungModePassword(this, password);
                ToastUtil.showToast(R.string.young_mode_opened);
                finish();
            } else if (password.equals(PrefsHelper.getYoungModePassword(this))) {
                PrefsHelper.setYoungModePassword(this, "");
                ToastUtil.showToast(R.string.young_mode_closed);
                finish();
            } else {
                ToastUtil.showToast(R.string.young_mode_password_wrong);
            }
        }
    }
}
