package com.drametra.langbor.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ReceiveGiftBean;
import com.drametra.langbor.databinding.ActivityGiftBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.adapter.GiftPackAdapter;
import app.adapter.ReceiveGiftAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;

/**
 * 我的礼物: the gifts the user received, counted by kind (the gift pack), and each gift or gold
 * gift received with its sender, newest first.
 */
public class GiftActivity extends BaseNewActivity<ActivityGiftBinding> {

    private GiftPackAdapter packAdapter;
    private ReceiveGiftAdapter receiveAdapter;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.gift_title);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.packRv.setLayoutManager(new GridLayoutManager(this, 4));
        binding.packRv.setNestedScrollingEnabled(false);
        packAdapter = new GiftPackAdapter(this);
        binding.packRv.setAdapter(packAdapter);
        binding.receiveRv.setLayoutManager(new LinearLayoutManager(this));
        binding.receiveRv.setNestedScrollingEnabled(false);
        receiveAdapter = new ReceiveGiftAdapter(this);
        binding.receiveRv.setAdapter(receiveAdapter);
    }

    @Override
    public void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url(ApiUrls2.receiveGiftListUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse<ReceiveGiftBean>>() {
            @Override
            public void onResponse(BaseResponse<ReceiveGiftBean> response, int id) {
                if (isFinishing() || response == null) {
                    return;
                }
                if (response.m_istatus != 1 || response.m_object == null) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                    return;
                }
                packAdapter.setPacks(response.m_object.total);
                receiveAdapter.setReceiveList(response.m_object.data);
                boolean none = response.m_object.data == null || response.m_object.data.isEmpty();
                binding.emptyTv.setVisibility(none ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
