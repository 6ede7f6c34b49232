/*
 * A horizontally scrolling tab strip kept in step with a ViewPager whose adapter is a
 * CachedPagerAdapter. setupWithViewPager fills an inner LinearLayout with each tab's holder view
 * and hooks a page listener. Page changes and tab clicks both lead to setSelected. setSelected
 * marks the matching child, moves the pager, tells the old and new holders to deselect and select,
 * and then centers the chosen tab. selectedPosition records the active tab, with -1 meaning none.
 */
package com.drametra.langbor.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.pager.CachedPagerAdapter;
import app.pager.TabItem;

public class TabPagerLayout5 extends HorizontalScrollView implements ViewGroup.OnHierarchyChangeListener, View.OnClickListener {

    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private int selectedPosition = -1;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabPagerLayout5(Context context) {
        super(context);
        initViews();
    }

    public TabPagerLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        setScrollBarSize(0);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the container to at least the strip's width, so a gravity such
        // as center has room to act when the tabs are narrower.
        setFillViewport(true);
        setClipChildren(false);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.LEFT);

        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // This calls the LinearLayout's own setter, so the container's callbacks still reach
        // onChildViewAdded; the empty override below only affects the strip itself.
        tabContainer.setOnHierarchyChangeListener(this);
        // The two-argument super call is not redirected by the one-argument addView override,
        // which would place the container inside itself.
        super.addView(tabContainer, params);
    }

    private void setSelected(final int position) {
        // Choosing the current position again, or a negative one, does nothing.
        if (selectedPosition == position || position < 0) return;
        int count = tabContainer.getChildCount();
        View target = null;

        for (int i = 0; i < count; i++) {
            View view = tabContainer.getChildAt(i);
            view.setSelected(i == position);
            if (i == position) {
                target = view;
            }
        }

        viewPager.setCurrentItem(position);

        if (!(viewPager.getAdapter() instanceof CachedPagerAdapter)) return;

        CachedPagerAdapter adapter = (CachedPagerAdapter) viewPager.getAdapter();

        // This is skipped on the first selection after setup, while selectedPosition is still -1.
        if (selectedPosition >= 0) adapter.getTab(selectedPosition).getHolder().deselect();
        adapter.getTab(position).getHolder().select();

        selectedPosition = position;

        // Posting defers the scroll until after the pending layout, so the target's getLeft and
        // getWidth reflect where it is placed.
        final View finalTarget = target;
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();

                // Center the selected tab horizontally
                if (finalTarget != null) {
                    // For example, a tab at left 300 with width 100 in a 400-wide strip gives 300
                    // + 50 - 200 = 150.
                    smoothScrollTo(finalTarget.getLeft() + finalTarget.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }

    public final void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;

        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        });

        tabContainer.removeAllViews();
        // This reset keeps the setSelected call at the end from being skipped as a repeat of the
        // old selection.
        selectedPosition = -1;

        // Any other adapter type leaves the strip empty while it still listens to page changes.
        if (!(viewPager.getAdapter() instanceof CachedPagerAdapter)) return;

        CachedPagerAdapter adapter = (CachedPagerAdapter) viewPager.getAdapter();

        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            TabItem item = adapter.getTab(i);
            TabHolder holder = item.getHolder();

            if (holder != null) {
                // The tag carries the adapter index that onClick reads back; a tab without a
                // holder is not added.
                holder.view.setTag(i);
                addView(holder.view);
                holder.bind(item.getData());
            }
        }

        setSelected(this.viewPager.getCurrentItem());
    }

    @Override
    public void addView(View child) {
        tabContainer.addView(child);
    }

    public ViewGroup getViewGroup() {
        return tabContainer;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child.getId() == View.NO_ID) {
            child.setId(generateViewId());
        }

        // Each view added to the container, by whatever path, gets this click handler.
        child.setOnClickListener(this);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // This reads the index stored by setupWithViewPager; the holder's click callback runs
        // before the selection changes.
        int position = (int) v.getTag();

        CachedPagerAdapter adapter = (CachedPagerAdapter) viewPager.getAdapter();
        if (adapter != null) adapter.getTab(position).getHolder().click();

        setSelected(position);
    }

    /**
     * Arranges the tabs inside the container, for example Gravity.CENTER when they don't fill the
     * strip.
     */
    public final void setGravity(int gravity) {
        tabContainer.setGravity(gravity);
    }

}
