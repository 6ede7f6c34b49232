/*
 * Fetches banner data for the current user once and shows it in a list item: a scrolling carousel
 * with a page indicator, plus up to two side images. refresh drives everything: before the
 * carousel exists it triggers loadBanner, and afterwards it only switches auto-scroll on or off.
 * The network callback stores the response in banner and passes its two lists to setupBanner and
 * setupSideImages. Clicks on carousel pages and side images all go through openLink, which maps a
 * link string to a screen started from the held activity.
 */
package com.drametra.langbor.view.recycle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.CommonWebViewActivity;
import com.drametra.langbor.activity.HelpCenterActivity;
import com.drametra.langbor.activity.InviteActivity;
import com.drametra.langbor.activity.PhoneNaviActivity;
import com.drametra.langbor.activity.RankActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.base.BaseSerializable;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.view.banner.BannerIndicator;
import com.drametra.langbor.view.banner.HorizontalBanner;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;

import app.chat2.JsonCallback;

import app.util.ScreenUtils;
import app.util.RequestParams;


import transform.RoundTransformation;

public class BannerHolder {

    private HorizontalBanner bannerView;
    private BannerIndicator indicator;
    private ImageView leftImage, rightImage;
    /**
     * Set only by setupBanner; non-null means the carousel is set up, which refresh uses to choose
     * between toggling scroll and loading.
     */
    private List<BannerBean> bannerBeans;
    /**
     * Last successful response; once it is non-null, loadBanner never requests again, even if that
     * response's carousel list was empty.
     */
    private Banner banner;
    private Activity activity;

    /**
     * Only looks up the carousel, indicator and two side images in the item view; nothing is
     * loaded until refresh is called.
     */
    public BannerHolder(Activity activity, View itemView) {
        bannerView =itemView.findViewById(R.id.banner);
        indicator =  itemView.findViewById(R.id.indicator);
        leftImage =  itemView.findViewById(R.id.left_iv);
        rightImage =  itemView.findViewById(R.id.right_iv);
        this.activity = activity;
    }

    private void loadBanner(Activity activity){

        if(activity == null || activity.isFinishing()){
            return;
        }

        if(banner != null){
            return;
        }

        // The request sends userId and banner type 0, packed into a single "param" field built by
        // RequestParams.
        Map<String, Object> param = new HashMap<>();
        param.put("userId", AppManager.getInstance().getUserInfo().t_id);
        param.put("t_banner_type", 0);

        OkHttpUtils.post()
                .url(ApiUrls2.BANNER_LIST)
                .addParams("param", RequestParams.buildRequestParams(param))
                .build()
                .execute(new JsonCallback<BaseResponse<Banner>>() {
                    @Override
                    public void onResponse(BaseResponse<Banner> response, int id) {
                        // Checks the captured activity again because the response arrives later,
                        // possibly after the screen has started finishing.
                        if(activity.isFinishing()){
                            return;
                        }
                        // Only status 1 with a payload counts as success; any other response
                        // leaves banner null, so the next refresh requests again.
                        if(response != null && response.m_istatus == 1 && response.m_object != null ){
                                banner = response.m_object;
                                setupBanner(banner.bannerList);
                                setupSideImages(banner.beancurdList);
                        }
                    }
                });
    }

    /**
     * Once the carousel exists, isResume turns auto-scroll on or off; before that the call only
     * loads data and isResume is ignored.
     */
    public final void refresh(Activity activity, boolean isResume) {

        if(bannerBeans != null){
            bannerView.setAutoScroll(isResume);
        }else{
            loadBanner(activity);
        }
    }

    private void setupBanner(List<BannerBean> bannerBeanList) {
        // Runs at most once: an existing carousel or an empty list leaves the views untouched.
        if(bannerBeans != null || bannerBeanList == null || bannerBeanList.size() == 0){
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(bannerView.getContext());
        // The horizontal inset is twice item_space, truncated to int before doubling; e.g. a
        // 1080px screen with item_space 15px gives width 1080 - 30 = 1050, and the height is 95dp
        // converted to pixels.
        int space = (int) bannerView.getContext().getResources().getDimension(R.dimen.item_space) * 2;
        int width = screenWidth - space;
        int height = ScreenUtils.dpToPx(bannerView.getContext(), 95);
        // Stored before setup so the callbacks below can index it by page position.
        bannerBeans = bannerBeanList;
        bannerView.setup(bannerBeanList.size(), new HorizontalBanner.BannerCallback() {
            @Override
            public void onItemClick(int position) {
                BannerBean bean = bannerBeans.get(position);
                openLink(bean.t_link_url);
            }

            @Override
            public void displayImage(ImageView imageView, int position) {
                if(activity.isFinishing()){
                    return;
                }
                BannerBean bannerBean = bannerBeans.get(position);
                // override limits the decoded size to the carousel area, and CenterCrop runs
                // before the rounding of 6, so the corners are rounded on the cropped image.
                Glide.with(imageView.getContext())
                        .load(bannerBean.t_img_url)
                        .placeholder(R.drawable.default_back)
                        .override(width,height)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundTransformation(6))
                        .into(imageView);
            }

            @Override
            public void onPageSelected(int position) {
                if(indicator != null){
                    indicator.setCurrentIndicator(position);
                }
            }
        });

        // Auto-scroll starts right after setup; later refresh calls toggle it.
        bannerView.setAutoScroll(true);

        if(indicator != null){
            indicator.setIndicatorCount(bannerBeans.size());
        }
    }

    /**
     * 旁边的广告图
     */
    private void setupSideImages(List<BannerBean> sideList) {
        // An empty or missing list hides the whole container that holds both side images.
        if(sideList == null || sideList.size() == 0){
            ((View)leftImage.getParent()).setVisibility(View.GONE);
            return;
        }
        ((View)leftImage.getParent()).setVisibility(View.VISIBLE);
        // Only the first two entries are shown; any further ones are ignored.
        final BannerBean first = sideList.get(0);
        Glide.with(leftImage.getContext())
                .load(first.t_img_url)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundTransformation(6))
                .into(leftImage);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(first.t_link_url);
            }
        });

        if(sideList.size() > 1){
            final BannerBean second = sideList.get(1);
            Glide.with(rightImage.getContext())
                    .load(second.t_img_url)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundTransformation(6))
                    .into(rightImage);
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(second.t_link_url);
                }
            });
        }else{
            // With a single entry, the right image is cleared and its click is removed, so an
            // earlier image or click target does not linger.
            rightImage.setImageResource(0);
            rightImage.setOnClickListener(null);
        }
    }

    /**
     * Maps a link to a destination by substring, in this order: anything containing "http" opens
     * the web view titled with the app name; otherwise the first matching keyword picks a native
     * screen. A link containing both "http" and "Rank" opens the web view. Empty or unmatched
     * links do nothing.
     */
    private void openLink(final String url) {

        if(TextUtils.isEmpty(url)){
            return;
        }

        if(url.contains("http")){ //跳转到webview
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("title",activity.getResources().getString(R.string.app_name));
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }else if(url.contains("InviteEarn")){
            Intent intent = new Intent(activity, InviteActivity.class);
            activity.startActivity(intent);
        }else if(url.contains("PhoneNavi")){
            Intent intent = new Intent(activity, PhoneNaviActivity.class);
            activity.startActivity(intent);
        }else if(url.contains("HelpCenter")){
            Intent intent = new Intent(activity, HelpCenterActivity.class);
            activity.startActivity(intent);
        }else if(url.contains("Rank")){
            Intent intent = new Intent(activity, RankActivity.class);
            activity.startActivity(intent);
        }
    }


    /**
     * Response payload: bannerList feeds the carousel and beancurdList feeds the side images.
     */
    private static class Banner extends BaseSerializable {

        public List<BannerBean> bannerList;
        public List<BannerBean> beancurdList;
    }
}
