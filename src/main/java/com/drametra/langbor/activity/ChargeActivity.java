package com.drametra.langbor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseListResponse;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.BalanceBean;
import com.drametra.langbor.bean.ChargeListBean;
import com.drametra.langbor.databinding.ActivityChargeBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.adapter.ChargeAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;

/**
 * Gold recharge: the user's gold, the server's recharge packages; the chosen package is paid
 * through PayChooserActivity. Closes when the payment screen reports the recharge done.
 */
public class ChargeActivity extends BaseNewActivity<ActivityChargeBinding> {

    private ChargeAdapter adapter;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.charge_title);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.chargeTv.setOnClickListener(this);
        binding.chargeRv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ChargeAdapter(this);
        binding.chargeRv.setAdapter(adapter);
        registerReceiver(closeReceiver, new IntentFilter("com.drametra.langbor.chargeclose"));
    }

    @Override
    public void initData() {
        loadChargeList();
    }

    /** The balance is read again on each return, e.g. from the payment screen. */
    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        } else if (v.getId() == R.id.charge_tv) {
            ChargeListBean bean = adapter.getSelectedBean();
            if (bean == null) {
                ToastUtil.showToast(R.string.please_choose_charge);
                return;
            }
            PayChooserActivity.launchCharge(this, bean.t_id, false, bean.t_money);
        }
    }

    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        return params;
    }

    private void loadBalance() {
        OkHttpUtils.post().url(ApiUrls2.balanceUrl)
                .addParams("param", RequestParams.buildRequestParams(userParams()))
                .build().execute(new JsonCallback<BaseResponse<BalanceBean>>() {
            @Override
            public void onResponse(BaseResponse<BalanceBean> response, int id) {
                if (!isFinishing() && response != null && response.m_istatus == 1 && response.m_object != null) {
                    binding.goldTv.setText(String.valueOf(response.m_object.amount));
                }
            }
        });
    }

    private void loadChargeList() {
        OkHttpUtils.post().url(ApiUrls2.chargeListUrl)
                .addParams("param", RequestParams.buildRequestParams(userParams()))
                .build().execute(new JsonCallback<BaseListResponse<ChargeListBean>>() {
            @Override
            public void onResponse(BaseListResponse<ChargeListBean> response, int id) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.m_istatus == 1 && response.m_object != null) {
                    adapter.setData(response.m_object);
                } else if (response != null) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                }
            }
        });
    }
}
