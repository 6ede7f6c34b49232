/*
 * Fragment showing a paged, pull-to-refresh list of articles for one channel of the hosting
 * PoisonousActivity, plus requests to favorite or unfavorite an article. loadData takes the
 * channel id from the activity's pager and triggers autoRefresh, whose onRefresh requests page 1;
 * onLoadMore requests the next page to append. Responses return to onSuccess2 and are told apart
 * by request tag. If a load-more fails, the page counter is rolled back so the same page is
 * requested again.
 */
package com.drametra.langbor.fragment.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.activity.wisdom.PoisonousActivity;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.PoisonousInfo;
import com.drametra.langbor.databinding.FragmentChickenBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.PoisonousAdapter;

import api.ApiUrls;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.image.ApiClient;
import app.image.ResponseListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class PoisonousFragment extends BaseNewFragment<FragmentChickenBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Sent as chickenSoupChannelId; set by loadData from the pager's current item.
     */
    public String channelId;
    private int page = 1;
    /**
     * True after load-more, telling appendSoupList to append; false after refresh, telling it to
     * replace.
     */
    private boolean isRefreshing=false;
    /**
     * Marks a load-more in flight so only that request's failure rolls page back.
     */
    private boolean loadMorePending=false;
    public int pageSize=10;
    /**
     * Shared with PoisonousAdapter, which is passed this same list.
     */
    public List<PoisonousInfo> soupList = new ArrayList<>();
    public PoisonousAdapter soupAdapter;

    /*
    文章列表
    */
    private void requestSoupList() {
        // Shows no progress dialog, unlike favoriteSoup and unfavoriteSoup; the refresh layout's
        // indicator is stopped in the callbacks.
        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        params.put("chickenSoupChannelId", channelId);

        String url = ApiUrls.soupListUrl;
        int requestTag = 20009;
        ApiClient.postRequest(url, params, requestTag, this);
    }


    @Override
    protected void loadData() {
        // Null once the fragment is detached, in which case nothing is loaded.
        PoisonousActivity poisonousActivity=(PoisonousActivity)getActivity();
        if(poisonousActivity!=null){
            // Reset before autoRefresh, whose onRefresh requests page 1 in replace mode for the
            // new channel.
            page=1;
            isRefreshing=false;
            // The shown page's channel: after a swipe the pager shows the page before
            // onPageSelected moves selectedId on.
            channelId=poisonousActivity.poisonousList.get(poisonousActivity.binding.mViewPager.getCurrentItem()).id;
            //执行加载文章操作
            binding.refreshLayout.autoRefresh();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefreshing=false;
        // Cleared so a failing refresh cannot roll back the page counter left by an earlier
        // load-more.
        loadMorePending=false;
        page=1;
        requestSoupList();
    }

    /*
   收藏文章
    */
    public void favoriteSoup(int id) {
        showProgressDialog(getActivity(),false);

        Map<String, Object> params = ApiClient.userParams();
        params.put("chickenSoupId", String.valueOf(id));
        String url = ApiUrls.soupLikeUrl;
        int requestTag = 20013;
        ApiClient.postRequest(url, params, requestTag, this);
    }

    /*
 取消收藏文章
  */
    public void unfavoriteSoup(int id) {
        showProgressDialog(getActivity(),false);

        Map<String, Object> params = ApiClient.userParams();
        params.put("chickenSoupId", String.valueOf(id));
        String url = ApiUrls.soupLikeReportUrl;
        int requestTag = 20014;
        ApiClient.postRequest(url, params, requestTag, this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.videoRv.setLayoutManager(manager);
        binding.videoRv.setHasFixedSize(true);
        // The adapter receives this fragment as well as the list; favoriteSoup and unfavoriteSoup
        // are public.
        soupAdapter = new PoisonousAdapter(this,soupList);
        binding.videoRv.setAdapter(soupAdapter);

    }
    private void appendSoupList(List<PoisonousInfo> list) {
        // Example: refresh returns 10 items, so the list holds 10; a load-more then returns 10
        // more, giving 20.
        if (!isRefreshing) {
            soupList.clear();
        }
        soupList.addAll(list);
        soupAdapter.setData(soupList);
    }

    @Override
    public void onSuccess2(JSONObject response, int requestTag, ApiResult ar) {
        if(response!=null &&ar!=null) {
            if (!EmptyUtil.isEmptyString(ar.getCode())) {
                if ("1".equals(ar.getCode())) {
                    switch (requestTag) {
                        case 20009:
                            //文章列表
                            loadMorePending=false;
                            // The page request succeeded, so the pending flag is cleared. An empty
                            // page after the first keeps the items shown and leaves page advanced.
                            List<PoisonousInfo> list = JsonParser.parsePoisonousInfoList(response);

                            if (!EmptyUtil.isEmptyList(list)) {
                                binding.noDataView.setVisibility(View.GONE);
                                appendSoupList(list);
                            }else {
                                // An empty first page clears the list and shows the no-data view.
                                if(page==1) {
                                    soupList.clear();
                                    soupAdapter.setData(soupList);
                                    binding.noDataView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case 20013://收藏
                        case 20014://取消收藏
                            ToastUtil.showToastMessage(ar.getMsg());
                            break;
                    }
                }else {
                    // Example: a load-more raised page from 2 to 3 and the server answered with
                    // another code, so page returns to 2 and the next load-more asks for 3 again.
                    if (requestTag == 20009 && loadMorePending) {
                        loadMorePending=false;
                        page--;
                    }
                    ToastUtil.showToastMessage(ar.getMsg());
                }
            }
        }
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();

        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onFinish2() {
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();

        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onError2(Exception exception) {
        // Same rollback when the request fails outright, for load-more only.
        if (loadMorePending) {
            loadMorePending=false;
            page--;
        }
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();

        binding.refreshLayout.finishLoadMore();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Append mode plus pending flag, then the next page, for example 1 to 2.
        isRefreshing=true;
        loadMorePending=true;
        page++;
        requestSoupList();
    }
}
