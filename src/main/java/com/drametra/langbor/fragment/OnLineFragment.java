/*
 * Lists online users page by page from the online-user endpoint, sending the actor id and the page
 * number. The first load and each pull-to-refresh request page 1 and replace the list. Load-more
 * requests page + 1 and appends the results, and page only advances when that reply carries data.
 * A tap on a user is forwarded to the OnSendClickListener set through setListener, if there is
 * one.
 */
package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.bean.SendBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.OnlineUserAdapter;
import app.chat2.JsonCallback;
import app.util.RequestParams;

import api.ApiUrls2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

public class OnLineFragment extends BaseFragment {
    /**
     * Number of the last page whose data has been shown; it is the base that load-more adds one
     * to.
     */
    private int page = 1;
    private List<SendBean> sendBeans = new ArrayList<>();
    private OnlineUserAdapter adapter;
    private OnSendClickListener listener;
    /**
     * Sent as userId; it stays 0 if the fragment has no arguments or no "actor_id" entry.
     */
    private int actorId;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_recycler_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.content_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestPage(refreshLayout, true, 1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with page 1 this requests page 2, and page becomes 2 only once that
                // reply brings data.
                requestPage(refreshLayout, false, page + 1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OnlineUserAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnlineUserAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(SendBean bean) {
                // Clicks are dropped when no listener has been set.
                if (listener != null) {
                    listener.onSendClick(bean);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            actorId = bundle.getInt("actor_id");
        }
        // Uses the refreshLayout field, so it relies on initView having run first to set it.
        requestPage(refreshLayout, true, 1);
    }

    /**
     * isRefresh chooses both how results are merged (replace or append) and which finish call
     * stops the spinner.
     */
    private void requestPage(RefreshLayout refreshLayout, boolean isRefresh, int nextPage) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(actorId));
        params.put("page", String.valueOf(nextPage));
        // The parameter map is encoded by RequestParams into a single "param" form field.
        OkHttpUtils.post().url(ApiUrls2.ONLINE_USER_LIST)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<PageBean<SendBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error ends the refresh or load-more, and page stays as it was.
                        super.onError(call, e, id);
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<SendBean>> response, int id) {
                        // A null reply, an m_istatus other than 1 or a null page or data list
                        // leaves the list unchanged. It calls finishRefresh for a pull or
                        // finishLoadMore for load-more.
                        if (response != null && response.m_istatus == 1) {
                            PageBean<SendBean> pageBean = response.m_object;
                            if (pageBean != null && pageBean.data != null) {
                                List<SendBean> datas = pageBean.data;
                                if (datas != null) {
                                    int size = datas.size();
                                    if (isRefresh) {
                                        page = 1;
                                        sendBeans.clear();
                                        sendBeans.addAll(datas);
                                        adapter.setUsers(sendBeans);
                                        refreshLayout.finishRefresh();
                                        // A page of 10 or more counts as full. For example, 10
                                        // items on a pull call setEnableLoadMore(true), while 7 items
                                        // call finishLoadMoreWithNoMoreData instead.
                                        if (size >= 10) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // For example, page 2 with 4 items moves page to 3,
                                        // appends the items, and then hits the no-more-data branch
                                        // below.
                                        page++;
                                        sendBeans.addAll(datas);
                                        adapter.setUsers(sendBeans);
                                        if (size >= 10) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    // A short page means the list is complete, so load-more stops
                                    // until a later pull re-enables it with a full page.
                                    if (size < 10) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            } else {
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * May be set before or after the view exists; it is only read when a user is tapped.
     */
    public void setListener(OnSendClickListener listener) {
        this.listener = listener;
    }

    public interface OnSendClickListener {
        void onSendClick(SendBean sendBean);
    }
}
