package com.drametra.langbor.activity.wisdom;

import android.view.View;

import com.drametra.langbor.databinding.ActivityCouserListBinding;

import java.util.List;

import app.adapter.BaseItemAdapter;
import app.chat2.CallbackAdapter;
import app.chat2.PagedCallback;
import app.chat2.PagedListenerAdapter;
import app.util.ToastUtil;

/**
 * The pages of a course list screen (activity_couser_list): pull refreshes, load-more adds the next
 * page, the "no data" view shows while the list is empty. Made as an anonymous subclass, so that
 * PagedCallback reads the item type.
 */
class CourseListPages<E> extends PagedCallback<E> {

    private final ActivityCouserListBinding binding;
    private final List<E> items;
    private final BaseItemAdapter adapter;

    CourseListPages(String api, ActivityCouserListBinding binding, List<E> items, BaseItemAdapter adapter) {
        this.binding = binding;
        this.items = items;
        this.adapter = adapter;
        setApi(api);
        setListener(new CallbackAdapter(binding.refreshLayout));
        binding.refreshLayout.setOnRefreshListener(new PagedListenerAdapter(this));
        binding.refreshLayout.setOnLoadMoreListener(new PagedListenerAdapter(this));
    }

    @Override
    public void onDataLoaded(List<E> data, boolean isRefresh) {
        // A first page replaces the list; a later one adds to it.
        if (isRefresh) {
            items.clear();
        }
        items.addAll(data);
        adapter.notifyDataSetChanged();
        binding.noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        binding.refreshLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onErrorMessage(String message) {
        ToastUtil.showToastMessage(message);
    }
}
