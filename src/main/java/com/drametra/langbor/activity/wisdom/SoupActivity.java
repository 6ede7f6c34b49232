package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.RainBean;
import com.drametra.langbor.databinding.ActivitySoupBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.SoupCardAdapter;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

/**
 * The soup page of the discover list: random soup lines as cards (copy, next), and the way on to
 * the soup channels and to the likes my posts received. The lines come from the random-read list
 * that the rainbow page reads too, asked for the soup kind (readType 2).
 */
public class SoupActivity extends BaseNewActivity<ActivitySoupBinding> implements ResponseListener {

    public List<RainBean> soupList = new ArrayList<>();
    public SoupCardAdapter adapter;

    private void requestSoupLines() {
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("randomCount", String.valueOf(200));
        params.put("readType", "2");
        ApiClient.postRequest(ApiUrls.randomReadUrl, params, 20017, this);
    }

    @Override
    public void initView() {
        binding.titleLeftBtn.setOnClickListener(this);
        binding.titleTextTv.setText("毒鸡汤");
        binding.textChannel.setOnClickListener(this);
        binding.textPraise.setOnClickListener(this);
    }

    @Override
    public void initData() {
        requestSoupLines();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.text_channel:
                startActivity(new Intent(this, PoisonousActivity.class));
                break;
            case R.id.text_praise:
                startActivity(new Intent(this, PraiseActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult apiResult) {
        if (result != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {
                soupList = JsonParser.parseRainList(result);
                if (!EmptyUtil.isEmptyList(soupList)) {
                    binding.swipCardsView.retainLastCard(true);
                    adapter = new SoupCardAdapter(soupList, this);
                    binding.swipCardsView.setAdapter(adapter);
                }
            } else {
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        stopProgressDialog();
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
