package com.drametra.langbor.activity;

import android.text.TextUtils;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityApplyCompanyLayoutBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.chat2.FormCallback;
import app.util.PhoneTickerUtil;
import app.util.RequestParams;
import app.util.ToastUtil;

/**
 * 申请公会: a user who has no guild (the Mine page's "my guild" entry with isGuild 0, through
 * DialogUtil.showConnectQqDialog) applies to run one: guild name, the person in charge, a phone
 * number and how many actors the guild brings. The platform then reviews it; until then the
 * user's isGuild is 1 (applying).
 */
public class ApplyCompanyActivity extends BaseNewActivity<ActivityApplyCompanyLayoutBinding> {

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.guild_apply_title);
    }

    @Override
    public void initData() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.submitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.submit_tv:
                apply();
                break;
        }
    }

    private void apply() {
        String guildName = binding.guildNameEt.getText().toString().trim();
        String adminName = binding.adminNameEt.getText().toString().trim();
        String phone = binding.mobileEt.getText().toString().trim();
        String anchors = binding.anchorNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(guildName)) {
            ToastUtil.showToast(R.string.guild_apply_name_null);
            return;
        }
        if (TextUtils.isEmpty(adminName)) {
            ToastUtil.showToast(R.string.guild_apply_admin_null);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.phone_number_null);
            return;
        }
        if (!PhoneTickerUtil.isValidPhone(phone)) {
            ToastUtil.showToast(R.string.wrong_phone_number);
            return;
        }
        // A whole number of at least one actor.
        if (!anchors.matches("[1-9][0-9]*")) {
            ToastUtil.showToast(R.string.guild_apply_anchors_null);
            return;
        }
        showProgressDialog(this, false);
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("t_guild_name", guildName);
        params.put("t_admin_name", adminName);
        params.put("t_admin_phone", phone);
        params.put("t_anchor_number", anchors);
        OkHttpUtils.post()
                .url(ApiUrls2.APPLY_GUILD)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new FormCallback(this, R.string.guild_apply_failed));
    }
}
