/*
 * Shows a paged two-column grid of nearby users, 10 per page. Refresh and load-more adjust the
 * page counter and call requestList. The user's role decides which server list is queried and with
 * which extra parameter. Responses come back through the ResponseListener callbacks, which merge
 * pages into homeNearList and close the refresh indicators. Unlike DistanceFragment, it asks for
 * no permission and listens to no events.
 */
package com.drametra.langbor.fragment.near;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.HomeNearBean;
import com.drametra.langbor.databinding.FragmentHomeDistanceLayoutBinding;
import com.drametra.langbor.view.recycle.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.HomeDistanceAdapter;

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

public class HomeDistanceFragment extends BaseNewFragment<FragmentHomeDistanceLayoutBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    private HomeDistanceAdapter adapter;
    private boolean loadingMore = false;
    /**
     * Accumulates every page since the last refresh; the adapter is given this list.
     */
    private List<HomeNearBean> homeNearList = new ArrayList<>();
    private int page = 1;

    @Override
    protected void initView() {
        binding.refreshLayout.setOnRefreshListener(this);//刷新回调监听
        binding.refreshLayout.setOnLoadMoreListener(this);//加载更多监听
        binding.videoRv.setNestedScrollingEnabled(false);
        binding.videoRv.addItemDecoration(new GridSpacingDecoration((int) getActivity().getResources().getDimension(R.dimen.item_space)));
        //3.创建一个layoutManager对象
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        //4.设置给recyclerView对象
        binding.videoRv.setNestedScrollingEnabled(true);
        binding.videoRv.setLayoutManager(layoutManager);
        //5.new一个adapter对象
        adapter = new HomeDistanceAdapter(this);
        binding.videoRv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {

    }


    private void requestList() {
        // Starts from the common user parameters and adds paging, so each request carries the
        // user's identity.
        Map<String, Object> params = ApiClient.userParams();
        params.put("page", String.valueOf(page));
        params.put("size",String.valueOf(10));
        // Role 1 uses the search list with searchType 1; every other role uses the query list with
        // queryType "1". Both use flag 10006.
        if (AppManager.getInstance().getUserInfo().t_role == 1) {
            params.put("searchType",String.valueOf(1));
            ApiClient.postRequest(ApiUrls2.NEARBY_SEARCH_LIST, params, 10006, this);
        } else {
            params.put("queryType","1");
            ApiClient.postRequest(ApiUrls2.NEARBY_QUERY_LIST, params, 10006, this);
        }
    }

    @Override
    public void onError2(Exception e) {
        // Here page is at least 2, because onLoadMore increments it before sending. The rollback
        // lets the failed page be requested again.
        if (loadingMore) {
            page = page - 1;
        }
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;
        page = page + 1;
        requestList();
    }

    @Override
    public void onFinish2() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess2(JSONObject request, int flag, ApiResult apiResult) {
        if (request != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getStatus())) {
            String status = apiResult.getStatus();
            if ("1".equals(status)) {
                if (flag == 10006) {
                    List<HomeNearBean> homeNearList = JsonParser.parseHomeNearList(request);
                    // An empty page changes nothing on load more; on a refresh it clears the items
                    // from the previous load.
                    if (homeNearList != null && (homeNearList.size() > 0 || !loadingMore)) {
                        setNearList(homeNearList);
                    }
                }
            }else {
                if (loadingMore) {
                    page = page - 1;
                }
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        // Cleanup runs even for null or statusless responses, so the indicators always stop.
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore = false;
        page = 1;
        requestList();
    }

    public void setNearList(List<HomeNearBean> homeNearList) {
        // Refresh replaces the items and load-more appends them, then the whole accumulated list
        // goes to the adapter.
        if (!loadingMore) {
            this.homeNearList.clear();
        }
        this.homeNearList.addAll(homeNearList);
        adapter.setItems(this.homeNearList);
    }
}
