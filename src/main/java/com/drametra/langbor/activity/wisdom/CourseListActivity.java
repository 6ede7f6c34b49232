package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CourseListBean;
import com.drametra.langbor.databinding.ActivityCouserListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.CourseListAdapter;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.util.JsonParser;
import app.util.ToastUtil;

/**
 * All courses (paged); a course opens its page.
 */
public class CourseListActivity extends BaseNewActivity<ActivityCouserListBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    private int page = 1;
    public int pageSize = 10;
    public List<CourseListBean> items = new ArrayList<>();
    public CourseListAdapter adapter;

    @Override
    public void initView() {
        binding.include.titleTextTv.setText("全部课程");
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.videoRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseListAdapter(this, items);
        binding.videoRv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        load();
    }

    private void load() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls.allCourseUrl, params, 20040, this);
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
            List<CourseListBean> list = JsonParser.parseCourseList(response);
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
