package com.drametra.langbor.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner, one per page; the dot of the current page is solid white and the
 * others are half transparent.
 */
public class BannerIndicator extends View {

    private static final float DOT_DP = 6f;
    private static final float GAP_DP = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float gap;
    private int count;
    private int current;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = DOT_DP * density;
        gap = GAP_DP * density;
    }

    public void setIndicatorCount(int count) {
        this.count = Math.max(0, count);
        if (current >= this.count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int position) {
        if (position >= 0 && position < count) {
            current = position;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * dotSize + Math.max(0, count - 1) * gap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        // The row is centered in whatever space the layout gives.
        float rowWidth = count * dotSize + (count - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + r, cy, r, paint);
            x += dotSize + gap;
        }
    }
}
