package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityMainBinding;

import app.image.YoungModeController;
import app.util.EmptyUtil;

/**
 * The main screen the sign-in flows end on. It holds the signed-in user in memory for the rest of
 * the app; without a stored sign-in it sends the user back to the login chooser. Back moves the
 * app to the background instead of closing it, so the session stays.
 */
public class MainActivity extends BaseNewActivity<ActivityMainBinding> {

    @Override
    public void initView() {
        ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
        if (userInfo.t_id <= 0) {
            startActivity(new Intent(this, ScrollLoginActivity.class));
            finish();
            return;
        }
        AppManager.getInstance().setUserInfo(userInfo);
        String name = EmptyUtil.isEmptyString(userInfo.t_nickName)
                ? String.valueOf(userInfo.t_idcard) : userInfo.t_nickName;
        binding.mainUserTv.setText(getString(R.string.main_welcome, name));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Each return to the main screen checks youth mode (offer it once, or hold the screen while on). */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            YoungModeController.getInstance().showYoungModeDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
