package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.LoveBean;
import com.drametra.langbor.bean.love.WistListBean;
import com.drametra.langbor.databinding.ActivityWisListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.WisListAdapter3;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * The single lines of one sub-type of the "other lines" category (extra listDTO), numbered and
 * paged, each with a copy button.
 */
public class WisListActivity extends BaseNewActivity<ActivityWisListBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {
    private static final int PAGE_SIZE = 20;

    private final List<WistListBean> lines = new ArrayList<>();
    private WisListAdapter3 adapter;
    private String typeId;
    private int page = 1;

    @Override
    public void initView() {
        LoveBean.SpeechcraftSonTypeListDTO son = (LoveBean.SpeechcraftSonTypeListDTO) getIntent().getSerializableExtra("listDTO");
        typeId = son.id;
        binding.include.titleTextTv.setText(son.speechcraftTypeName);
        binding.include.titleLeftBtn.setOnClickListener(this);
        adapter = new WisListAdapter3(this, lines);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerview.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        load(1);
    }

    private void load(int page) {
        Map<String, Object> params = ApiClient.userParams();
        params.put("speechcraftTypeId", typeId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(PAGE_SIZE));
        ApiClient.postRequest(ApiUrls.otherSpeechcraftUrl, params, page, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        load(page + 1);
    }

    @Override
    public void onSuccess2(JSONObject json, int requestPage, ApiResult apiResult) {
        binding.refreshLayout.finishRefresh();
        if (!"1".equals(apiResult.getCode())) {
            binding.refreshLayout.finishLoadMore();
            ToastUtil.showToastMessage(apiResult.getMessage());
            return;
        }
        List<WistListBean> found = JsonParser.parseWistList(json);
        if (requestPage == 1) {
            lines.clear();
        }
        lines.addAll(found);
        page = requestPage;
        adapter.setItems(lines);
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.setNoMoreData(found.size() < PAGE_SIZE);
    }

    @Override
    public void onError2(Exception e) {
        onFinish2();
    }

    @Override
    public void onFinish2() {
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
