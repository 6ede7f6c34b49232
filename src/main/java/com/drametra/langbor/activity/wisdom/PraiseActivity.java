/*
 * Shows a paged list of praise entries with pull-to-refresh and load-more. Refresh resets page to
 * 1 and load-more advances it; both go through requestPraises, whose reply arrives in onSuccess2
 * under flag 20015. The page and loadingMore fields are shared between these callbacks.
 * loadingMore decides whether a reply replaces or extends the list in appendPraises, and whether
 * onError2 undoes the page advance.
 */
package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.PraiseBean;
import com.drametra.langbor.databinding.ActivityPraiseBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.PraiseAdapter;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

public class PraiseActivity extends BaseNewActivity<ActivityPraiseBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Backing list shared with the adapter; appendPraises changes it in place and then hands it
     * back through setData.
     */
    public List<PraiseBean> praiseList=new ArrayList<>();
    public int pageSize=10;
    /**
     * One-based page number sent with each request, so the first request from initData fetches
     * page 1.
     */
    private int page=1;
    /**
     * Set true by onLoadMore and false only by onRefresh, so it stays true after a load-more until
     * the next refresh.
     */
    private boolean loadingMore;
    public PraiseAdapter adapter;

    /**
     * A refresh or initial reply replaces the rows shown, and a load-more reply is added after
     * them.
     */
    private void appendPraises(List<PraiseBean> praiseList) {
        if (!loadingMore) {
            this.praiseList.clear();
        }
        this.praiseList.addAll(praiseList);
        this.adapter.setData(this.praiseList);
    }

    private void requestPraises() {
        showProgressDialog(this, false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls.soupLikeUserUrl, params, 20015, this);
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again;
        // e.g. page 2 fails and page goes back to 1.
        if (loadingMore) page--;
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore=true;
        page++;
        requestPraises();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess2(JSONObject result, int flag, ApiResult mApiResult) {
        if (result != null && mApiResult != null && !EmptyUtil.isEmptyString(mApiResult.getCode())) {
            //成功返回1
            if ("1".equals(mApiResult.getCode())) {
                switch (flag) {
                    case 20015:
                        List<PraiseBean> praiseList = JsonParser.parsePraiseList(result);
                        // When the reply is empty, page is not rolled back, so the next load-more
                        // asks for the page after the empty one.
                        if (!EmptyUtil.isEmptyList(praiseList)) {
                            binding.refreshLayout.setVisibility(View.VISIBLE);
                            binding.noDataView.setVisibility(View.GONE);
                            appendPraises(praiseList);
                        } else {
                            // 只有第一页无数据时才显示空页，加载更多时后台返回空集合不更新数据
                            if (this.page == 1) {
                                binding.refreshLayout.setVisibility(View.GONE);
                                binding.noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            } else {
                ToastUtil.showToastMessage(mApiResult.getMessage());
            }
        }
        // Runs for every reply, including error codes and other flags, so the dialog and both
        // refresh indicators always stop.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore=false;
        page=1;
        requestPraises();
    }

    @Override
    public void initData() {
        requestPraises();
        // The adapter wraps the same praiseList that replies later fill through appendPraises.
        adapter = new PraiseAdapter(this, praiseList);
        binding.videoRv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.include.titleTextTv.setText("收到的赞");
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.videoRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
