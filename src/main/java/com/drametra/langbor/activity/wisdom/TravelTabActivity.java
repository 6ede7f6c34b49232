package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CommodityListDTO;
import com.drametra.langbor.bean.love.TravelBean;
import com.drametra.langbor.databinding.ActivityTravelTabBinding;
import com.drametra.langbor.view.GridSpaceItemDecoration;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.TravelListAdapter;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * Opened from a shortcut label of the travel page (extra "name"): a tab per commodity type, the
 * one of that name chosen first, and the chosen type's commodities below.
 */
public class TravelTabActivity extends BaseNewActivity<ActivityTravelTabBinding> implements ResponseListener, TabLayout.OnTabSelectedListener {
    public List<TravelBean> types = new ArrayList<>();
    public List<CommodityListDTO> commodities = new ArrayList<>();
    public TravelListAdapter adapter;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(getIntent().getStringExtra("name"));
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyclerview.addItemDecoration(new GridSpaceItemDecoration(2, 15, 10));
        adapter = new TravelListAdapter(this, commodities);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TravelTabActivity.this, TravelDetilActivity.class);
                intent.putExtra("commodityListDTO", commodities.get(position));
                intent.putExtra("name", binding.include.titleTextTv.getText().toString());
                startActivity(intent);
            }
        });
        binding.recyclerview.setAdapter(adapter);
        binding.tabs.addOnTabSelectedListener(this);
    }

    @Override
    public void initData() {
        showProgressDialog(this, false);
        ApiClient.postRequest(ApiUrls.commodityTypeUrl, ApiClient.userParams(), 20043, this);
    }

    private void loadCommodities(TravelBean type) {
        showProgressDialog(this, false);
        Map<String, Object> map = ApiClient.userParams();
        map.put("commodityTypeId", String.valueOf(type.id));
        map.put("page", "1");
        map.put("size", "20");
        ApiClient.postRequest(ApiUrls.commodityListUrl, map, 20044, this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        binding.include.titleTextTv.setText(types.get(tab.getPosition()).commodityTypeName);
        loadCommodities(types.get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onSuccess2(JSONObject object, int id, ApiResult result) {
        stopProgressDialog();
        if (object == null || result == null) return;
        if (!"1".equals(result.getCode())) {
            ToastUtil.showToastMessage(result.getMsg());
            return;
        }
        if (id == 20043) {
            types.clear();
            types.addAll(JsonParser.parseTravelList(object));
            String name = getIntent().getStringExtra("name");
            int chosen = 0;
            binding.tabs.removeOnTabSelectedListener(this);
            for (int i = 0; i < types.size(); i++) {
                binding.tabs.addTab(binding.tabs.newTab().setText(types.get(i).commodityTypeName), false);
                if (types.get(i).commodityTypeName.equals(name)) chosen = i;
            }
            binding.tabs.addOnTabSelectedListener(this);
            if (!types.isEmpty()) binding.tabs.getTabAt(chosen).select();
        } else if (id == 20044) {
            commodities.clear();
            commodities.addAll(JsonParser.parseCommodityList(object));
            adapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
