package com.drametra.langbor.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseListResponse;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.AccountBalanceBean;
import com.drametra.langbor.databinding.ActivityAccountBalanceBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.adapter.AccountBalanceAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;

/**
 * 收支明细: the user's ledger from the server, newest first (recharges, gifts sent and received,
 * calls, songs, paid content, VIP, withdrawals).
 */
public class AccountBalanceActivity extends BaseNewActivity<ActivityAccountBalanceBinding> {

    private AccountBalanceAdapter adapter;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.account_balance_title);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.contentRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountBalanceAdapter(this);
        binding.contentRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url(ApiUrls2.goldDetailsUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseListResponse<AccountBalanceBean>>() {
            @Override
            public void onResponse(BaseListResponse<AccountBalanceBean> response, int id) {
                if (isFinishing() || response == null) {
                    return;
                }
                if (response.m_istatus == 1 && response.m_object != null) {
                    adapter.setBeans(response.m_object);
                    binding.emptyTv.setVisibility(response.m_object.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.showToastMessage(response.m_strMessage);
                }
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
