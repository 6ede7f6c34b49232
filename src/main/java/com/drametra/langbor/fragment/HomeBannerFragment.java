package com.drametra.langbor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.BannerBean;

import java.util.List;

import app.chat.LocalCache;
import app.util.EmptyUtil;

/**
 * The home tab of ad target "3": the users of its queryType under the first banner the app has
 * cached; a tap on the banner opens its link.
 */
public class HomeBannerFragment extends HomeContentFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_banner;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ImageView bannerIv = view.findViewById(R.id.banner_iv);
        List<BannerBean> banners = LocalCache.getBannerList();
        if (EmptyUtil.isEmptyList(banners)) {
            bannerIv.setVisibility(View.GONE);
            return;
        }
        final BannerBean banner = banners.get(0);
        Glide.with(this).load(banner.t_img_url).into(bannerIv);
        bannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EmptyUtil.isEmptyString(banner.t_link_url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.t_link_url)));
                }
            }
        });
    }
}
