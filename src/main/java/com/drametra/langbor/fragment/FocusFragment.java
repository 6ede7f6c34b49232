package com.drametra.langbor.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.FocusBean;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.databinding.FragmentFollowListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.adapter.FocusAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;
import okhttp3.Call;

/**
 * The users the signed-in user follows (argument "type" 1, the default) or the mutual follows
 * (type 2), ten a page. A home tab page and a page of MyFollowActivity.
 */
public class FocusFragment extends BaseNewFragment<FragmentFollowListBinding> {

    private FocusAdapter adapter;
    private final List<FocusBean> focusList = new ArrayList<>();
    private int page = 1;

    @Override
    protected void initView() {
        adapter = new FocusAdapter(this);
        binding.contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.contentRv.setAdapter(adapter);
        binding.emptyTv.setText(R.string.no_focus);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(1);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load(page + 1);
            }
        });
    }

    @Override
    protected void loadData() {
        refreshData();
    }

    /** Reloads the first page (after a follow toggle in a row). */
    public void refreshData() {
        load(1);
    }

    private void load(final int pageN) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("page", String.valueOf(pageN));
        params.put("type", getArguments() != null ? getArguments().getInt("type", 1) : 1);
        OkHttpUtils.post()
                .url(ApiUrls.MY_FOCUS_LIST)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<PageBean<FocusBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                        finish();
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<FocusBean>> response, int id) {
                        finish();
                        if (binding == null) return;
                        if (response == null || response.m_istatus != 1 || response.m_object == null) {
                            ToastUtil.showToast(R.string.system_error);
                            return;
                        }
                        List<FocusBean> list = response.m_object.data;
                        if (list == null) list = new ArrayList<>();
                        if (pageN == 1) focusList.clear();
                        focusList.addAll(list);
                        page = pageN;
                        adapter.setItems(focusList);
                        binding.emptyTv.setVisibility(focusList.isEmpty() ? View.VISIBLE : View.GONE);
                        binding.refreshLayout.setEnableLoadMore(list.size() >= 10);
                    }
                });
    }

    private void finish() {
        if (binding == null) return;
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
    }
}
