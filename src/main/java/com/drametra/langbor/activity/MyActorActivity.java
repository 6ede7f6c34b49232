/*
 * Shows a guild's anchors in a paged list, with the anchor count and total gold above it. initData
 * sends two POST requests, the count with request code 10007 and the list with request code 10003,
 * and onSuccess2 routes each response by that code. The refresh and load-more listeners set the
 * shared page and loadMore fields before calling loadCompanies. updateCompanies later reads
 * loadMore to decide whether to replace the list or add to it. Each response path ends in
 * onFinish2 or onError2, which close both refresh indicators and the progress dialog.
 */
package com.drametra.langbor.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.CompanyBean;
import com.drametra.langbor.bean.GuildCountBean;
import com.drametra.langbor.databinding.ActivityMyActorLayoutBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.ActorEarnAdapter;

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

/**
 * 我的主播页面 (activity_my_actor_layout.xml)
 * 展示主播列表、主播人数和金币总数
 * 支持下拉刷新和分页加载更多
 */
public class MyActorActivity extends BaseNewActivity<ActivityMyActorLayoutBinding> implements ResponseListener {

    /** 主播列表适配器 */
    private ActorEarnAdapter companyAdapter;
    /** 当前页码 */
    private int page = 1;
    /** 是否正在加载更多 */
    private boolean loadMore = false;
    /** 公司（主播）列表数据 */
    private List<CompanyBean> companies = new ArrayList<>();

    /**
     * 加载主播人数和金币总数
     */
    private void loadGuildCount() {
        // Starts from the common user parameter map and adds this user's id.
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", getUserId_2());
        // Request code 10007 is the key onSuccess2 uses to tell the count reply from the list
        // reply.
        ApiClient.postRequest(ApiUrls.GUILD_ANCHOR_COUNT, params, 10007, this);
    }

    /**
     * 加载公司（主播）列表
     */
    private void loadCompanies() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("userId", getUserId_2());
        // page is read here, at request time, so the listeners must set it before calling this
        // method.
        params.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls.GUILD_ANCHOR_LIST, params, 10003, this);
    }

    /**
     * 更新主播列表数据
     * 非加载更多时清空列表，加载更多时追加数据
     *
     * @param companyList 新加载的主播数据列表
     */
    private void updateCompanies(List<CompanyBean> companyList) {
        // loadMore is false after a refresh or the first load, so the new page replaces the old
        // rows.
        if (!loadMore) {
            companies.clear();
        }
        companies.addAll(companyList);
        // The adapter gets the same list instance on every call.
        companyAdapter.setCompanies(companies);
    }

    @Override
    public void onError2(Exception e) {
        // A failed load-more returns to the previous page so the same page is requested again.
        if (loadMore && page > 1) {
            // For example, load-more moves page from 1 to 2; if it fails, page returns to 1 and
            // the next load-more asks for 2 again.
            page--;
        }
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        stopProgressDialog();
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        stopProgressDialog();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode, ApiResult apiResult) {
        // A reply with no body or no result code only closes the indicators and changes no data.
        if (null == response || null == apiResult || EmptyUtil.isEmptyString(apiResult.getCode())) {
            onFinish2();
            return;
        }

        // Only code "1" counts as success; any other code shows the server's message.
        if ("1".equals(apiResult.getCode())) {
            switch (requestCode) {
                case 10003:
                    List<CompanyBean> companyList = JsonParser.parseCompanyList(response);
                    // A null or empty page leaves the shown rows as they are, so a refresh that
                    // returns zero items keeps the old list.
                    if (null != companyList && companyList.size() > 0) {
                        updateCompanies(companyList);
                    }
                    break;
                case 10007:
                    GuildCountBean countBean = JsonParser.parseGuildCount(response);
                    if (null != countBean) {
                        // Both values are shown as plain numbers.
                        binding.numberTv.setText(String.valueOf(countBean.anchorCount));
                        binding.goldTv.setText(String.valueOf(countBean.totalGold));
                    }
                    break;
            }
        } else {
            ToastUtil.showToastMessage(apiResult.getMessage());
        }

        // Reached after success and after a server error alike, so the indicators always close
        // here.
        onFinish2();
    }

    @Override
    public void initData() {
        // The two requests run at the same time, and their replies can arrive in either order
        // because each is handled by its request code.
        loadGuildCount();
        loadCompanies();
    }

    @Override
    public void initView() {
        binding.backIv.setOnClickListener(this);

        // 下拉刷新：重置页码后重新加载
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMore = false;
                // Resetting page to 1 and clearing loadMore makes updateCompanies replace the
                // list.
                page = 1;
                loadCompanies();
            }
        });

        // 加载更多：页码+1后加载
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore = true;
                // page is raised before the request; onError2 lowers it again if the request
                // fails.
                page++;
                loadCompanies();
            }
        });

        // 初始化 RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.contentRv.setLayoutManager(manager);
        // updateCompanies uses companyAdapter, so the adapter must exist before a list reply is
        // handled.
        companyAdapter = new ActorEarnAdapter(this);
        binding.contentRv.setAdapter(companyAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
