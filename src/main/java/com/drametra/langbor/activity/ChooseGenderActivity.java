package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityChooseGenderBinding;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;

import app.image.ApiClient;
import app.image.PrefsHelper;
import app.image.ResponseListener;

import app.util.EmptyUtil;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * First step after signing in while t_sex is still 2 (not chosen): the user picks man or woman,
 * the choice is stored on the server and locally, and the profile screen follows. The QQ login
 * passes the nickname and avatar it took from QQ ("nick_name", "mine_head_url"); they are sent
 * with the choice so the server keeps them too.
 */
public class ChooseGenderActivity extends BaseNewActivity<ActivityChooseGenderBinding> implements ResponseListener {

    /**
     * -1 until a card is tapped, then the t_sex value: 1 man, 0 woman.
     */
    private int chosenSex = -1;
    private String nickName;
    private String headUrl;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.choose_gender_title);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.manTv.setOnClickListener(this);
        binding.womanTv.setOnClickListener(this);
        binding.confirmTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        nickName = getIntent().getStringExtra("nick_name");
        headUrl = getIntent().getStringExtra("mine_head_url");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.man_tv:
                selectSex(1);
                break;
            case R.id.woman_tv:
                selectSex(0);
                break;
            case R.id.confirm_tv:
                submitSex();
                break;
            default:
                break;
        }
    }

    private void selectSex(int sex) {
        chosenSex = sex;
        binding.manTv.setSelected(sex == 1);
        binding.womanTv.setSelected(sex == 0);
    }

    private void submitSex() {
        if (chosenSex < 0) {
            ToastUtil.showToast(R.string.please_choose_gender);
            return;
        }
        showProgressDialog(this, false);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("t_sex", chosenSex);
        if (!EmptyUtil.isEmptyString(nickName)) {
            params.put("t_nickName", nickName);
        }
        if (!EmptyUtil.isEmptyString(headUrl)) {
            params.put("t_handImg", headUrl);
        }
        ApiClient.postRequest(ApiUrls2.updateUserInfoUrl, params, 10001, this);
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode, ApiResult apiResult) {
        stopProgressDialog();
        if (response == null || apiResult == null || EmptyUtil.isEmptyString(apiResult.getCode())) {
            return;
        }
        if ("1".equals(apiResult.getCode())) {
            // The in-memory user and the stored one both take the choice, so the next start no
            // longer routes here.
            ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
            userInfo.t_sex = chosenSex;
            if (!EmptyUtil.isEmptyString(nickName)) {
                userInfo.t_nickName = nickName;
            }
            if (!EmptyUtil.isEmptyString(headUrl)) {
                userInfo.headUrl = headUrl;
            }
            AppManager.getInstance().setUserInfo(userInfo);
            PrefsHelper.saveLoginUser(getApplicationContext(), userInfo);
            // The profile step follows; it goes on to phone binding or the main screen.
            startActivity(new Intent(this, UserInfoActivity.class));
            finish();
        } else {
            ToastUtil.showToastMessage(apiResult.getMessage());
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
