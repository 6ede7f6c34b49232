package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.PageBean;
import com.drametra.langbor.bean.RankBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.AppConfig;
import app.adapter.RankAdapter2;
import app.chat2.JsonCallback;
import app.util.RequestParams;

/**
 * One ranking: the first three places on top, the rest (from 4) in RankAdapter2's rows. A row or
 * a top place opens that user's profile. The type comes in the arguments under "type".
 */
public class RankFragment extends BaseFragment {

    /** Sent to the server as queryType (the ordinal). */
    public enum RankFragmentListType {
        Charm, Cost, Invitation
    }

    public static final String RANK_LIST_URL = AppConfig.getBaseUrl() + "app/rank/getRankList.html";
    /** Places asked for: one page of the ranking. */
    private static final int RANK_SIZE = 50;

    private final int[] topIds = {R.id.first_ll, R.id.second_ll, R.id.third_ll};
    protected RecyclerView contentRv;

    public static Bundle arguments(Enum<?> type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        contentRv = view.findViewById(R.id.content_rv);
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        setupAdapter();
    }

    protected Enum<?> getRankType() {
        return (Enum<?>) getArguments().getSerializable("type");
    }

    protected void setupAdapter() {
        RankFragmentListType type = (RankFragmentListType) getRankType();
        RankAdapter2 adapter = new RankAdapter2(getActivity(), type == RankFragmentListType.Cost);
        adapter.setRankType(type);
        adapter.setItemListener(new RankAdapter2.RankItemListener() {
            @Override
            public void onRewardClick(int id, int rankMode) {
                // Rewards show only in rank modes 5 and 6, which this page does not ask for.
            }

            @Override
            public void onItemClick(RankBean rankBean) {
                openProfile(rankBean);
            }
        });
        contentRv.setAdapter(adapter);
    }

    protected void showRows(List<RankBean> rows) {
        ((RankAdapter2) contentRv.getAdapter()).setRankData(rows, 0);
    }

    protected void openProfile(RankBean bean) {
        PersonInfoActivity.start(getActivity(), bean.t_id);
    }

    @Override
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserIdString());
        params.put("queryType", getRankType().ordinal());
        params.put("page", 1);
        params.put("size", RANK_SIZE);
        OkHttpUtils.post().url(RANK_LIST_URL)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<PageBean<RankBean>>>() {
                    @Override
                    public void onResponse(BaseResponse<PageBean<RankBean>> response, int id) {
                        if (getView() == null || response == null || response.m_istatus != 1 || response.m_object == null) {
                            return;
                        }
                        List<RankBean> ranks = response.m_object.data != null ? response.m_object.data : new ArrayList<>();
                        showTop(ranks);
                        showRows(ranks.size() > 3 ? new ArrayList<>(ranks.subList(3, ranks.size())) : new ArrayList<>());
                        findViewById(R.id.empty_tv).setVisibility(ranks.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void showTop(List<RankBean> ranks) {
        for (int i = 0; i < topIds.length; i++) {
            View place = findViewById(topIds[i]);
            if (i >= ranks.size()) {
                place.setVisibility(View.INVISIBLE);
                continue;
            }
            final RankBean bean = ranks.get(i);
            place.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.t_handImg).placeholder(R.drawable.default_head_img)
                    .into((ImageView) place.findViewById(R.id.head_iv));
            ((TextView) place.findViewById(R.id.nick_tv)).setText(bean.t_nickName);
            ((TextView) place.findViewById(R.id.gold_tv)).setText(String.valueOf(bean.gold));
            place.setOnClickListener(v -> openProfile(bean));
        }
    }
}
