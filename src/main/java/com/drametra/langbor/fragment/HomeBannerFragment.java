package com.drametra.langbor.fragment;

import android.os.Bundle;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.view.recycle.BannerHolder;

/**
 * The home tab of ad target "3": the users of its queryType under the banner row (a carousel and
 * two side images of the server's banners; a tap opens its link). The carousel turns while the
 * page shows.
 */
public class HomeBannerFragment extends HomeContentFragment {

    private BannerHolder bannerHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_banner;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bannerHolder = new BannerHolder(getActivity(), view);
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerHolder.refresh(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerHolder.refresh(getActivity(), false);
    }
}
