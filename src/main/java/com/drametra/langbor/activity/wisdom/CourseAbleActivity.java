package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.RecommendBean;
import com.drametra.langbor.databinding.ActivityCouserListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.MentorAdapter;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * All love mentors (paged): a row opens the mentor's courses, its chat button a chat with the mentor.
 */
public class CourseAbleActivity extends BaseNewActivity<ActivityCouserListBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    private int page = 1;
    public int pageSize = 10;
    public List<RecommendBean> items = new ArrayList<>();
    public MentorAdapter adapter;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("全部导师");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.videoRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MentorAdapter(this, items);
        binding.videoRv.setAdapter(adapter);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CourseAbleDetilActivity.class);
            intent.putExtra("recommendBean", items.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        load();
    }

    private void load() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls.allMentorUrl, params, 20040, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        load();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        load();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult result) {
        if (response != null && result != null && "1".equals(result.getCode())) {
            List<RecommendBean> list = JsonParser.parseRecommendList(response);
            // A first page replaces the list; a later one adds to it.
            if (page == 1) {
                items.clear();
            }
            items.addAll(list);
            adapter.notifyDataSetChanged();
            binding.noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            binding.refreshLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            binding.refreshLayout.setEnableLoadMore(list.size() >= pageSize);
        } else if (result != null) {
            ToastUtil.showToastMessage(result.getMessage());
        }
        onFinish2();
    }

    @Override
    public void onError2(Exception error) {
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
