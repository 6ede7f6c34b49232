/*
 * Shows nearby users in a two-column grid, fetched page by page from the server. Pull-to-refresh
 * resets the page to 1 and load-more increments it; both then call requestList, whose response
 * arrives in onSuccess2, onError2 or onFinish2, and each of these closes the refresh indicators.
 * onSuccess2 replaces or extends nearList depending on loadingMore, and rolls back the page
 * counter when a request fails. loadData asks for location permission, starting location reporting
 * if it is granted, and triggers an auto-refresh. Any StringHolder event on the EventBus refreshes
 * again; the fragment registers with the bus in initView and unregisters in onDestroy.
 */
package com.drametra.langbor.fragment.near;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.NearBean;
import com.drametra.langbor.databinding.FragmentDistanceLayoutBinding;
import com.drametra.langbor.view.recycle.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.NearAdapter;

import api.ApiUrls2;

import app.chat.LocalCache;

import app.image.ApiClient;
import app.image.LoadingDialogManager;
import app.image.LocationReporter;
import app.image.PrefsHelper;
import app.image.ResponseListener;

import app.model.StringHolder;

import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DistanceFragment extends BaseNewFragment<FragmentDistanceLayoutBinding> implements OnRefreshListener, OnLoadMoreListener, ResponseListener {

    private NearAdapter adapter;
    /**
     * Holds every item loaded since the last refresh, across pages; this is the list handed to the
     * adapter.
     */
    private List<NearBean> nearList = new ArrayList<>();
    /**
     * One-based page number sent to the server; it is lowered again when a load-more request
     * fails, so the failed page is requested again next time.
     */
    private int page = 1;
    /**
     * Records which gesture started the current request: true means append results, false means
     * replace them.
     */
    private boolean loadingMore = false;

    @Override
    protected void initView() {
        // EventBus rejects a second registration of the same subscriber, so the guard keeps a
        // repeated initView from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        binding.refreshLayout.setOnRefreshListener(this);//刷新回调监听
        binding.refreshLayout.setOnLoadMoreListener(this);//加载更多监听
        // getDimension returns pixels as a float; the cast truncates them to whole pixels for the
        // spacing.
        binding.videoRv.addItemDecoration(new GridSpacingDecoration((int) getActivity().getResources().getDimension(R.dimen.item_space)));
        //3.创建一个layoutManager对象
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        //4.设置给recyclerView对象
        binding.videoRv.setLayoutManager(layoutManager);
        binding.videoRv.setHasFixedSize(true);
        //5.new一个adapter对象
        adapter = new NearAdapter(this);
        binding.videoRv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The permission request and the refresh start together, and the refresh does not wait for
        // the grant, so the first request sends whatever coordinates are already stored.
        requestLocationPermission();
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {

    }


    private void requestList() {
        // Coordinates are read from preferences each time a page is requested, so every request
        // uses the latest stored values.
        String lat=PrefsHelper.getCodeLat(getContext());
        String lng=PrefsHelper.getCodeLng(getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("page", String.valueOf(page));
        // Concatenating with an empty string always yields a string; a null address becomes the
        // text "null".
        params.put("city",""+ LocalCache.getAddress());
        params.put("lat",lat);
        params.put("lng",lng);
        // Flag 10006 tags this request; onSuccess2 only parses responses that carry it.
        ApiClient.postRequest(ApiUrls2.NEARBY_USER_LIST, params, 10006, this);
    }

    @Override
    public void onError2(Exception e) {
        // Only a failed load-more is rolled back. For example, if page 3 fails, page returns to 2
        // and the next load-more asks for 3 again; a failed refresh keeps page at 1.
        if (loadingMore && page > 1) {
            page = page - 1;
        }
        // Both indicators are finished because the failed request may have come from either
        // gesture.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        dismissProgressDialogDelayed();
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
        dismissProgressDialogDelayed();
    }

    @Override
    public void onSuccess2(JSONObject request, int flag, ApiResult apiResult) {
        // Any status other than "1" counts as a server-side failure: the page is rolled back as in
        // onError2 and the server's message is shown.
        if (request != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getStatus())) {
            String status = apiResult.getStatus();
            if ("1".equals(status)) {
                if (flag == 10006) {
                    // This local list shadows the field; it holds only the page just parsed.
                    List<NearBean> nearList = JsonParser.parseNearList(request);
                    if (nearList != null && nearList.size() > 0) {
                        setNearList(nearList);
                    } else {
                        // An empty page clears the grid only on a refresh. On load-more it leaves
                        // the list unchanged, so already shown users stay visible.
                        if (adapter != null && page == 1) {
                            this.nearList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }else {
                if (loadingMore && page > 1) {
                    page = page - 1;
                }
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        // Indicators and the dialog are closed even when the response is null or has no status, so
        // the spinner never stays stuck.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        dismissProgressDialogDelayed();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore = false;
        page = 1;
        requestList();
    }

    //申请定位权限
    public void requestLocationPermission() {
        // The dialog is shown before the request and dismissed in both callbacks, whatever the
        // user answers.
        LoadingDialogManager.getInstance().show(getContext(), AppHelper.getStringById(R.string.permission_position_microphone));
        XXPermissions.with(this)
                .permission(AppHelper.locationPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                       // Reporting starts whenever this callback runs, even if allGranted is false
                       // because only some location permissions were granted.
                       LocationReporter.getInstance().start();
                        LoadingDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }


    public void setNearList(List<NearBean> nearList) {
        // A refresh replaces the list and a load-more appends to it. For example, 10 items
        // followed by a 10-item load-more give 20, while a refresh returning 10 gives 10.
        if (!loadingMore) {
            this.nearList.clear();
        }
        this.nearList.addAll(nearList);
        adapter.setList(this.nearList);
    }


    /**
     * Delivered on the main thread because the handler touches views. The event's content is
     * ignored; any StringHolder post triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringHolder result) {
        binding.refreshLayout.autoRefresh();
    }
}
