/*
 * Shows orders in a paged list with pull-to-refresh and load-more, and cancels an order when a
 * message arrives. Both requests go through ApiClient with this activity as the listener. The
 * replies are told apart by request type: 20036 for the list and 20037 for a cancel. The paging
 * callbacks share page, isLoadingMore and loadMorePending. A refresh resets them to page 1,
 * load-more advances the page, and a failed load-more takes that advance back. A successful cancel
 * reloads the list from page 1.
 */
package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.OrderBean;
import com.drametra.langbor.databinding.ActivityCouserListBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.OrderListAdapter;

import app.callback.MessageCallback;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseNewActivity<ActivityCouserListBinding> implements
        ResponseListener,
        OnRefreshListener,
        OnLoadMoreListener,
        MessageCallback {

    /**
     * Page number sent with the next list request; it starts at 1 and onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * Decides whether appendOrders replaces or appends. onLoadMore sets it and onRefresh clears
     * it, but a success does not clear it, so later pages keep appending until the next refresh.
     */
    private boolean isLoadingMore = false;
    /**
     * True while a load-more request is out, so a failed one can give its page number back.
     */
    private boolean loadMorePending = false;
    /**
     * Rows asked for per page, sent as the size parameter.
     */
    public int pageSize = 10;

    public OrderListAdapter adapter;
    /**
     * Backing list handed to the adapter in initData; appendOrders changes it in place and passes
     * it to the adapter again.
     */
    public List<OrderBean> orders = new ArrayList<>();

    /**
     * Sends the current page and pageSize, and the reply arrives in onSuccess2 as type 20036 or in
     * onError2. Callers set page first: onLoadMore raises 2 to 3 before this runs, so the request
     * asks for page 3.
     */
    private void loadOrders() {
        showProgressDialog(this, false);

        Map<String, Object> map = ApiClient.userParams();
        map.put("size", String.valueOf(pageSize));
        map.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls.courseOrderUrl, map, 20036, this);
    }

    /**
     * On a refresh the old rows are dropped first, so page 1 replaces the list; on load-more the
     * new rows go after those already shown.
     */
    private void appendOrders(List<OrderBean> courses) {
        if (!isLoadingMore) {
            orders.clear();
        }
        orders.addAll(courses);
        adapter.setOrders(orders);
    }

    @Override
    public void onError2(Exception e) {
        // A failed load-more gives its page back, so 3 returns to 2 and the next load-more asks
        // for page 3 again rather than skipping it.
        if (loadMorePending) {
            page--;
            loadMorePending = false;
        }
        // Both indicators are ended so the layout does not stay refreshing or loading after a
        // failure.
        stopProgressDialog();
        ((ActivityCouserListBinding) B).refreshLayout.finishRefresh();
        ((ActivityCouserListBinding) B).refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadingMore = true;
        loadMorePending = true;
        // The page rises before the request goes out; onError2 and a reply code other than 1 undo
        // it while loadMorePending is still set.
        page++;
        loadOrders();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
        ((ActivityCouserListBinding) B).refreshLayout.finishRefresh();
        ((ActivityCouserListBinding) B).refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult baseResult) {
        if (response != null) {
            if (baseResult != null && !EmptyUtil.isEmptyString(baseResult.getCode())) {
                if ("1".equals(baseResult.getCode())) {
                    if (requestType == 20036) {
                        // Once the server answers with code 1 the page is kept, even when the
                        // reply holds no rows.
                        loadMorePending = false;
                        List<OrderBean> courses = JsonParser.parseOrderList(response);
                        if (!EmptyUtil.isEmptyList(courses)) {
                            ((ActivityCouserListBinding) B).noDataView.setVisibility(View.GONE);
                            ((ActivityCouserListBinding) B).refreshLayout.setVisibility(View.VISIBLE);
                            appendOrders(courses);
                        } else {
                            // Only an empty first page swaps the list for the empty view; an empty
                            // later page leaves the rows already shown in place.
                            if (page == 1) {
                                ((ActivityCouserListBinding) B).refreshLayout.setVisibility(View.GONE);
                                ((ActivityCouserListBinding) B).noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (requestType == 20037) {
                        ToastUtil.showToastMessage(baseResult.getMessage());
                        // Reloads page 1 at once: an auto refresh would be cancelled by the
                        // finishRefresh() below before it asked for the list.
                        onRefresh(((ActivityCouserListBinding) B).refreshLayout);
                    }
                } else {
                    // Only a rejected list request during load-more gives its page back; a
                    // rejected cancel leaves paging as it is.
                    if (requestType == 20036 && loadMorePending) {
                        page--;
                        loadMorePending = false;
                    }
                    ToastUtil.showToastMessage(baseResult.getMessage());
                }
            }
        }

        stopProgressDialog();
        ((ActivityCouserListBinding) B).refreshLayout.finishRefresh();
        ((ActivityCouserListBinding) B).refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 with isLoadingMore false makes appendOrders clear the list when the
        // reply lands.
        isLoadingMore = false;
        loadMorePending = false;
        page = 1;
        loadOrders();
    }

    /**
     * Shows the progress dialog and posts the id. The reply comes back as type 20037, which shows
     * the server message and reloads page 1.
     */
    public void cancelOrder(String orderId) {
        showProgressDialog(this, false);

        Map<String, Object> map = ApiClient.userParams();
        map.put("orderId", String.valueOf(orderId));
        ApiClient.postRequest(ApiUrls.cancelCourseOrderUrl, map, 20037, this);
    }

    @Override
    public void initData() {
        adapter = new OrderListAdapter(this, orders);
        ((ActivityCouserListBinding) B).videoRv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        ((ActivityCouserListBinding) B).include.titleTextTv.setText("我的订单");
        ((ActivityCouserListBinding) B).include.titleLeftBtn.setOnClickListener(this);

        ((ActivityCouserListBinding) B).refreshLayout.setOnRefreshListener(this);
        ((ActivityCouserListBinding) B).refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this);
        ((ActivityCouserListBinding) B).videoRv.setLayoutManager(horizontalLayoutManagaer);
        ((ActivityCouserListBinding) B).videoRv.setHasFixedSize(true);

        // The first load runs here, with page still at 1.
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_btn) {
            finish();
        }
    }

    @Override
    public void deliverMessage(String message) {
        // The message text is used as the id of the order to cancel.
        cancelOrder(message);
    }
}
