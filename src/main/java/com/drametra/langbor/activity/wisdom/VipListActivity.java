package com.drametra.langbor.activity.wisdom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.PayChooserActivity;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.RightsInterestsBean;
import com.drametra.langbor.bean.VipBean;
import com.drametra.langbor.databinding.ActivityVipListBinding;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls2;
import app.adapter.RightsAdapter;
import app.adapter.VipAdapter;
import app.image.ApiClient;
import app.image.ContentRepository;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

import org.json.JSONObject;

/**
 * VIP and SVIP packages from the server and the rights of the chosen one; the chosen package is
 * paid through PayChooserActivity. Closes when the payment screen reports the purchase done.
 */
public class VipListActivity extends BaseNewActivity<ActivityVipListBinding> implements ResponseListener, AdapterView.OnItemClickListener {

    private final List<VipBean> vips = new ArrayList<>();
    private final List<RightsInterestsBean> rights = new ArrayList<>();
    private VipAdapter vipAdapter;
    private RightsAdapter rightsAdapter;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.vip_title);
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.payTv.setOnClickListener(this);
        vipAdapter = new VipAdapter(this, vips);
        vipAdapter.setOnItemClickListener(this);
        binding.vipRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.vipRv.setAdapter(vipAdapter);
        rightsAdapter = new RightsAdapter(this, rights);
        binding.rightsRv.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rightsRv.setAdapter(rightsAdapter);
        registerReceiver(closeReceiver, new IntentFilter("com.drametra.langbor.chargeclose"));
    }

    @Override
    public void initData() {
        ApiClient.postRequest(ApiUrls2.vipListUrl, ApiClient.userParams(), 10001, this);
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
        } else if (v.getId() == R.id.pay_tv) {
            if (vips.isEmpty()) {
                ToastUtil.showToast(R.string.please_choose_vip);
                return;
            }
            VipBean vip = vips.get(vipAdapter.selectedPosition);
            PayChooserActivity.launchVip(this, vip.t_id, vip.t_money);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        vipAdapter.setSelectedPosition(position);
        vipAdapter.notifyDataSetChanged();
        showRights();
    }

    /** The rights of the chosen package's kind: SVIP packages show the full list. */
    private void showRights() {
        boolean svip = !vips.isEmpty() && vips.get(vipAdapter.selectedPosition).t_vip_type == 1;
        rights.clear();
        rights.addAll(svip ? ContentRepository.getInstance().getFullVipRights() : ContentRepository.getInstance().getBasicVipRights());
        rightsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess2(JSONObject responseObj, int requestId, ApiResult responseBean) {
        if (isFinishing()) {
            return;
        }
        if ("1".equals(responseBean.getCode())) {
            vips.clear();
            vips.addAll(JsonParser.parseVipList(responseObj));
            vipAdapter.setSelectedPosition(0);
            vipAdapter.notifyDataSetChanged();
            showRights();
        } else {
            ToastUtil.showToastMessage(responseBean.getMessage());
        }
    }

    @Override
    public void onError2(Exception error) {
    }

    @Override
    public void onFinish2() {
    }
}
