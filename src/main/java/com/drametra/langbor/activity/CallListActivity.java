/*
 * Loads the user's call records page by page, posting userId and page packed into one "param"
 * field and reading a paged JSON response. Refresh requests always ask for page 1 and replace
 * callList, while load-more asks for page + 1 and appends. The page field changes only in
 * onResponse on success, so a failed request leaves it untouched. A page of fewer than 10 rows
 * marks the list as having no more data, and any malformed or failed response shows system_error
 * and closes the matching indicator.
 */
package com.drametra.langbor.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.CallListBean;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.databinding.ActivityCallListLayoutBinding;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.CallListAdapter;

import api.ApiUrls2;

import app.util.RequestParams;
import app.util.ToastUtil;

import app.chat2.JsonCallback;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

public class CallListActivity extends BaseNewActivity<ActivityCallListLayoutBinding> {

    private CallListAdapter adapter;
    /**
     * Last page loaded successfully. For example, after page 2 arrives the next load-more requests
     * page 3.
     */
    private int page = 1;
    /**
     * The accumulated rows, passed whole to the adapter after each page.
     */
    private List<CallListBean> callList = new ArrayList<>();

    @Override
    public void initData() {
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1.
                loadCallList(refreshLayout, true, 1);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page itself is not changed here; it advances only when the response succeeds.
                loadCallList(refreshLayout, false, page + 1);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.contentRv.setLayoutManager(manager);
        adapter = new CallListAdapter(this);
        binding.contentRv.setAdapter(adapter);
        // The first load takes the refresh path, so it clears the list and sets page to 1.
        loadCallList(binding.refreshLayout, true, 1);
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.my_call_list);
        binding.include.titleLeftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    private void loadCallList(RefreshLayout refreshLayout, boolean refresh, int pageNo) {
        showProgressDialog(this, false);
        // userId and page are packed by buildRequestParams into the single "param" form field
        // below.
        Map params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("page", String.valueOf(pageNo));
        OkHttpUtils.post()
                .url(ApiUrls2.callListUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<PageBean<CallListBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog and the refresh or load-more are closed here, and page stays as it was.
                        super.onError(call, e, id);
                        stopProgressDialog();
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<CallListBean>> response, int id) {
                        stopProgressDialog();
                        // m_istatus 1 means success. Otherwise system_error is shown, and finishRefresh
                        // is called for a refresh or finishLoadMore for a load-more.
                        if (response != null && response.m_istatus == 1) {
                            PageBean<CallListBean> pageBean = response.m_object;
                            if (pageBean != null && pageBean.data != null) {
                                List<CallListBean> mList = pageBean.data;
                                if (mList != null) {
                                    int size = mList.size();
                                    if (refresh) {
                                        // Resets the counter so that the next load-more asks for
                                        // page 2.
                                        page = 1;
                                        callList.clear();
                                        callList.addAll(mList);
                                        adapter.setCallList(callList);
                                        if (callList.size() > 0) {
                                            // setEnableLoadMore receives true only when the first page has
                                            // rows.
                                            binding.refreshLayout.setEnableLoadMore(true);
                                        } else {
                                            binding.refreshLayout.setEnableLoadMore(false);
                                        }

                                        refreshLayout.finishRefresh();
                                        // 10 rows is the full-page threshold. With 10 or more,
                                        // setEnableLoadMore(true) follows finishRefresh.
                                        if (size >= 10) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // Matches the page just requested: with page 2, the
                                        // request asked for 3, and success makes page 3.
                                        page++;
                                        callList.addAll(mList);
                                        adapter.setCallList(callList);

                                        // A full page closes the load-more normally; a shorter one
                                        // is closed below as having no more data.
                                        if (size >= 10) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }

                                    // A short page, for example 7 rows, calls finishLoadMoreWithNoMoreData on both the
                                    // refresh and load-more paths.
                                    if (size < 10) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            } else {
                                // Reached when the response succeeded but carries no page object
                                // or no data list.
                                ToastUtil.showToast(R.string.system_error);
                                if (refresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.system_error);
                            if (refresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }
}
