package com.drametra.langbor.fragment;

import com.drametra.langbor.bean.RankBean;

import java.util.List;

import app.adapter.RankInvitationAdapter;

/**
 * The invitation ranking: users by how many users they invited, with RankInvitationAdapter's
 * rows (masked names, no ID).
 */
public class RankFragment1 extends RankFragment {

    /** Sent to the server as queryType, numbered as RankFragment's types. */
    public enum RankListType {
        Charm, Cost, Invitation
    }

    @Override
    protected void setupAdapter() {
        RankInvitationAdapter adapter = new RankInvitationAdapter(getActivity(), false);
        adapter.setRankType((RankListType) getRankType());
        adapter.setItemListener(new RankInvitationAdapter.RankItemListener() {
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

    @Override
    protected void showRows(List<RankBean> rows) {
        ((RankInvitationAdapter) contentRv.getAdapter()).setRankData(rows, 0);
    }
}
