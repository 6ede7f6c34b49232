package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseListResponse;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ChargeListBean;
import com.drametra.langbor.bean.PayoutAccountBean;
import com.drametra.langbor.bean.WithDrawBean;
import com.drametra.langbor.bean.WithDrawDetailBean;
import com.drametra.langbor.databinding.ActivityWithDrawBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.adapter.ChargeAdapter2;
import app.adapter.WithDrawDetailAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;

/**
 * 提现: withdraws one of the server's options (gold out of the earnings for yuan) to the chosen
 * payout account (WeChat or bank card, bound on their own screens), and lists the withdrawals.
 * An option below the server's minimum or above the earnings is refused here before any request.
 */
public class WithDrawActivity extends BaseNewActivity<ActivityWithDrawBinding> {

    public static final int TYPE_WE_CHAT = 1;
    public static final int TYPE_CARD = 2;

    private ChargeAdapter2 adapter;
    private WithDrawDetailAdapter detailAdapter;
    private WithDrawBean info;
    private PayoutAccountBean weChatAccount;
    private PayoutAccountBean cardAccount;
    /** The chosen payout kind, -1 for none. */
    private int payoutType = -1;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.with_draw_title);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.moneyRv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ChargeAdapter2(this);
        binding.moneyRv.setAdapter(adapter);
        binding.detailRv.setLayoutManager(new LinearLayoutManager(this));
        binding.detailRv.setNestedScrollingEnabled(false);
        detailAdapter = new WithDrawDetailAdapter(this);
        binding.detailRv.setAdapter(detailAdapter);
        binding.weChatLl.setOnClickListener(this);
        binding.cardLl.setOnClickListener(this);
        binding.weChatEditTv.setOnClickListener(this);
        binding.cardEditTv.setOnClickListener(this);
        binding.withDrawTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /** Read again on each return, e.g. from binding an account. */
    @Override
    protected void onResume() {
        super.onResume();
        loadInfo();
        loadRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.we_chat_ll:
                choosePayout(weChatAccount, WeChatAccountActivity.class);
                break;
            case R.id.card_ll:
                choosePayout(cardAccount, CardAccountActivity.class);
                break;
            case R.id.we_chat_edit_tv:
                editAccount(WeChatAccountActivity.class, weChatAccount);
                break;
            case R.id.card_edit_tv:
                editAccount(CardAccountActivity.class, cardAccount);
                break;
            case R.id.with_draw_tv:
                withDraw();
                break;
        }
    }

    /** A bound account becomes the payout; an unbound one is bound first. */
    private void choosePayout(PayoutAccountBean account, Class<?> accountScreen) {
        if (account == null) {
            editAccount(accountScreen, null);
            return;
        }
        payoutType = account.t_type;
        showAccounts();
    }

    private void editAccount(Class<?> accountScreen, PayoutAccountBean account) {
        Intent intent = new Intent(this, accountScreen);
        if (account != null) {
            intent.putExtra("account", account.t_account_number);
            intent.putExtra("realName", account.t_real_name);
        }
        startActivity(intent);
    }

    private void withDraw() {
        ChargeListBean bean = adapter.getSelectedBean();
        if (info == null || bean == null) {
            ToastUtil.showToast(R.string.please_choose_with_draw);
            return;
        }
        if (bean.t_gold < info.minGold) {
            ToastUtil.showToastMessage(getString(R.string.with_draw_below_min, info.minGold));
            return;
        }
        if (bean.t_gold > info.extractGold) {
            ToastUtil.showToast(R.string.with_draw_not_enough);
            return;
        }
        if (payoutType < 0) {
            ToastUtil.showToast(R.string.please_bind_account);
            return;
        }
        Map<String, Object> params = userParams();
        params.put("dataId", bean.t_id);
        params.put("t_type", payoutType);
        binding.withDrawTv.setEnabled(false);
        OkHttpUtils.post().url(ApiUrls2.withdrawUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse<Object>>() {
            @Override
            public void onResponse(BaseResponse<Object> response, int id) {
                if (isFinishing()) {
                    return;
                }
                binding.withDrawTv.setEnabled(true);
                if (response != null) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                    if (response.m_istatus == 1) {
                        loadInfo();
                        loadRecords();
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                super.onError(call, e, id);
                binding.withDrawTv.setEnabled(true);
            }
        });
    }

    private Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        return params;
    }

    private void loadInfo() {
        OkHttpUtils.post().url(ApiUrls2.withdrawInfoUrl)
                .addParams("param", RequestParams.buildRequestParams(userParams()))
                .build().execute(new JsonCallback<BaseResponse<WithDrawBean>>() {
            @Override
            public void onResponse(BaseResponse<WithDrawBean> response, int id) {
                if (isFinishing() || response == null) {
                    return;
                }
                if (response.m_istatus != 1 || response.m_object == null) {
                    ToastUtil.showToastMessage(response.m_strMessage);
                    return;
                }
                info = response.m_object;
                binding.goldTv.setText(String.valueOf(info.extractGold));
                adapter.updateData(info.data);
                weChatAccount = null;
                cardAccount = null;
                if (info.accounts != null) {
                    for (PayoutAccountBean account : info.accounts) {
                        if (account.t_type == TYPE_WE_CHAT) weChatAccount = account;
                        else if (account.t_type == TYPE_CARD) cardAccount = account;
                    }
                }
                if (payoutType == TYPE_WE_CHAT && weChatAccount == null || payoutType == TYPE_CARD && cardAccount == null) {
                    payoutType = -1;
                }
                if (payoutType < 0) {
                    payoutType = weChatAccount != null ? TYPE_WE_CHAT : cardAccount != null ? TYPE_CARD : -1;
                }
                showAccounts();
            }
        });
    }

    private void showAccounts() {
        binding.weChatTv.setText(weChatAccount != null ? weChatAccount.t_account_number : getString(R.string.we_chat_des));
        binding.weChatEditTv.setText(weChatAccount != null ? R.string.edit_account : R.string.not_bound);
        binding.cardTv.setText(cardAccount != null ? cardAccount.t_account_number : getString(R.string.card_chat_des));
        binding.cardEditTv.setText(cardAccount != null ? R.string.edit_account : R.string.not_bound);
        binding.weChatLl.setSelected(payoutType == TYPE_WE_CHAT);
        binding.cardLl.setSelected(payoutType == TYPE_CARD);
    }

    private void loadRecords() {
        OkHttpUtils.post().url(ApiUrls2.withdrawListUrl)
                .addParams("param", RequestParams.buildRequestParams(userParams()))
                .build().execute(new JsonCallback<BaseListResponse<WithDrawDetailBean>>() {
            @Override
            public void onResponse(BaseListResponse<WithDrawDetailBean> response, int id) {
                if (!isFinishing() && response != null && response.m_istatus == 1 && response.m_object != null) {
                    detailAdapter.setItems(response.m_object);
                }
            }
        });
    }
}
