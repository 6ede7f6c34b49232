package com.drametra.langbor.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.pager.HomePagerAdapter;
import app.pager.TabItem;

/**
 * The home screen's strip of tabs in one scrolling row, driven by a ViewPager whose adapter is a
 * HomePagerAdapter; each tab's view comes from its TabItem's holder.
 */
public class TabPagerLayout3 extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout tabContainer;
    private ViewPager viewPager;
    /** -1 until the first selection, so that one always goes through. */
    private int selectedPosition = -1;

    public TabPagerLayout3(Context context) {
        super(context);
        initViews();
    }

    public TabPagerLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        super.addView(tabContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public final void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        });
        tabContainer.removeAllViews();
        selectedPosition = -1;
        if (!(viewPager.getAdapter() instanceof HomePagerAdapter)) return;
        HomePagerAdapter adapter = (HomePagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TabItem item = adapter.getTab(i);
            TabHolder holder = item.getTabHolder();
            if (holder != null) {
                // onClick reads the tag back as the page index.
                holder.view.setTag(i);
                holder.view.setOnClickListener(this);
                tabContainer.addView(holder.view);
                holder.bind(item.getTitle());
            }
        }
        setSelected(viewPager.getCurrentItem());
    }

    private void setSelected(int position) {
        if (selectedPosition == position || position < 0) return;
        HomePagerAdapter adapter = (HomePagerAdapter) viewPager.getAdapter();
        if (adapter == null || position >= adapter.getCount()) return;
        if (selectedPosition >= 0 && adapter.getTab(selectedPosition).getTabHolder() != null) {
            adapter.getTab(selectedPosition).getTabHolder().deselect();
        }
        TabHolder holder = adapter.getTab(position).getTabHolder();
        if (holder != null) {
            holder.select();
        }
        selectedPosition = position;
        viewPager.setCurrentItem(position);
        final View target = holder == null ? null : holder.view;
        // Posted so the scroll uses the positions after layout: the selected tab is centred.
        post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    smoothScrollTo(target.getLeft() + target.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        HomePagerAdapter adapter = (HomePagerAdapter) viewPager.getAdapter();
        if (adapter != null) adapter.getTab(position).getTabHolder().click();
        setSelected(position);
    }
}
