/*
 * Base class for paged list screens built on BaseActivity1. The content view comes from
 * activity_base_page, which provides a RecyclerView, a SmartRefreshLayout and an empty-state text.
 * onContentAdded first creates the page loader, then connects refresh and load-more gestures to it
 * and installs the layout manager and adapter. Subclasses supply the loader, the adapter and the
 * page tag. The empty text is shown whenever the adapter reports a full change with zero items.
 */
package com.drametra.langbor.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drametra.langbor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Locale;

import app.locale.LocaleContextWrapper;

import app.chat2.PagedListenerAdapter;
import app.chat2.PagedCallback;
import app.chat2.CallbackAdapter;

public abstract class BasePageActivity<T> extends BaseActivity1 {

    @BindView(R.id.content_rv)
    protected RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_tv)
    protected TextView emptyTv;

    protected RecyclerView.Adapter adapter;
    protected PagedCallback pageLoader;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, Locale.getDefault().getLanguage()));
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_base_page);
    }

    @Override
    protected void onContentAdded() {
        // Must run before setupRecyclerView, which builds its PagedListenerAdapter from
        // pageLoader; in the reverse order that adapter would get null.
        initPageLoader();
        setupRecyclerView();
        if (emptyTv != null) {
            emptyTv.setText(getEmptyText());
            // Hidden until the adapter first reports a change.
            emptyTv.setVisibility(View.GONE);
        }
    }

    protected void setupRecyclerView() {
        // 设置刷新控件
        PagedListenerAdapter listenerAdapter = new PagedListenerAdapter(pageLoader);
        mRefreshLayout.setOnRefreshListener(listenerAdapter);
        mRefreshLayout.setOnLoadMoreListener(listenerAdapter);
        // 设置适配器
        mContentRv.getItemAnimator().setChangeDuration(0);
        mContentRv.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        mContentRv.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (emptyTv != null) {
                    emptyTv.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    protected void initPageLoader() {
        pageLoader = createPageLoader();
        // The subclass's page tag becomes the loader's api value.
        pageLoader.setApi(getPageTag());

        // Loader results are reported through a CallbackAdapter that wraps the refresh layout.
        pageLoader.setListener(new CallbackAdapter(mRefreshLayout));
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Empty by default; override it to show a message for an empty list.
     */
    protected String getEmptyText() {
        return "";
    }

    public abstract PagedCallback createPageLoader();

    public abstract RecyclerView.Adapter createAdapter();

    public abstract String getPageTag();

}
