/*
 * Shows a paged list of BrowedBean records for the current user, loaded from BROWED_LIST ten at a
 * time into a RecyclerView. Pull-to-refresh resets to page 1 and load-more advances the page, and
 * both call loadData. The network reply comes back through onSuccess2, onError2 and onFinish2,
 * which replace or append rows and stop the refresh and load-more indicators. page and loadMore
 * are shared between the request side and these callbacks, so a failed load-more steps page back
 * and the same page is requested again on the next try.
 */
package com.drametra.langbor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BrowedBean;
import com.drametra.langbor.databinding.ActivityWhoSawMeBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.BrowedAdapter;

import api.ApiUrls;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.ResponseListener;

import org.json.JSONObject;

public class WhoSawTaActivity extends BaseNewActivity<ActivityWhoSawMeBinding>
        implements ResponseListener,
        OnRefreshListener, OnLoadMoreListener {
    private BrowedAdapter adapter;
    /**
     * Backing list that the adapter shows, cleared on a first page and appended to afterwards.
     */
    private List<BrowedBean> browedList = new ArrayList<>();

    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    /**
     * True when the current request came from load-more, which decides whether results append or
     * replace.
     */
    private boolean loadMore = false;

    private void loadData() {

        Map<String, Object> map = ApiClient.userParams();
        map.put("userId", getUserId_2());
        map.put("page", String.valueOf(page));
        map.put("size", "10");
        // Request code 10006 is how onSuccess2 recognises this reply.
        ApiClient.postRequest(ApiUrls.BROWED_LIST, map, 10006, this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WhoSawTaActivity.class);
        intent.putExtra("actorId", AppManager.getInstance().getUserInfo().t_id);
        context.startActivity(intent);
    }

    @Override
    public void onError2(Exception e) {
        // Example: a load-more from page 2 to 3 that fails sets page back to 2, so the next
        // load-more asks for page 3 again.
        if (loadMore && page > 1) {
            page--;
        }
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        // 隐藏进度条
        stopProgressDialog();

    }

    // Load the next page
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore = true;
        page++;
        loadData();
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        // 隐藏进度条
        stopProgressDialog();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode, ApiResult apiResult) {

        // Only code "1" counts as success. A null response or empty code skips both branches, but
        // the indicators below still stop.
        if (response != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {

                if (requestCode == 10006) {
                    List<BrowedBean> list = JsonParser.parseBrowedList(response);
                    // An empty page changes nothing, so an empty refresh leaves the earlier rows
                    // in place.
                    if (!EmptyUtil.isEmptyList(list)) {

                        updateList(list);
                    }
                }

            } else {
                // Same rollback as in onError2 for a reply the server marked as failed.
                if (requestCode == 10006 && loadMore && page > 1) {
                    page--;
                }
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        // 隐藏进度条
        stopProgressDialog();
    }

    // Reload from the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadMore = false;
        page = 1;
        loadData();
    }

    public void updateList(List<BrowedBean> list) {

        // A first page builds a new adapter. Later pages reuse it, or build it if no earlier
        // page created it.
        if (!loadMore || adapter == null) {
            browedList.clear();
            browedList.addAll(list);
            adapter = new BrowedAdapter(this, browedList);
            binding.contentRv.setAdapter(adapter);
        } else {

            // Appends to the shared list and hands the same list back to the adapter.
            browedList.addAll(list);
            adapter.updateData(browedList);
        }
    }

    @Override
    public void initData() {
        binding.include.titleTextTv.setText(R.string.who_saw_me);
        // page starts at 1 and loadMore at false, so the first load replaces the list.
        loadData();
    }

    @Override
    public void initView() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);


        binding.include.titleLeftBtn.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.contentRv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button closes the screen.
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
