package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityMainBinding;
import com.drametra.langbor.fragment.HomeFragment;
import com.drametra.langbor.fragment.MainFragment;
import com.drametra.langbor.fragment.MineFragment;
import com.drametra.langbor.fragment.near.NearFragment;

import java.util.ArrayList;
import java.util.List;

import app.image.YoungModeController;
import app.pager.BufferedPagerAdapter;
import app.pager.TabItemBuilder;
import app.ui.TabItem;
import app.ui.TabSelectionListener;

/**
 * The main screen the sign-in flows end on: the app's tab pages over a bottom tab bar. It holds
 * the signed-in user in memory for the rest of the app; without a stored sign-in it sends the user
 * back to the login chooser. Back moves the app to the background instead of closing it, so the
 * session stays.
 */
public class MainActivity extends BaseNewActivity<ActivityMainBinding> implements TabSelectionListener {

    /** The bottom tabs in pager order; the moments and Mine/message tabs join with their areas. */
    enum MainTab implements TabItem {
        HOME(R.string.main_home, R.drawable.main_home_selected, R.drawable.main_home_unselected, HomeFragment.class),
        FIND(R.string.main_find, R.drawable.main_find_selected, R.drawable.main_find_unselected, MainFragment.class),
        NEAR(R.string.main_near, R.drawable.main_near_selected, R.drawable.main_near_unselected, NearFragment.class),
        MINE(R.string.main_mine, R.drawable.main_mine_selected, R.drawable.main_mine_unselected, MineFragment.class);

        final int title;
        final int selectedIcon;
        final int unselectedIcon;
        final Class<?> fragment;

        MainTab(int title, int selectedIcon, int unselectedIcon, Class<?> fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.fragment = fragment;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return AppManager.getInstance().getString(title);
        }
    }

    private final List<TextView> tabViews = new ArrayList<>();
    private int currentTab = -1;

    @Override
    public void initView() {
        ChatUserInfo userInfo = AppManager.getInstance().getUserInfo();
        if (userInfo.t_id <= 0) {
            startActivity(new Intent(this, ScrollLoginActivity.class));
            finish();
            return;
        }
        AppManager.getInstance().setUserInfo(userInfo);
        // The server answers the socket's address; the socket then signs this user in.
        AppManager.getInstance().reportDeviceInfo();
        AppManager.getInstance().refreshUserInfo(); // the user centre the Mine page shows
        List<app.pager.TabItem> pages = new ArrayList<>();
        for (MainTab tab : MainTab.values()) {
            pages.add(TabItemBuilder.create().setFragment(tab.fragment).setTitle(tab.getTabTitle()).build());
            TextView view = new TextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText(tab.getTabTitle());
            view.setTextColor(getResources().getColorStateList(R.color.tab_text, getTheme()));
            view.setCompoundDrawablesWithIntrinsicBounds(0, tab.getTabUnselectedIcon(), 0, 0);
            int index = tabViews.size();
            view.setOnClickListener(v -> selectTab(index));
            binding.mainTabLl.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(view);
        }
        new BufferedPagerAdapter(getSupportFragmentManager(), binding.mainVp).addPages(0, pages);
        binding.mainVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        if (position == currentTab) {
            return;
        }
        if (currentTab >= 0) {
            onTabUnselected(currentTab);
        }
        currentTab = position;
        onTabSelected(position);
        binding.mainVp.setCurrentItem(position);
    }

    @Override
    public void onTabSelected(int position) {
        tabViews.get(position).setSelected(true);
        tabViews.get(position).setCompoundDrawablesWithIntrinsicBounds(0, MainTab.values()[position].getTabSelectedIcon(), 0, 0);
    }

    @Override
    public void onTabUnselected(int position) {
        tabViews.get(position).setSelected(false);
        tabViews.get(position).setCompoundDrawablesWithIntrinsicBounds(0, MainTab.values()[position].getTabUnselectedIcon(), 0, 0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Each return to the main screen checks youth mode (offer it once, or hold the screen while on). */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            YoungModeController.getInstance().showYoungModeDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
