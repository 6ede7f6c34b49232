package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The rankings page (home tab target "12", and RankActivity's content): charm (gold earned),
 * wealth (gold spent) and invitations, one tab each. A ranking loads when its tab shows.
 */
public class RankGroupFragment extends BaseFragment {

    private final int[] titles = {R.string.rank_charm, R.string.rank_cost, R.string.rank_invitation};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_group;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ViewPager pager = view.findViewById(R.id.content_vp);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Fragment page;
                if (position == 2) {
                    page = new RankFragment1();
                    page.setArguments(RankFragment.arguments(RankFragment1.RankListType.Invitation));
                } else {
                    page = new RankFragment();
                    page.setArguments(RankFragment.arguments(RankFragment.RankFragmentListType.values()[position]));
                }
                return page;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }
}
