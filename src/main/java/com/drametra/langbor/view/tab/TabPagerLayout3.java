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
import app.pager.MainPagerAdapter;
import app.pager.TabItem;

/**
 * The home screen's strip of tabs in one scrolling row, driven by a ViewPager whose adapter is a
 * HomePagerAdapter (or the Mine page's MainPagerAdapter); each tab's view comes from its TabItem's
 * holder.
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
        if (!(viewPager.getAdapter() instanceof HomePagerAdapter || viewPager.getAdapter() instanceof MainPagerAdapter)) return;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TabItem item = tab(i);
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
        if (viewPager.getAdapter() == null || position >= viewPager.getAdapter().getCount()) return;
        if (selectedPosition >= 0 && tab(selectedPosition).getTabHolder() != null) {
            tab(selectedPosition).getTabHolder().deselect();
        }
        TabHolder holder = tab(position).getTabHolder();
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
        if (viewPager.getAdapter() != null) tab(position).getTabHolder().click();
        setSelected(position);
    }

    /** The pager's tab at a position; null for an adapter that has no tabs. */
    private TabItem tab(int position) {
        if (viewPager.getAdapter() instanceof HomePagerAdapter) {
            return ((HomePagerAdapter) viewPager.getAdapter()).getTab(position);
        }
        if (viewPager.getAdapter() instanceof MainPagerAdapter) {
            return ((MainPagerAdapter) viewPager.getAdapter()).getTab(position);
        }
        return null;
    }
}
