/*
 * Builds a screen with a two-page swipeable pager, a horizontal strip of items from the shared
 * wish list that each open a screen chosen by position, and a text banner filled from floating
 * events. initView wires all of this and registers the fragment on the default EventBus, and
 * onDestroy unregisters it. Tab taps and page swipes both go through selectTab, so the tab styling
 * and the pager stay in step whichever one the user uses. Events arrive on the main thread through
 * onEvent, which passes the payload to showFloating to format as coloured HTML text.
 */
package com.drametra.langbor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ImageListAdapter;
import app.model.FloatingHolder;
import app.image.ContentRepository;

import com.drametra.langbor.activity.wisdom.DelistingActivity;
import com.drametra.langbor.activity.wisdom.EQRainbowActivity;
import com.drametra.langbor.activity.wisdom.MateVideoActivity;
import com.drametra.langbor.activity.wisdom.PartryActivity;
import com.drametra.langbor.activity.wisdom.RainbowActivity;
import com.drametra.langbor.activity.wisdom.SoupActivity;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.love.WistListBean;
import com.drametra.langbor.databinding.FragmentFindLayoutBinding;
import com.drametra.langbor.fragment.near.DistanceFragment;
import com.drametra.langbor.fragment.near.HomeDistanceFragment;
import com.drametra.langbor.fragment.wisdom.RecommendFragment;
import com.drametra.langbor.fragment.wisdom.TravelFragment;
import com.drametra.langbor.fragment.wisdom.WisdomFragment;
import com.drametra.langbor.socket.domain.ReceiveFloatingBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseNewFragment<FragmentFindLayoutBinding> {
    /**
     * Holds the pager's pages; their order must match tabTitles and the tab indices 0 and 1 used
     * by selectTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by page position in getPageTitle, so it needs one entry for each fragment in
     * fragments.
     */
    private String[] tabTitles = new String[]{"热聊", "附近"};
    public ImageListAdapter functionAdapter;
    /**
     * Read from the repository singleton when the fragment object is constructed, then handed to
     * the adapter in initView, whose item positions drive the click mapping below.
     */
    public List<WistListBean> wistList = ContentRepository.getInstance().getWishList();

    @Override
    protected void initView() {
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Cleared before adding so that running initView again does not append a second pair of
        // pages.
        fragments.clear();
        fragments.add(new HomeDistanceFragment());
        fragments.add(new DistanceFragment());

        // Uses the child fragment manager because the pages are nested inside this fragment.
        binding.viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int pos) {
                // Returns the instances created in initView rather than new ones, so the adapter
                // works with the same two fragment objects.
                return fragments.get(pos);
            }

            @Override
            public CharSequence getPageTitle(int pos) {
                return tabTitles[pos];
            }
        });
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the user swipes instead of tapping a tab.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 创建LayoutManager并设置为水平方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the wistList reference, so the strip shows whatever that list holds
        // when it binds.
        functionAdapter = new ImageListAdapter(getContext(), wistList);
        binding.recyclerView.setAdapter(functionAdapter);

        // 按列表位置打开对应页面
        functionAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Converts the zero-based index to a one-based string, so the first item (i = 0)
                // matches case "1" and the ninth (i = 8) matches case "9".
                String position = String.valueOf(i + 1);
                switch (position) {
                    case "1":
                        startActivity(new Intent(getActivity(), WisdomFragment.class));
                        break;
                    case "2":
                        startActivity(new Intent(getActivity(), PartryActivity.class));
                        break;
                    case "3":
                        startActivity(new Intent(getActivity(), RecommendFragment.class));
                        break;
                    case "4":
                        startActivity(new Intent(getActivity(), RainbowActivity.class));
                        break;
                    case "5":
                        startActivity(new Intent(getActivity(), SoupActivity.class));
                        break;
                    case "6":
                        startActivity(new Intent(getActivity(), EQRainbowActivity.class));
                        break;
                    case "7":
                        startActivity(new Intent(getActivity(), TravelFragment.class));
                        break;
                    case "8":
                        startActivity(new Intent(getActivity(), DelistingActivity.class));
                        break;
                    case "9":
                        startActivity(new Intent(getActivity(), MateVideoActivity.class));
                        break;
                    // Positions past the ninth item open nothing.
                    default:
                        break;
                }

            }
        });
        // Tab taps use the same selectTab path as page swipes.
        binding.textTab1.setOnClickListener(v -> selectTab(0));
        binding.textTab2.setOnClickListener(v -> selectTab(1));

    }
    /**
     * 切换顶部Tab
     */
    public void selectTab(int page) {
        // Any page value other than 0 gets the second tab's styling, while the raw value is still
        // passed to the pager.
        if (page == 0) {
            // The selected tab becomes darker, 19sp and bold with its indicator visible; the other
            // tab is dimmed to 16sp normal, and its indicator is set INVISIBLE so it keeps its
            // space and the layout does not shift.
            binding.textTab1.setTextColor(Color.parseColor("#333333"));
            binding.textTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            binding.textTab1.setTypeface(null, Typeface.BOLD); // 设置字体为加粗
            binding.imgTab1.setVisibility(View.VISIBLE);
            binding.textTab2.setTextColor(Color.parseColor("#666666"));
            binding.textTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.textTab2.setTypeface(null, Typeface.NORMAL);
            binding.imgTab2.setVisibility(View.INVISIBLE);
        } else {
            binding.textTab2.setTextColor(Color.parseColor("#333333"));
            binding.textTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            binding.textTab2.setTypeface(null, Typeface.BOLD); // 设置字体为加粗
            binding.imgTab2.setVisibility(View.VISIBLE);

            binding.textTab1.setTextColor(Color.parseColor("#666666"));
            binding.textTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            binding.textTab1.setTypeface(null, Typeface.NORMAL); // 设置字体为普通
            binding.imgTab1.setVisibility(View.INVISIBLE);
        }
        // Moving the pager last fires onPageSelected when the page actually changes, which calls
        // selectTab again with the same value; that second call asks for the page already shown,
        // so no further change happens and the calls stop.
        binding.viewpager.setCurrentItem(page);
    }

    /**
     * 根据消息类型显示飘屏文字
     */
    public void showFloating(ReceiveFloatingBean data) {
        // A null payload, or a sendType other than 1, 2 or 3, leaves the banner text unchanged.
        if (data != null) {
            switch (data.sendType) {
                case 3:  //送礼物
                    // Builds inline font-colour markup so that the sender, the verb, the receiver
                    // and the gift each get their own colour within one TextView.
                    String text = "<font color=\"#fd46a8\">" + data.t_nickName +
                            "</font><font color=\"#333333\">" + "送给" + "</font>" + "<font color=\"#F62626\">" +
                            data.t_cover_nickName + "</font><font color=\"#333333\">" + data.t_gift_name + "</font>";

                    // Html.fromHtml turns the markup into styled text before it is set on the
                    // banner.
                    binding.textGift2.setText(Html.fromHtml(text));
                    break;
                case 2:   //充值金币
                    // For recharge = 100 the red span reads "100金币", followed by a separate white
                    // span.
                    String text2 = "<font color=\"#fd46a8\">" + data.t_nickName + "</font>" +
                            "<font color=\"#333333\">" + "充值" + "</font>" +
                            " <font color=\"#F62626\">" + data.recharge +
                            "金币" + "</font>" + "<font color=\"#FFFFFF\">" + "元宝" + "</font>";
                    binding.textGift2.setText(Html.fromHtml(text2));
                    break;
                case 1:   // 开通会员
                    String text3 = "<font color=\"#fd46a8\">" + data.t_nickName + "</font>" +
                            "<font color=\"#333333\">" + "恭喜您成为语邻会员" + "</font>";
                    binding.textGift2.setText(Html.fromHtml(text3));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same guard as registration, so destroying a fragment that never reached
        // initView does not fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view updates in showFloating
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FloatingHolder event) {
        ReceiveFloatingBean floating = event.floating;
        // Events whose floating field is null are dropped here; showFloating also checks for null,
        // so this guard only skips the call.
        if (floating != null) {
            showFloating(floating);
        }
    }
}
