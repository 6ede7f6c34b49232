package com.drametra.langbor.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.FocusBean;
import com.drametra.langbor.databinding.FragmentFollowListBinding;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.adapter.FocusAdapter;
import app.chat2.CallbackAdapter;
import app.chat2.PagedCallback;
import app.chat2.PagedListenerAdapter;
import app.util.ToastUtil;

/**
 * The users the signed-in user follows (argument "type" 1, the default) or the mutual follows
 * (type 2), ten a page. A home tab page and a page of MyFollowActivity.
 */
public class FocusFragment extends BaseNewFragment<FragmentFollowListBinding> {

    private FocusAdapter adapter;
    private final List<FocusBean> focusList = new ArrayList<>();
    private PagedCallback<FocusBean> pages;

    @Override
    protected void initView() {
        adapter = new FocusAdapter(this);
        binding.contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.contentRv.setAdapter(adapter);
        binding.emptyTv.setText(R.string.no_focus);
        pages = new PagedCallback<FocusBean>() {
            @Override
            public void onDataLoaded(List<FocusBean> data, boolean isRefresh) {
                if (binding == null) return;
                if (isRefresh) focusList.clear();
                focusList.addAll(data);
                adapter.setItems(focusList);
                binding.emptyTv.setVisibility(focusList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorMessage(String message) {
                ToastUtil.showToast(R.string.system_error);
            }
        };
        pages.setApi(ApiUrls.MY_FOCUS_LIST);
        pages.addParam("type", getArguments() != null ? getArguments().getInt("type", 1) : 1);
        pages.setListener(new CallbackAdapter(binding.refreshLayout));
        binding.refreshLayout.setOnRefreshListener(new PagedListenerAdapter(pages));
        binding.refreshLayout.setOnLoadMoreListener(new PagedListenerAdapter(pages));
    }

    @Override
    protected void loadData() {
        refreshData();
    }

    /** Reloads the first page (after a follow toggle in a row). */
    public void refreshData() {
        pages.refresh();
    }

    @Override
    public void onClick(View view) {
    }
}
