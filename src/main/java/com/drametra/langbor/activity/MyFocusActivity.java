/*
 * Lists the users the current user follows, in pages, with pull-to-refresh and load-more.
 * loadFocus posts one page request, and its fresh flag decides whether the result replaces or
 * extends focusList and which refresh indicator it closes. The page field holds the last page that
 * loaded successfully and changes only inside a successful response. Each onResume reloads page 1,
 * so the list is rebuilt whenever the screen returns to the front.
 */
package com.drametra.langbor.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.FocusBean;
import com.drametra.langbor.bean.PageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.FocusListAdapter;

import api.ApiUrls;

import app.util.RequestParams;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.chat2.JsonCallback;

import okhttp3.Call;

/**
 * 我关注
 */
public class MyFocusActivity extends BaseActivity1 {
    /**
     * These view fields are filled by MyFocusActivity_ViewBinding.
     */
    @BindView(value = R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(value = R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(value = R.id.no_focus_tv)
    TextView mNoFocusTv;
    private FocusListAdapter focusAdapter;
    private List<FocusBean> focusList = new ArrayList<>();
    /**
     * The last page that loaded; load-more asks for page + 1.
     */
    private int page = 1;

    private void setupRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always asks for page 1 and sets fresh, so the reply replaces the list.
                loadFocus(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page itself is not changed here. If the request fails, the next load-more asks
                // for the same page again.
                loadFocus(refreshLayout, false, page + 1);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(layoutManager);
        focusAdapter = new FocusListAdapter(this);
        mContentRv.setAdapter(focusAdapter);
    }

    /**
     * refreshLayout is whichever layout started the load; onResume passes mRefreshLayout.
     */
    private void loadFocus(final RefreshLayout refreshLayout, final boolean fresh, final int pageN) {
        Map params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("page", String.valueOf(pageN));
        // All parameters are encoded by RequestParams into a single "param" form field.
        OkHttpUtils.post()
                .url(ApiUrls.MY_FOCUS_LIST)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<PageBean<FocusBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                        // The fresh flag picks which call ends the gesture: finishRefresh after a
                        // refresh, finishLoadMore after a load more.
                        if (fresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<FocusBean>> response, int id) {
                        // m_istatus 1 means success; any other status, or no response, shows a
                        // system error.
                        if (response != null && response.m_istatus == 1) {
                            PageBean<FocusBean> pageBean = response.m_object;
                            // A missing page or missing data only closes the indicator and leaves
                            // the list unchanged.
                            if (pageBean == null || pageBean.data == null) {
                                if (fresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            if (pageBean != null) {
                                List<FocusBean> list = pageBean.data;
                                if (list != null) {
                                    int size = list.size();
                                    if (fresh) {
                                        // A fresh load resets page to 1 and replaces every row.
                                        page = 1;
                                        focusList.clear();
                                        focusList.addAll(list);
                                        focusAdapter.setFocusList(focusList);
                                        // The empty-state text is updated only on a fresh load,
                                        // not on load-more.
                                        if (focusList.size() > 0) {
                                            mNoFocusTv.setVisibility(View.GONE);
                                        } else {
                                            mNoFocusTv.setVisibility(View.VISIBLE);
                                        }
                                        refreshLayout.finishRefresh();
                                        // A full page of 10 or more items calls setEnableLoadMore(true).
                                        // Fewer items fall through to finishLoadMoreWithNoMoreData below.
                                        if (size >= 10) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // For example, after page 2 arrives page becomes 2, and
                                        // the next load-more asks for 3.
                                        page++;
                                        focusList.addAll(list);
                                        focusAdapter.setFocusList(focusList);
                                        if (size >= 10) {
                                            // A full page closes load-more normally; a shorter
                                            // page is handled by the size < 10 check below.
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    // This applies to refresh and load-more alike. A page of 7
                                    // items, for example, calls finishLoadMoreWithNoMoreData.
                                    if (size < 10) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.system_error);
                            if (fresh) {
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
        setTitle(R.string.focus);
        // setupRefresh attaches the listeners and creates focusAdapter, which loadFocus needs when
        // a reply arrives.
        setupRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen fetches page 1 again, replacing the list and resetting page.
        loadFocus(mRefreshLayout, true, 1);
    }

    @Override
    protected View getContentView() {
        // Content layout passed to BaseActivity1.
        return inflate(R.layout.activity_my_focus_layout);
    }
}
