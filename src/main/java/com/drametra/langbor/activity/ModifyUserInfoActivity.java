package com.drametra.langbor.activity;

import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.UserCenterBean;
import com.drametra.langbor.databinding.ActivityModifyUserInfoBinding;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.chat.LocalCache;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.ToastUtil;
import event.AppLogInstance;

/**
 * Edit my profile (the Mine page's "编辑资料"): nickname, signature, city and age, filled from the
 * user centre; saving sends them to the server and has the Mine page load the user centre again.
 */
public class ModifyUserInfoActivity extends BaseNewActivity<ActivityModifyUserInfoBinding> implements ResponseListener {

    @Override
    public void initView() {
        mViewBinding.include.titleTextTv.setText(getString(R.string.edit_verify_info));
        mViewBinding.include.titleLeftBtn.setOnClickListener(this);
        mViewBinding.saveTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserCenterBean user = LocalCache.getUserCenterBean();
        if (user != null) {
            mViewBinding.nickEt.setText(user.nickName);
            mViewBinding.signEt.setText(user.t_autograph);
            mViewBinding.cityEt.setText(user.t_city);
            if (user.t_age > 0) mViewBinding.ageEt.setText(String.valueOf(user.t_age));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.save_tv) {
            save();
        }
    }

    private void save() {
        String nick = mViewBinding.nickEt.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showToast(R.string.modify_nick_empty);
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("t_nickName", nick);
        params.put("t_autograph", mViewBinding.signEt.getText().toString().trim());
        params.put("t_city", mViewBinding.cityEt.getText().toString().trim());
        params.put("t_age", mViewBinding.ageEt.getText().toString().trim());
        ApiClient.postRequest(ApiUrls2.updateUserInfoUrl, params, 10001, this);
    }

    @Override
    public void onSuccess2(JSONObject responseObj, int requestId, ApiResult result) {
        if (result != null && "1".equals(result.getCode())) {
            AppManager.getInstance().getUserInfo().t_nickName = mViewBinding.nickEt.getText().toString().trim();
            ToastUtil.showToast(R.string.modify_saved);
            EventBus.getDefault().post(new AppLogInstance(4));
            finish();
        } else if (result != null) {
            ToastUtil.showToastMessage(result.getMessage());
        }
    }

    @Override
    public void onError2(Exception error) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }
}
