package com.drametra.langbor.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.FansBean;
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
import app.adapter.FansAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;
import app.util.ToastUtil;
import okhttp3.Call;

/**
 * The users who follow the signed-in user (the follow list of type 0), ten a page. A home tab page
 * and a page of MyFollowActivity.
 */
public class FansFragment extends BaseNewFragment<FragmentFollowListBinding> {

    private FansAdapter adapter;
    private final List<FansBean> fansList = new ArrayList<>();
    private int page = 1;

    @Override
    protected void initView() {
        adapter = new FansAdapter(getActivity());
        binding.contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.contentRv.setAdapter(adapter);
        binding.emptyTv.setText(R.string.no_fans);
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
        load(1);
    }

    private void load(final int pageN) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("page", String.valueOf(pageN));
        params.put("type", 0);
        OkHttpUtils.post()
                .url(ApiUrls.MY_FOCUS_LIST)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<PageBean<FansBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                        finish();
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<FansBean>> response, int id) {
                        finish();
                        if (binding == null) return;
                        if (response == null || response.m_istatus != 1 || response.m_object == null) {
                            ToastUtil.showToast(R.string.system_error);
                            return;
                        }
                        List<FansBean> list = response.m_object.data;
                        if (list == null) list = new ArrayList<>();
                        if (pageN == 1) fansList.clear();
                        fansList.addAll(list);
                        page = pageN;
                        adapter.setFansList(fansList);
                        binding.emptyTv.setVisibility(fansList.isEmpty() ? View.VISIBLE : View.GONE);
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
