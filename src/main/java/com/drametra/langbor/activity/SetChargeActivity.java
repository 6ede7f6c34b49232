package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.databinding.ActivitySetChargeBinding;

import java.util.Map;

import api.ApiUrls2;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.EmptyUtil;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * Charge settings of an anchor or mentor who passed review: what a video and a voice call with her
 * cost a minute, in gold. The Mine page opens it once the anchor (or mentor) application passed.
 */
public class SetChargeActivity extends BaseNewActivity<ActivitySetChargeBinding> implements ResponseListener {

    /** A minute's price must lie in this range, in whole gold; the server holds to the same. */
    public static final int MIN_GOLD = 10;
    public static final int MAX_GOLD = 200;

    @Override
    public void initView() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText(R.string.set_money);
        binding.rangeTv.setText(getString(R.string.charge_range, MIN_GOLD, MAX_GOLD));
        binding.submitTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ApiClient.postRequest(ApiUrls2.chargeSetupUrl, ApiClient.userParams(), 10051, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.submit_tv:
                int video = price(binding.videoEt.getText().toString());
                int voice = price(binding.voiceEt.getText().toString());
                if (video < 0 || voice < 0) {
                    ToastUtil.showToastMessage(getString(R.string.charge_range, MIN_GOLD, MAX_GOLD));
                    return;
                }
                showProgressDialog(this, false);
                Map<String, Object> params = ApiClient.userParams();
                params.put("t_video_gold", video);
                params.put("t_voice_gold", voice);
                ApiClient.postRequest(ApiUrls2.updateChargeSetupUrl, params, 10052, this);
                break;
        }
    }

    /** The price typed, or -1 when it is empty or outside MIN_GOLD..MAX_GOLD. */
    private static int price(String text) {
        try {
            int gold = Integer.parseInt(text.trim());
            return gold < MIN_GOLD || gold > MAX_GOLD ? -1 : gold;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult apiResult) {
        stopProgressDialog();
        if (result == null || apiResult == null || EmptyUtil.isEmptyString(apiResult.getCode())) return;
        if (!"1".equals(apiResult.getCode())) {
            ToastUtil.showToastMessage(apiResult.getMessage());
            return;
        }
        if (flag == 10051) {
            JSONObject setup = result.optJSONObject("m_object");
            if (setup == null) return;
            binding.videoEt.setText(String.valueOf(setup.optInt("t_video_gold")));
            binding.voiceEt.setText(String.valueOf(setup.optInt("t_voice_gold")));
        } else if (flag == 10052) {
            ToastUtil.showToast(R.string.charge_saved);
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
