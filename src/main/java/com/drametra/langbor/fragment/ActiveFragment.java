/*
 * Shows a paged, pull-to-refresh list of activity posts and a button that opens the posting screen
 * after a storage permission request. page and isLoadMore are the shared state: onRefresh resets
 * them to the first page and onLoadMore advances page, then both call loadActives. Its response
 * comes back under request code 41011 to onSuccess2, onError2 or onFinish2. bindList either
 * replaces the list with a new adapter or appends to it. Every callback dismisses the progress
 * dialog and finishes both the refresh and load-more states.
 */
package com.drametra.langbor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PostActiveActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ActiveBean;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.databinding.FragmentActiveLayoutBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.adapter.ActiveAdapter;
import app.image.ApiClient;
import app.image.LoadingDialogManager;
import app.image.ResponseListener;
import app.util.AppHelper;
import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class ActiveFragment extends BaseNewFragment<FragmentActiveLayoutBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {
    private ActiveAdapter adapter;
    private List<ActiveBean> beans = new ArrayList<>();
    private int page = 1;

    public int pageSize = 10;
    private boolean isLoadMore = false;

    /**
     * page and size go as strings with reqType "0". The request code 41011 must match the case in
     * onSuccess2 or the response is ignored.
     */
    private void loadActives() {
        Map<String, Object> params = ApiClient.userParams();
        params.put("size", String.valueOf(pageSize));
        params.put("page", String.valueOf(page));
        params.put("reqType", "0");
        ApiClient.postRequest(ApiUrls.GET_ACTIVE_LIST, params, 41011, this);
    }

    /**
     * The word text appears after 5000 ms, the same length as the wave duration set below.
     */
    private void startWaveAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.textWord.setVisibility(View.VISIBLE);
            }
        }, 5000);

        binding.waveView.setInitialRadius(40f);
        binding.waveView.setDuration(5000);
        binding.waveView.setStyle(Paint.Style.FILL_AND_STROKE);
        binding.waveView.setSpeed(600);
        binding.waveView.setColor(Color.parseColor("#FF9d82"));
        binding.waveView.setInterpolator(new AccelerateInterpolator(1.2f));
        binding.waveView.start();

    }

    /**
     * Load-more reuses adapter once a first page has been bound; until then it builds the adapter
     * as the refresh branch does.
     */
    private void bindList(List<ActiveBean> actives) {
        // A refresh always rebuilds, and so does a load-more before any adapter exists. For
        // example, refreshing after three pages clears the 30 held items and keeps only the 10 new
        // ones.
        if (!isLoadMore || adapter == null) {
            beans.clear();
            beans.addAll(actives);

            adapter = new ActiveAdapter(getActivity(), beans);
            binding.contentRv.setAdapter(adapter);
        } else {
            beans.addAll(actives);
            // beans accumulates across pages: after page 2 it holds 20 items, and the whole list
            // is handed to the adapter again.
            adapter.replaceItems(beans);
        }
    }

    @Override
    public void onError2(Exception e) {
        // Undoes the increment from onLoadMore so a retry asks for the same page. If page 3 fails,
        // page drops to 2 and the next load-more requests 3 again; the page > 1 check keeps page
        // at least 1.
        if (isLoadMore && page > 1) page--;
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Incremented before the request is sent; only onError2 rolls it back.
        page++;
        loadActives();
    }

    @Override
    public void onFinish2() {
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess2(JSONObject result, int reqcode, ApiResult mModel) {
        // Only responses whose code is exactly "1" touch the list; any other outcome leaves it as
        // it was, though the spinners below are still stopped.
        if (result != null && mModel != null && !EmptyUtil.isEmptyString(mModel.getCode())) {
            if ("1".equals(mModel.getCode())) {
                switch (reqcode) {
                    case 41011:
                        List<ActiveBean> actives = JsonParser.parseActiveList(result);
                        if (!EmptyUtil.isEmptyList(actives)) {
                            binding.noDataView.setVisibility(View.GONE);
                            binding.contentRv.setVisibility(View.VISIBLE);
                            bindList(actives);
                        } else {
                            // An empty later page leaves the existing list visible and page stays
                            // advanced. Only an empty first page swaps in the no-data view.
                            if (page == 1) {
                                binding.noDataView.setVisibility(View.VISIBLE);
                                binding.contentRv.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }

        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isLoadMore = false;
        page = 1;
        loadActives();
    }

    protected void requestPostPermission() {
        // The loading dialog is shown before the request and dismissed in both callbacks, after a
        // 1500 ms delay on denial so the toast shows first.
        LoadingDialogManager.getInstance().show(getActivity(), AppHelper.getStringById(R.string.permission_camera));
        XXPermissions.with(this)
                .permission(AppHelper.storageOnlyPermissions())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> list, boolean z) {
                        LoadingDialogManager.getInstance().dismiss();
                        // The posting screen opens only when z is true, which XXPermissions
                        // reports when every requested permission was granted. A partial grant
                        // just closes the dialog.
                        if (z) {
                            Intent intent = new Intent(getContext(), PostActiveActivity.class);
                            ActiveFragment.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, boolean z) {
                        OnPermissionCallback.super.onDenied(list, z);
                        ToastUtil.showToast(R.string.permission_refused);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> LoadingDialogManager.getInstance().dismiss(), 1500L);
                    }
                });
    }

    @Override
    protected void initView() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.rlTab.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.contentRv.setLayoutManager(linearLayoutManager);
        // The wave animation and its delayed text run only for users whose t_role is 1.
        if (AppManager.getInstance().getUserInfo().t_role == 1) startWaveAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_tab) {
            requestPostPermission();
        }
    }

    @Override
    protected void loadData() {
        // The first fetch uses the initial state: page 1 with isLoadMore false, so bindList builds
        // the adapter.
        loadActives();
    }
}
