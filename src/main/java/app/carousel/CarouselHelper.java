/*
 * Turns a horizontal RecyclerView into a snapping carousel in which the current item is full
 * height and its neighbours shrink toward minScale. attachTo registers a scroll listener that adds
 * each horizontal dx to scrollOffset, derives currentPosition from it and rescales the three
 * nearby views. Widths are read in a posted runnable after layout, so until then scrollUnit stays
 * 0 and position updates are skipped.
 */
package app.carousel;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

public class CarouselHelper {
    /**
     * Pixel distance between consecutive item positions, equal to itemWidth; it is 0 until the
     * posted width setup runs.
     */
    private int scrollUnit;
    private int recyclerWidth;
    private int currentPosition;
    private int scrollOffset;
    private float minScale =0.9f;
    private CarouselSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private Context context;

    /**
     * These dp values must match ItemSpacing's, because both classes compute item width the same
     * way.
     */
    private int edgeSpacing=15;
    private int itemSpacing=15;
    private int itemWidth;

    public CarouselHelper() {
        snapHelper = new CarouselSnapHelper();
    }

    /**
     * 更新当前滑动item的position
     */
    private void updatePosition() {
        if (scrollUnit <= 0) return;
        // The position changes only after drifting a full unit away: with unit 300, position 1 and
        // offset 650, the gap is 350 ≥ 300, so the position becomes 650/300 = 2.
        if (Math.abs(scrollOffset - currentPosition * scrollUnit) >= scrollUnit) {
            currentPosition = scrollOffset / scrollUnit;
        }
    }

    /**
     * 更新尺寸缩放
     */
    private void updateScales() {
        // As this fraction of a unit rises, neighbours grow from minScale to 1 and the current
        // view shrinks from 1 to minScale; at 0.5 with minScale 0.9, all three get 0.95.
        float positionOffset = (float) (Math.abs(scrollOffset - currentPosition * scrollUnit) * 1.0 / scrollUnit);
        positionOffset = Math.max(positionOffset, 0.0001f);
        float prevScale = 0;
        float nextScale = 0;
        float currentScale = 0;

        View prevView;
        if (currentPosition > 0) {
            prevView = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
        } else {
            prevView =null;
        }
        View currentView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        View nextView;
        if (currentPosition < recyclerView.getAdapter().getItemCount() - 1) {
            nextView = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
        } else {
            nextView = null;
        }
        if (prevView != null) {
            prevScale = (1.0f - minScale) * positionOffset + minScale;
            prevView.setScaleY(prevScale);
        }
        if (currentView != null) {
            currentScale = (minScale - 1.0f) * positionOffset + 1.0f;
            currentView.setScaleY(currentScale);
        }
        if (nextView != null) {
            nextScale = (1.0f - minScale) * positionOffset + minScale;
            nextView.setScaleY(nextScale);
        }
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // When scrolling stops at offset 0 or at the last item's offset, snapping is
                // disabled so the helper does not pull the carousel away from the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停在首尾位置时禁用吸附
                    snapHelper.disabled = scrollOffset == 0 || scrollOffset==scaledOffset(recyclerView.getAdapter().getItemCount()-1);
                } else {
                    snapHelper.disabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (dx != 0) {
                    //实际的前进距离
                    scrollOffset += dx;
                    updatePosition();
                    updateScales();
                }
            }
        });
        initWidth();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    private void initWidth() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerWidth = recyclerView.getWidth();
                // Example: a width of 1080 px at density 3 loses 60 dp = 180 px, giving 900 px
                // items.
                itemWidth = recyclerWidth - ScreenUtils.dpToPx(context, (edgeSpacing + itemSpacing) * 2);
                scrollUnit = itemWidth;
                recyclerView.smoothScrollToPosition(currentPosition);
                updateScales();
            }
        });
    }

    private int scaledOffset(int index) {
        return scrollUnit * index ;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
