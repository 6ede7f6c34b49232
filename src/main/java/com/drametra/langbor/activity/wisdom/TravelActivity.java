package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CommodityListDTO;
import com.drametra.langbor.databinding.ActivityTravelBinding;
import com.drametra.langbor.view.GridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.TravelAdapter2;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * One travel category (extras "name" and "id") with all its commodities, two to a row, a page at a
 * time. Tapping one opens its detail page.
 */
public class TravelActivity extends BaseNewActivity<ActivityTravelBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {
    public TravelAdapter2 adapter;
    public List<CommodityListDTO> commodities = new ArrayList<>();
    private int page = 1;
    public int pageSize = 10;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(getIntent().getStringExtra("name"));
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyclerview.addItemDecoration(new GridSpaceItemDecoration(2, 15, 10));
        adapter = new TravelAdapter2(this, commodities);
        binding.recyclerview.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        loadCommodities();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadCommodities();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        loadCommodities();
    }

    private void loadCommodities() {
        showProgressDialog(this, false);
        Map<String, Object> map = ApiClient.userParams();
        map.put("commodityTypeId", getIntent().getStringExtra("id"));
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(pageSize));
        ApiClient.postRequest(ApiUrls.commodityListUrl, map, 20042, this);
    }

    @Override
    public void onSuccess2(JSONObject object, int id, ApiResult result) {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        if (object == null || result == null) return;
        if (!"1".equals(result.getCode())) {
            if (page > 1) page--;
            ToastUtil.showToastMessage(result.getMsg());
            return;
        }
        List<CommodityListDTO> list = JsonParser.parseCommodityList(object);
        if (page == 1) {
            commodities.clear();
        } else if (list.isEmpty()) {
            // Nothing past the last page: stay on it.
            page--;
        }
        commodities.addAll(list);
        adapter.setCommodities(commodities);
    }

    @Override
    public void onError2(Exception e) {
        if (page > 1) page--;
        onFinish2();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
