package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.bean.GirlListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;

import app.adapter.BaseItemAdapter;
import app.adapter.CommonViewHolder;
import app.chat2.CallbackAdapter;
import app.chat2.PagedCallback;
import app.chat2.PagedListenerAdapter;

/**
 * A home tab listing users from NEARBY_QUERY_LIST in a paged two-column grid, by the queryType
 * argument (and t_city when set). Subclasses choose the layout (it holds refreshLayout, content_rv
 * and empty_tv), set more params through requestHelper and reload through pageLoader; a row opens
 * the user's profile.
 */
public class HomeContentFragment extends BaseFragment {

    protected final List<GirlListBean> items = new ArrayList<>();
    protected SmartRefreshLayout refreshLayout;
    protected TextView emptyTv;
    protected RecyclerView.Adapter adapter;
    protected PageLoader pageLoader;
    protected RequestHelper requestHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_content;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyTv = view.findViewById(R.id.empty_tv);
        pageLoader = new PageLoader();
        pageLoader.setApi(ApiUrls2.NEARBY_QUERY_LIST);
        pageLoader.setListener(new CallbackAdapter(refreshLayout));
        requestHelper = new RequestHelper();
        if (getArguments() != null && getArguments().getString("queryType") != null) {
            requestHelper.putParam("queryType", getArguments().getString("queryType"));
        }
        PagedListenerAdapter listenerAdapter = new PagedListenerAdapter(pageLoader);
        refreshLayout.setOnRefreshListener(listenerAdapter);
        refreshLayout.setOnLoadMoreListener(listenerAdapter);
        RecyclerView contentRv = view.findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = createAdapter(items);
        if (adapter instanceof BaseItemAdapter) {
            ((BaseItemAdapter) adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    PersonInfoActivity.launch(getContext(), items.get(position).t_id);
                }
            });
        }
        contentRv.setAdapter(adapter);
        setupListeners();
    }

    /**
     * Wires the subclass's own controls; called once the list and its loader exist.
     */
    protected void setupListeners() {
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A subclass may have started the first page already (from setupListeners).
        if (items.isEmpty() && !pageLoader.isLoading()) {
            requestHelper.showLoading();
            requestHelper.refresh();
        }
    }

    protected RecyclerView.Adapter createAdapter(final List<GirlListBean> users) {
        return new BaseItemAdapter(getContext(), users) {
            @Override
            public void bindItem(CommonViewHolder holder, int position) {
                GirlListBean user = users.get(position);
                holder.findTextView(R.id.name_tv).setText(user.t_nickName);
                holder.findTextView(R.id.city_tv).setText(user.t_city);
                Glide.with(getContext()).load(user.t_cover_img).placeholder(R.drawable.default_head)
                        .into(holder.findImageView(R.id.head_iv));
            }

            @Override
            public int getLayoutRes(int viewType) {
                return R.layout.item_girl_recycler_grid_layout_change;
            }
        };
    }

    /**
     * The list's paged loader: page 0 (load type 0) replaces the rows, later pages (load type 1)
     * add to them.
     */
    protected class PageLoader extends PagedCallback<GirlListBean> {
        private int loadType;

        public void setLoadType(int loadType) {
            this.loadType = loadType;
        }

        /** Drops a request under way and loads the first page again. */
        public void reset() {
            cancelRequest();
            setPage(0);
            refresh();
        }

        @Override
        public void refresh() {
            if (!isLoading()) {
                loadType = 0;
            }
            super.refresh();
        }

        @Override
        public void loadMore() {
            loadType = 1;
            super.loadMore();
        }

        @Override
        public void onDataLoaded(List<GirlListBean> data, boolean isRefresh) {
            if (getView() == null) {
                return;
            }
            if (loadType == 0) {
                items.clear();
            }
            items.addAll(data);
            adapter.notifyDataSetChanged();
            emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onErrorMessage(String message) {
            if (getView() != null) {
                emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** The list's request: its params, the loading state and a reload. */
    protected class RequestHelper {

        public void putParam(String key, String value) {
            pageLoader.addParam(key, value);
        }

        public Map<String, Object> getParams() {
            return pageLoader.getParams();
        }

        public void showLoading() {
            emptyTv.setVisibility(View.GONE);
            refreshLayout.autoRefreshAnimationOnly();
        }

        public void refresh() {
            pageLoader.refresh();
        }
    }
}
