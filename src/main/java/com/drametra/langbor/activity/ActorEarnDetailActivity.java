/*
 * Shows an actor's earnings: a header with avatar, nickname, total and today's gold, above a paged
 * list of earning records. onContentAdded reads actor_id, sets up the refresh listeners and
 * adapter, and for a positive id fires loadActorInfo and the first loadEarnDetails together.
 * loadEarnDetails merges each page into earnList and tracks page the same way for refresh (page 1)
 * and load-more (page + 1), treating fewer than 10 rows as the last page.
 */
package com.drametra.langbor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActorEarnDetailBean;
import com.drametra.langbor.bean.ActorEarnDetailListBean;
import com.drametra.langbor.bean.PageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.adapter.ActorEarnDetailAdapter;

import app.chat2.JsonCallback;

import app.image.GlideImageLoader;

import app.util.ScreenUtils;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 主播收益明细Activity
 */
public class ActorEarnDetailActivity extends BaseActivity1 {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.head_iv)
    ImageView mHeadIv;

    @BindView(R.id.nick_tv)
    TextView mNickTv;

    @BindView(R.id.total_tv)
    TextView mTotalTv;

    @BindView(R.id.today_tv)
    TextView mTodayTv;

    //主播id
    private int actorId;

    /**
     * Last page merged into earnList; a refresh response resets it to 1 and each load-more
     * response raises it by one.
     */
    private int page = 1;

    private ActorEarnDetailAdapter adapter;

    /**
     * Rows of every page loaded so far, passed whole to the adapter after each merge.
     */
    private List<ActorEarnDetailListBean> earnList = new ArrayList<>();

    /**
     * Fetches one page of records for actorId; isRefresh picks between replacing and appending
     * rows, and between finishRefresh and finishLoadMore. Unlike the comment list, a null page
     * object here shows the system error toast, while a null data list only ends the indicator.
     */
    private void loadEarnDetails(final RefreshLayout refreshLayout, final boolean isRefresh, final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("anchorId", String.valueOf(actorId));
        params.put("page", String.valueOf(page));

        OkHttpUtils.post()
                .url(ApiUrls.earnDetailListUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<PageBean<ActorEarnDetailListBean>>>() {

                    @Override
                    public void onResponse(BaseResponse<PageBean<ActorEarnDetailListBean>> response, int id) {
                        // A response that arrives while the activity is finishing is dropped
                        // before any view is touched, and the indicator is left as it is.
                        if(isFinishing()){
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            PageBean<ActorEarnDetailListBean> pageBean = response.m_object;
                            if (pageBean != null) {
                                List<ActorEarnDetailListBean> earnDetailList = pageBean.data;
                                if (earnDetailList != null) {
                                    int size = earnDetailList.size();
                                    if (isRefresh) {
                                        ActorEarnDetailActivity.this.page = 1;
                                        earnList.clear();
                                        earnList.addAll(earnDetailList);
                                        adapter.setEarnDetails(earnList);
                                        // After a refresh, setEnableLoadMore receives whether the refreshed
                                        // list has any rows. An empty first page passes false.
                                        if(earnList.size()>0){
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        refreshLayout.finishRefresh();
                                        // e.g. a refresh returning 4 rows enables load-more above
                                        // and then is marked no-more-data below, while 12 rows
                                        // leave load-more enabled with more to fetch.
                                        if (size >= 10) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // Advances by one per successful load-more rather than
                                        // copying the requested page number.
                                        ActorEarnDetailActivity.this.page++;
                                        earnList.addAll(earnDetailList);
                                        adapter.setEarnDetails(earnList);
                                        if (size >= 10) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    // A short page of under 10 rows, an empty one included, ends
                                    // the list, e.g. 6 rows on page 3 stop further load-more.
                                    if (size < 10) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                ToastUtil.showToast(R.string.system_error);
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        } else {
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

    /**
     * Fills the header from the earnings summary. A failed or null reply leaves the header as laid
     * out, and no error toast is shown.
     */
    private void loadActorInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("anchorId", String.valueOf(actorId));

        OkHttpUtils.post()
                .url(ApiUrls.earnSummaryUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<ActorEarnDetailBean>>() {
                    @Override
                    public void onResponse(BaseResponse<ActorEarnDetailBean> response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ActorEarnDetailBean earnDetail = response.m_object;
                            if (earnDetail != null) {
                                String headImgUrl = earnDetail.t_handImg;
                                if (!TextUtils.isEmpty(headImgUrl)) {
                                    // The avatar is requested at 50dp square converted to pixels
                                    // for this screen's density, e.g. 150px at a density of 3.
                                    int width = ScreenUtils.dpToPx(context, 50f);
                                    int height = ScreenUtils.dpToPx(context, 50f);
                                    GlideImageLoader.loadSized(headImgUrl, mHeadIv, width, height);
                                } else {
                                    // An empty avatar URL falls back to the default head drawable.
                                    mHeadIv.setImageResource(R.drawable.default_head_img);
                                }
                                String nickName = earnDetail.t_nickName;
                                // An empty nickname leaves the view's existing text.
                                if (!TextUtils.isEmpty(nickName)) {
                                    mNickTv.setText(nickName);
                                }

                                // Built as prefix string + raw number + gold suffix with no number
                                // formatting, e.g. prefix + 120 + suffix.
                                String totalText = getResources().getString(R.string.earn_gold_des) + earnDetail.t_devote_value + getResources().getString(R.string.gold_des_one);
                                mTotalTv.setText(totalText);

                                String todayText = getResources().getString(R.string.today_earn_des) + earnDetail.toDay + getResources().getString(R.string.gold_des_one);
                                mTodayTv.setText(todayText);
                            }
                        }
                    }
                });
    }

    /**
     * Wires pull-to-refresh to page 1 and load-more to the page after page, then installs the
     * adapter. It runs before the first load in onContentAdded because the response callback
     * writes to adapter.
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadEarnDetails(refreshlayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadEarnDetails(refreshlayout, false, page + 1);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(layoutManager);
        adapter = new ActorEarnDetailAdapter(this);
        mContentRv.setAdapter(adapter);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.actor_earn_detail_title);

        actorId = getIntent().getIntExtra("actor_id", 0);
        initListeners();

        // A missing or non-positive actor_id skips both requests, leaving an empty list and the
        // layout's own header.
        if (actorId > 0) {
            loadActorInfo();
            LogUtils.logWarning("mActorId=" + actorId);
            loadEarnDetails(mRefreshLayout, true, 1);
        }
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_actor_earn_detail_layout);
    }
}
