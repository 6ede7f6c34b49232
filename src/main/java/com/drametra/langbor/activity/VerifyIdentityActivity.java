package com.drametra.langbor.activity;

import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.databinding.ActivityVerifyIdentityBinding;

import java.util.Map;

import api.ApiUrls2;

import app.image.ApiClient;
import app.image.ResponseListener;

import app.util.EmptyUtil;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * Identity verification of the verification centre: real name and ID card number go to the
 * server, which keeps them for review; the centre then shows the identity row as under review.
 */
public class VerifyIdentityActivity extends BaseNewActivity<ActivityVerifyIdentityBinding> implements ResponseListener {

    private static final int CODE_SUBMIT = 41010;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.verify_identity);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.submitTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.submit_tv) {
            submit();
        }
    }

    /** The name must be filled in and the number be 17 digits and a check digit or X. */
    private void submit() {
        String name = binding.nameEt.getText().toString().trim();
        String idCard = binding.idCardEt.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.real_name_hint);
            return;
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            ToastUtil.showToast(R.string.wrong_id_card);
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("t_real_name", name);
        params.put("t_idcard", idCard);
        ApiClient.postRequest(ApiUrls2.identityVerifyUrl, params, CODE_SUBMIT, this);
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult result) {
        stopProgressDialog();
        if (response == null || result == null || EmptyUtil.isEmptyString(result.getCode())) {
            return;
        }
        ToastUtil.showToastMessage("" + result.getMessage());
        if ("1".equals(result.getCode())) {
            finish();
        }
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
    }
}
