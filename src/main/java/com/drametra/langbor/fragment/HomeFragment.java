/*
 * Builds the home screen's tab pager from a list of ad entries, taken from the local cache or
 * fetched from the ad-table endpoint, where each entry's target code picks the child fragment for
 * its page. loadData or a successful loadAds response feeds setupAdPages, which turns entries into
 * tab items and hands them to a pager adapter linked to the tab strip. The adLoaded flag stops the
 * pages from being built a second time and decides whether the retry text reloads. A separate
 * bobbing button, shown only for some user types, runs a chain: slide it away, post the
 * operate-top request, then slide it back with an icon and animation chosen by the result.
 */
package com.drametra.langbor.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.SearchActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseFragment;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AdBean;
import com.drametra.langbor.fragment.near.DistanceFragment;
import com.drametra.langbor.fragment.wisdom.PartryFragment;
import com.drametra.langbor.view.tab.TabPagerLayout3;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.pager.HomePagerAdapter;
import app.pager.TabItem;
import app.pager.TabItemBuilder;
import app.pager.TabItemListener;

import api.ApiUrls2;

import app.chat.LocalCache;

import app.chat2.JsonCallback;

import app.util.EmptyUtil;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {

    private ViewPager contentPager;
    private TabPagerLayout3 tabLayout;
    private TextView retryText;
    /**
     * Set once pages have been built from a non-empty list; the retry click and a late network
     * response both check it so neither builds the pages again.
     */
    private boolean adLoaded;
    public List<AdBean> adList;
    public LinearLayout backgroundLayout;
    public View operateTopView;
    /**
     * Kept so onDestroyView can cancel the bob animation, which repeats without end.
     */
    private ObjectAnimator operateTopAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        // The animator is infinite, so it is cancelled here before the view goes away and the
        // reference is dropped.
        if (operateTopAnimator != null) {
            operateTopAnimator.cancel();
            operateTopAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        contentPager = (ViewPager) parentView.findViewById(R.id.content_vp);
        tabLayout = (TabPagerLayout3) parentView.findViewById(R.id.home_one_labels_ll);
        retryText = (TextView) parentView.findViewById(R.id.retry_tv);
        backgroundLayout = (LinearLayout) parentView.findViewById(R.id.ll_bg_home);
        operateTopView = parentView.findViewById(R.id.operate_top_iv);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only reloads while no pages have been built yet.
                if (!adLoaded) {
                    loadAds();
                }
            }
        });
        parentView.findViewById(R.id.category_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        // Visibility and click handling of the top button are decided once per view creation, from
        // the user info at that time.
        updateOperateTopButton();
    }

    @Override
    protected void loadData() {
        super.loadData();
        LogUtils.logMessage("******************HomeFragment********************");
        // The cached list is used first; only when EmptyUtil finds it empty does a network request
        // run.
        adList = LocalCache.getAdList();
        if (EmptyUtil.isEmptyList(adList)) {
            loadAds();
        } else {
            adLoaded = true;
            setupAdPages();
        }
    }

    /**
     * 解析广告数据，设置
     */
    private void setupAdPages() {
        // tabIndex counts only entries that became tabs, so it equals the page position; e.g.
        // entries with targets "x" then "9" give one tab and defaultChecked 0, because "x" is
        // skipped without advancing tabIndex.
        List<TabItem> mTabItemList = new ArrayList<>();
        int tabIndex = 0, defaultChecked = 0;
        TabItemBuilder itemBuilder;
        TabItemListener itemListener;
        Bundle bundle;
        for (AdBean item : adList) {
            itemBuilder = TabItemBuilder.create();
            // Codes 0 to 3 pass the code itself as queryType, so one content fragment class can
            // serve several lists; codes 4 and up choose a fragment with no arguments.
            if ("0".equals(item.t_ad_table_target)) {
                bundle = new Bundle();
                bundle.putString("queryType", "0");
                itemBuilder.setFragment(HomeContentFragment.class).setArguments(bundle);
            } else if ("1".equals(item.t_ad_table_target)) {
                bundle = new Bundle();
                bundle.putString("queryType", "1");
                itemBuilder.setFragment(HomeLabelFragment1.class).setArguments(bundle);
            } else if ("2".equals(item.t_ad_table_target)) {
                bundle = new Bundle();
                bundle.putString("queryType", "2");
                itemBuilder.setFragment(HomeContentFragment.class).setArguments(bundle);
            } else if ("3".equals(item.t_ad_table_target)) {
                bundle = new Bundle();
                bundle.putString("queryType", "3");
                itemBuilder.setFragment(HomeBannerFragment.class).setArguments(bundle);
            } else if ("4".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(FansFragment.class);
            } else if ("5".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(FocusFragment.class);
            } else if ("6".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(VideoFragment.class);
            } else if ("7".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(DistanceFragment.class);
            } else if ("8".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(RandomChatFragment.class);
            } else if ("9".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(HomeLabelFragment.class);
                // The tab for code 9 becomes the initially shown page; if several entries carry 9,
                // the last one wins.
                defaultChecked = tabIndex;
            } else if ("10".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(PartryFragment.class);
            } else if ("11".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(MansionManFragment.class);
            } else if ("12".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(RankGroupFragment.class);
            } else if ("13".equals(item.t_ad_table_target)) {
                itemBuilder.setFragment(PartryFragment.class);
            } else if (!TextUtils.isEmpty(item.t_ad_table_target) && item.t_ad_table_target.startsWith("http")) {
                bundle = new Bundle();
                bundle.putString("url", item.t_ad_table_target);
                itemBuilder.setFragment(WebFragment.class).setArguments(bundle);
            }
            // Only valid builders become tabs, each with the entry name as title and its own
            // listener bound to the tab strip.
            if (itemBuilder.isValid()) {
                itemListener = new TabItemListener(tabLayout);
                itemBuilder.setTitle(item.t_ad_table_name);
                itemBuilder.setListener(itemListener);
                mTabItemList.add(itemBuilder.build());
                tabIndex++;
            }
        }
        // Pages use the child fragment manager so they are nested under this fragment; pages are
        // added before the tab strip is linked to the pager.
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), contentPager, this);
        pagerAdapter.addPages(defaultChecked, mTabItemList);
        tabLayout.setupWithViewPager(contentPager);
        // The pager may have been hidden by an earlier failed load, so it is shown again here.
        contentPager.setVisibility(View.VISIBLE);
    }

    private void loadAds() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = "";
        // Traditional Chinese locales are sent as "TW"; every other locale sends its lowercase
        // language code, e.g. en_US sends "en".
        if ("TW".equals(country) || "zh_CN_#Hant".equals(locale.toString()) || "HK".equals(locale.getCountry())) {
            language = "TW";
        } else {
            language = locale.getLanguage().toLowerCase();
        }
        // The retry text is hidden while the request runs; an error or an empty result shows it
        // again and hides the pager.
        retryText.setVisibility(View.GONE);
        // Only the first page of up to 100 entries is requested.
        OkHttpUtils.get().url(ApiUrls2.AD_TABLE_LIST).
                addParams("userId", "" + AppManager.getInstance().getUserInfo().t_id).
                addParams("type", "2").
                addParams("to", "" + language).
                addParams("page", "1").
                addParams("size", "100").
                build().execute(new JsonCallback<BaseResponse<List<AdBean>>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                retryText.setVisibility(View.VISIBLE);
                contentPager.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(BaseResponse<List<AdBean>> response, int id) {
                // Responses that arrive after the activity is gone or finishing are dropped, so
                // views are not touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A non-1 status or a missing or empty list is handled the same way as a network
                // error.
                if (response == null || response.m_istatus != 1 || response.m_object == null || response.m_object.size() <= 0) {
                    retryText.setVisibility(View.VISIBLE);
                    contentPager.setVisibility(View.GONE);
                } else {
                    // If pages were already built while this request ran, the response is ignored.
                    if (adLoaded) {
                        return;
                    }
                    adLoaded = true;
                    adList = response.m_object;
                    setupAdPages();
                }
            }
        });
    }

    //显示TOP按钮
    private void updateOperateTopButton() {
        int status = 0;
        // The button is shown only for these two user types; everyone else gets it hidden and
        // without a click listener.
        if (AppManager.getInstance().getUserInfo().isWomenActor()
                || AppManager.getInstance().getUserInfo().isVipOrSVipMan()) {
            status = 1;
        }
        operateTopView.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        // The non-null tag marks that the bob animation has started, so a second call does not
        // start another animator on the same view.
        if (operateTopView.getVisibility() == View.VISIBLE && operateTopView.getTag() == null) {
            operateTopView.setTag("");
            // Moves the button 0 to 15 pixels down and back, one second each way, forever.
            ObjectAnimator animator = ObjectAnimator.ofFloat(operateTopView, "translationY", 0, 15);
            operateTopAnimator = animator;
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(1000).start();
        }
        if (status != 0) {
            operateTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks stay disabled until animateOperateTopResult restores them.
                    v.setClickable(false);
                    animateHideOperateTop((ImageView) v);
                }
            });
        }
    }

    private void requestOperateTop(final ImageView targetView) {
        // The endpoint is chosen with the same user-type check that made the button visible.
        String url = AppManager.getInstance().getUserInfo().isWomenActor() ? ApiUrls2.ACTOR_OPERATE_TOP : ApiUrls2.VIP_OPERATE_TOP;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("userId", getUserIdString());
        // The user id is packed by RequestParams into one "param" field.
        OkHttpUtils.post().url(url).addParams("param", RequestParams.buildRequestParams(parameters)).build().
                execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.operate_top_fail);
                        animateOperateTopResult(targetView, false);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Success needs a non-null response with status 1; a failed status shows
                        // the server's message, a null response the generic failure text.
                        boolean success = response != null;
                        if (success) {
                            success = response.m_istatus == 1;
                            if (success) {
                                ToastUtil.showToast(R.string.operate_top_success);
                            } else {
                                ToastUtil.showToastMessage(response.m_strMessage);
                            }
                        } else {
                            ToastUtil.showToast(R.string.operate_top_fail);
                        }
                        animateOperateTopResult(targetView, success);
                    }
                });
    }

    /**
     * Both animations are created on first use and reused, so their offsets come from the view's
     * size and position at that time.
     */
    TranslateAnimation slideUpAnimation;
    TranslateAnimation slideDownAnimation;

    private void animateOperateTopResult(ImageView targetView, boolean success) {
        targetView.setVisibility(View.VISIBLE);
        int top = 0;
        if (success) {
            targetView.setClickable(true);
            targetView.setImageResource(R.drawable.actor_to_top);
            // On success the button rises from one view height below into place and becomes
            // clickable at once.
            top = targetView.getHeight();
            if (slideUpAnimation == null) {
                slideUpAnimation = new TranslateAnimation(0f, 0f, top, 0f);
                slideUpAnimation.setDuration(500);
                slideUpAnimation.setInterpolator(new DecelerateInterpolator());
            }
            targetView.startAnimation(slideUpAnimation);
        } else {
            targetView.setImageResource(R.drawable.actor_to_bottom);
            // On failure the button starts fully above its spot, at top plus height, and drops in
            // over 1.5 seconds; clicks and the up icon return only when the drop ends.
            top = targetView.getTop() + targetView.getHeight();
            if (slideDownAnimation == null) {
                slideDownAnimation = new TranslateAnimation(0f, 0f, -top, 0f);
                slideDownAnimation.setDuration(1500);
                slideDownAnimation.setInterpolator(new AccelerateInterpolator());
            }
            // The listener is set on every call so it acts on the view passed in this time.
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    targetView.setClickable(true);
                    targetView.setImageResource(R.drawable.actor_to_top);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            targetView.startAnimation(slideDownAnimation);
        }
    }

    /**
     * The button flies up by its top plus its height, out of view, in 1.5 seconds; only when that
     * ends is it hidden and the request sent.
     */
    private void animateHideOperateTop(final ImageView targetView) {
        targetView.setImageResource(R.drawable.actor_to_top);
        int top = targetView.getTop() + targetView.getHeight();
        Animation animation = new TranslateAnimation(0f, 0f, 0f, -top);
        animation.setDuration(1500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.GONE);
                requestOperateTop(targetView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        targetView.startAnimation(animation);
    }
}
