/*
 * Shows the current user's own posts as a paged list, with pull-to-refresh and load-more.
 * onContentAdded sets the title, wires the views and loads page 1. loadActives posts the user id
 * and page number, then merges each reply into activeList, which is handed to the adapter again
 * after every change. The page field is reset to 1 on a refresh and goes up only after a load-more
 * succeeds. A page with fewer than 10 items marks the end of the data.
 */
package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActiveBean;
import com.drametra.langbor.bean.PageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ActiveAdapter3;

import api.ApiUrls2;

import app.util.ScreenUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.chat2.JsonCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;

public class UserSelfActiveActivity extends BaseActivity1 {

    /**
     * Filled in by UserSelfActiveActivity_ViewBinding from the content view.
     */
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * The number of the last page that loaded successfully; load-more asks for this value plus
     * one.
     */
    private int page = 1;
    private ActiveAdapter3 adapter;
    /**
     * All items loaded so far across pages; a refresh clears it and a load-more adds to it.
     */
    private List<ActiveBean> activeList = new ArrayList<>();

    private void initViews() {
        // Turns the title bar's right button into a camera icon that opens PostActiveActivity.
        rightTextView.setBackgroundResource(R.drawable.active_camera);
        rightTextView.setVisibility(View.VISIBLE);
        // Assumes the button sits inside a RelativeLayout; the 15dp right margin is converted to
        // pixels first.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightTextView.getLayoutParams();
        params.rightMargin = ScreenUtils.dpToPx(getApplicationContext(), 15);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PostActiveActivity.class);
                startActivity(intent);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadActives(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page without changing the page field, so after a failed
                // load-more the same page number is requested again.
                loadActives(refreshLayout, false, page + 1);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(linearLayoutManager);
        this.adapter = new ActiveAdapter3(this);
        mContentRv.setAdapter(this.adapter);
    }

    private void loadActives(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        // Both values are packed by RequestParams.buildRequestParams into the single "param" form
        // field.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("page", String.valueOf(page));
        OkHttpUtils.post().url(ApiUrls2.activeListUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse<PageBean<ActiveBean>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Replies that arrive while the activity is finishing are dropped without touching
                // the views.
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(R.string.system_error);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onResponse(BaseResponse<PageBean<ActiveBean>> response, int id) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    if (response.m_object != null){
                        List<ActiveBean> items = response.m_object.data;
                        if (items != null){
                            int curPageSize = items.size();
                            // A refresh resets the page to 1 and replaces the whole list.
                            // Load-more is enabled only if the list is not empty.
                            if (isRefresh){
                                UserSelfActiveActivity.this.page = 1;
                                UserSelfActiveActivity.this.activeList.clear();
                                UserSelfActiveActivity.this.activeList.addAll(items);
                                UserSelfActiveActivity.this.adapter.setActiveList(UserSelfActiveActivity.this.activeList);
                                if (UserSelfActiveActivity.this.activeList.size() > 0){
                                    UserSelfActiveActivity.this.mRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    UserSelfActiveActivity.this.mRefreshLayout.setEnableLoadMore(false);
                                }
                                refreshLayout.finishRefresh();
                                // For example, 10 items leave load-more enabled, while 7 items
                                // fall through to the no-more-data call below.
                                if (curPageSize >= 10){
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            } else {
                                // Only a successful load-more advances the page number.
                                UserSelfActiveActivity.this.page += 1;
                                UserSelfActiveActivity.this.activeList.addAll(items);
                                UserSelfActiveActivity.this.adapter.setActiveList(UserSelfActiveActivity.this.activeList);
                                // A full page ends the loading indicator normally; a short page is
                                // ended by the no-more-data call below.
                                if (curPageSize >= 10){
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            if (curPageSize < 10){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }else{
                        ToastUtil.showToast(R.string.system_error);
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    // A missing reply or a status other than 1 shows a system error and stops the
                    // matching indicator.
                    ToastUtil.showToast(R.string.system_error);
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.my_active);
        initViews();
        loadActives(mRefreshLayout, true, 1);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_user_self_active_layout);
    }
}
