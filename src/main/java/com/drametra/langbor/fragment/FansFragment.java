package com.drametra.langbor.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.FansBean;
import com.drametra.langbor.databinding.FragmentFollowListBinding;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.adapter.FansAdapter;
import app.chat2.CallbackAdapter;
import app.chat2.PagedCallback;
import app.chat2.PagedListenerAdapter;
import app.util.ToastUtil;

/**
 * The users who follow the signed-in user (the follow list of type 0), ten a page. A home tab page
 * and a page of MyFollowActivity.
 */
public class FansFragment extends BaseNewFragment<FragmentFollowListBinding> {

    private FansAdapter adapter;
    private final List<FansBean> fansList = new ArrayList<>();
    private PagedCallback<FansBean> pages;

    @Override
    protected void initView() {
        adapter = new FansAdapter(getActivity());
        binding.contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.contentRv.setAdapter(adapter);
        binding.emptyTv.setText(R.string.no_fans);
        pages = new PagedCallback<FansBean>() {
            @Override
            public void onDataLoaded(List<FansBean> data, boolean isRefresh) {
                if (binding == null) return;
                if (isRefresh) fansList.clear();
                fansList.addAll(data);
                adapter.setFansList(fansList);
                binding.emptyTv.setVisibility(fansList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorMessage(String message) {
                ToastUtil.showToast(R.string.system_error);
            }
        };
        pages.setApi(ApiUrls.MY_FOCUS_LIST);
        pages.addParam("type", 0);
        pages.setListener(new CallbackAdapter(binding.refreshLayout));
        binding.refreshLayout.setOnRefreshListener(new PagedListenerAdapter(pages));
        binding.refreshLayout.setOnLoadMoreListener(new PagedListenerAdapter(pages));
    }

    @Override
    protected void loadData() {
        pages.refresh();
    }

    @Override
    public void onClick(View view) {
    }
}
