/*
 * Configures the recommend fragment's banner view: indicator drawables and centring, page click
 * handling, pages built by BannerHolder, looping and autoplay. setFragment must run first, and the
 * fragment's binding must be a FragmentRecommendListBinding or the casts throw.
 */
package app.update;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModel;

import app.holder.ViewHolderFactory;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.databinding.FragmentRecommendListBinding;
import com.drametra.langbor.fragment.wisdom.RecommendFragment;
import com.drametra.langbor.view.BannerHolder;

import java.util.List;

public class BannerViewModel extends ViewModel {
    /**
     * Public, and null until setFragment is called.
     */
    public RecommendFragment fragment;

    public void setupBanner(List<BannerBean> banners) {
        ((FragmentRecommendListBinding) fragment.binding).myBanner.setIndicatorRes(R.drawable.banner_indicator_point_unselected, R.drawable.about_shape_indicor);
        ((FragmentRecommendListBinding) fragment.binding).myBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The position indexes the same banners list passed to setPages, so that list
                // should not change afterwards; its link is passed to TeachingActivity under the
                // extra key id.
                String url = banners.get(position).t_link_url;
                Intent intent = new Intent(fragment, TeachingActivity.class);
                intent.putExtra("id", url);
                fragment.startActivity(intent);
            }
        });

        ((FragmentRecommendListBinding) fragment.binding).myBanner.setIndicatorVisible(true);
        ((FragmentRecommendListBinding) fragment.binding).myBanner.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        ((FragmentRecommendListBinding) fragment.binding).myBanner.setTag("");
        ((FragmentRecommendListBinding) fragment.binding).myBanner.setPages(banners, new ViewHolderFactory<BannerHolder>() {
            @Override
            public BannerHolder createViewHolder() {
                return new BannerHolder();
            }
        }
        );
        ((FragmentRecommendListBinding) fragment.binding).myBanner.setCanLoop(true);
        // 开始轮播
        ((FragmentRecommendListBinding) fragment.binding).myBanner.start();
    }

    public void setFragment(RecommendFragment fragment) {
        this.fragment = fragment;
    }
}
