// Stands in for MZBannerView (com.zhouwei.mzbanner, not served): a looping banner over a ViewPager.
// Own code written from the app's calls; pages come from the app's holder types (app.holder).
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.holder.ViewBinder;
import app.holder.ViewHolderFactory;

/**
 * Shows one page per item; with looping on, the pages wrap around and autoplay moves on every 3 s
 * between start() and pause(). Listeners get the item's position, not the pager's.
 */
public class MZBannerView<T> extends RelativeLayout {

    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    /** Pager pages per item while looping, so the user can swipe a long way either way. */
    private static final int LOOP_FACTOR = 500;
    private static final int DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private int[] indicatorRes = {0, 0};
    private boolean canLoop = true;
    private boolean playing;
    private BannerPageClickListener clickListener;
    private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (playing && items.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, DELAY_MS);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicators, params);
        setIndicatorAlign(IndicatorAlign.CENTER);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                for (ViewPager.OnPageChangeListener l : pageListeners) {
                    l.onPageScrolled(itemPosition(position), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(itemPosition(position));
                for (ViewPager.OnPageChangeListener l : pageListeners) {
                    l.onPageSelected(itemPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener l : pageListeners) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Drawables of the dot for the other pages and for the current one. */
    public void setIndicatorRes(int unselectedRes, int selectedRes) {
        indicatorRes = new int[]{unselectedRes, selectedRes};
    }

    public void setIndicatorVisible(boolean visible) {
        indicators.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorAlign(IndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicators.getLayoutParams();
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(align == IndicatorAlign.LEFT ? ALIGN_PARENT_LEFT
                : align == IndicatorAlign.RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        indicators.setLayoutParams(params);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            viewPager.setCurrentItem(firstPage(), false);
        }
    }

    /** Replaces the pages: one view per item, made by a holder from the factory. */
    public void setPages(List<T> data, final ViewHolderFactory factory) {
        pause();
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        indicators.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            indicators.addView(new ImageView(getContext()));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return looping() ? items.size() * LOOP_FACTOR : items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                final int itemPosition = itemPosition(position);
                ViewBinder<T> holder = factory.createViewHolder();
                View page = holder.createView(getContext());
                holder.bind(getContext(), itemPosition, items.get(itemPosition));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPageClick(v, itemPosition);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(firstPage(), false);
        showIndicator(0);
    }

    /** Starts autoplay; needs pages and looping on. */
    public void start() {
        if (viewPager.getAdapter() == null || !canLoop) {
            return;
        }
        pause();
        playing = true;
        handler.postDelayed(next, DELAY_MS);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(next);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private boolean looping() {
        return canLoop && items.size() > 1;
    }

    /** The page of item 0 in the middle of the loop, so both directions can be swiped. */
    private int firstPage() {
        return looping() ? items.size() * (LOOP_FACTOR / 2) : 0;
    }

    private int itemPosition(int pagerPosition) {
        return items.isEmpty() ? 0 : pagerPosition % items.size();
    }

    private void showIndicator(int current) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            int res = indicatorRes[i == current ? 1 : 0];
            if (res != 0) {
                ((ImageView) indicators.getChildAt(i)).setImageResource(res);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
