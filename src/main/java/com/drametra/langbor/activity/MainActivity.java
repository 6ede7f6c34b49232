package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ChatUserInfo;
import com.drametra.langbor.databinding.ActivityMainBinding;
import com.drametra.langbor.fragment.ActiveFragment;
import com.drametra.langbor.fragment.HomeFragment;
import com.drametra.langbor.fragment.MainFragment;
import com.drametra.langbor.fragment.near.NearFragment;
import com.drametra.langbor.fragment.wisdom.CenterFragment;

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

    /**
     * The bottom tabs in pager order; the last one, CenterFragment, holds the Mine page and the
     * messages under one strip, so the unread count shows on it.
     */
    enum MainTab implements TabItem {
        HOME(R.string.main_home, R.drawable.main_home_selected, R.drawable.main_home_unselected, HomeFragment.class),
        FIND(R.string.main_find, R.drawable.main_find_selected, R.drawable.main_find_unselected, MainFragment.class),
        NEAR(R.string.main_near, R.drawable.main_near_selected, R.drawable.main_near_unselected, NearFragment.class),
        ACTIVE(R.string.main_active, R.drawable.main_active_selected, R.drawable.main_active_unselected, ActiveFragment.class),
        CENTER(R.string.main_mine, R.drawable.main_mine_selected, R.drawable.main_mine_unselected, CenterFragment.class);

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

    /** Shared with the tab pages: the unread message count. */
    public MainViewModel viewModel;
    private final List<TextView> tabViews = new ArrayList<>();
    /** The unread count on the Mine tab, which holds the messages; hidden at 0. */
    private TextView messageBadge;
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
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // The server answers the socket's address; the socket then signs this user in.
        AppManager.getInstance().reportDeviceInfo();
        // The user centre the Mine page shows; with it the user signs in to IM, so messages arrive
        // whichever tab shows.
        AppManager.getInstance().refreshUserInfo();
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
            FrameLayout cell = new FrameLayout(this);
            cell.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (tab == MainTab.CENTER) {
                messageBadge = new TextView(this);
                messageBadge.setTextColor(0xFFFFFFFF);
                messageBadge.setBackgroundResource(R.drawable.shape_unread_count_nine_nine_text_back);
                messageBadge.setVisibility(View.GONE);
                cell.addView(messageBadge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            binding.mainTabLl.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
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
        viewModel.messageCount.observe(this, count -> {
            messageBadge.setText(count > 99 ? getString(R.string.nine_nine) : String.valueOf(count));
            messageBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        });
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
        if (viewModel != null) {
            viewModel.refreshUnreadCount();
        }
        if (!isFinishing()) {
            YoungModeController.getInstance().showYoungModeDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
