/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more. Refresh resets
 * page to 1 and clears loadingMore, while load-more sets loadingMore and advances page, and both
 * then post page and size to the server. A successful response with status "1" for request code
 * 20015 either replaces or appends rows depending on loadingMore. An empty first page swaps the
 * list for the no-data view. Each result path closes the dialog and both refresh indicators, and a
 * failed load-more rolls the page back.
 */
package com.drametra.langbor.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BlackBean;
import com.drametra.langbor.databinding.ActivityPraiseBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.BlackListAdapter;

import api.ApiUrls2;

import app.image.ApiClient;
import app.image.ResponseListener;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class BlackListActivity extends BaseNewActivity<ActivityPraiseBinding> implements OnRefreshListener,
        OnLoadMoreListener, ResponseListener {

    /**
     * Backs the adapter; it is cleared on refresh or first load and appended to on load-more.
     */
    public List<BlackBean> beans = new ArrayList<>();
    public BlackListAdapter adapter;
    /**
     * Sent as "size"; page numbers count in blocks of this many rows.
     */
    public int pageSize = 10;
    /**
     * 1-based. For example, two load-mores after the first load leave it at 3.
     */
    private int page = 1;
    /**
     * True only between onLoadMore and the next onRefresh; showBeans and onError2 both read it.
     */
    private boolean loadingMore = false;

    @Override
    public void initData() {
        adapter = new BlackListAdapter(this, beans);
        binding.videoRv.setAdapter(adapter);
        // The first load runs with page 1 and loadingMore false, so it replaces the (empty) list.
        loadBlackList();
    }

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(R.string.black_list);
        binding.include.titleLeftBtn.setOnClickListener(this);
        // this is passed here as the OnRefreshListener and below as the OnLoadMoreListener.
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.videoRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore = false;
        page = 1;
        loadBlackList();
    }

    public void loadBlackList() {
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        // 20015 is the request code that onSuccess2 matches before parsing.
        ApiClient.postRequest(ApiUrls2.blackListUrl, params, 20015, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onFinish2() {
        // Closes the dialog and both refresh states, without touching page or the list.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onError2(Exception e) {
        // Undoes the page++ from onLoadMore. For example, a failed request for page 3 sets page
        // back to 2, so the next load-more asks for 3 again.
        if (loadingMore && page > 1) {
            page--;
        }
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode, ApiResult apiResult) {
        if (response != null) {
            if (apiResult != null) {
                if (!EmptyUtil.isEmptyString(apiResult.getStatus())) {
                    if ("1".equals(apiResult.getStatus())) {
                        if (requestCode == 20015) {
                            List<BlackBean> result = JsonParser.parseBlackList(response);
                            if (!EmptyUtil.isEmptyList(result)) {
                                binding.refreshLayout.setVisibility(View.VISIBLE);
                                binding.noDataView.setVisibility(View.GONE);
                                showBeans(result);
                            } else {
                                // An empty later page keeps the rows already shown; only an empty
                                // first page shows the no-data view.
                                if (page == 1) {
                                    binding.refreshLayout.setVisibility(View.GONE);
                                    binding.noDataView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // Any status other than "1" shows the server's message and leaves the list
                        // as it was.
                        ToastUtil.showToastMessage(apiResult.getMsg());
                    }
                }
            }
        }
        // Reached on every path, including null response or result, so the indicators are always
        // closed.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;
        // Advanced before the request is sent; onError2 rolls it back if the request fails.
        page++;
        loadBlackList();
    }

    private void showBeans(List<BlackBean> list) {
        // On refresh or first load the old rows are dropped; on load-more the new page is
        // appended.
        if (!loadingMore) {
            beans.clear();
        }
        beans.addAll(list);
        adapter.setBlackList(beans);
        // Set again for every page; it reads beans at click time, so a position indexes the whole
        // accumulated list.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BlackBean bean = beans.get(position);
                PersonInfoActivity.start(context, bean.user_id);
            }
        });
    }

}
