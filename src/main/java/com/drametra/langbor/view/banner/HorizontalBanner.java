package com.drametra.langbor.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A swipeable row of banner images. The caller supplies the page count and loads each page's
 * image; with auto-scroll on, the banner moves to the next page every 3 seconds and wraps from
 * the last page to the first.
 */
public class HorizontalBanner extends ViewPager {

    private static final long AUTO_SCROLL_MS = 3000;

    public interface BannerCallback {
        void onItemClick(int position);

        void displayImage(ImageView imageView, int position);

        void onPageSelected(int position);
    }

    private int count;
    private BannerCallback callback;
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            scheduleNext();
        }
    };

    public HorizontalBanner(Context context) {
        super(context);
    }

    public HorizontalBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(int count, BannerCallback callback) {
        this.count = count;
        this.callback = callback;
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                HorizontalBanner.this.callback.onPageSelected(position);
            }
        });
        setAdapter(new BannerAdapter());
    }

    /** Starts (true) or stops (false) moving to the next page on its own. */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        removeCallbacks(nextPage);
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(nextPage);
        if (autoScroll && count > 1) {
            postDelayed(nextPage, AUTO_SCROLL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            callback.displayImage(imageView, position);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
