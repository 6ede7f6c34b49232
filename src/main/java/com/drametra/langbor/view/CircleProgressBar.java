package com.drametra.langbor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

/**
 * Spinning loading ring. The arc turns once a second and takes the next color of the scheme on
 * each turn, e.g. red, orange, blue, green, red... It only animates while it is shown.
 */
public class CircleProgressBar extends View {

    private static final long TURN_MS = 1000;
    private static final float STROKE_DP = 3f;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int[] colors = {0xFF3F51B5};
    private ValueAnimator animator;
    /** Turns done so far, and how far the current one has got (0..1). */
    private int turns;
    private float fraction;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_DP * context.getResources().getDisplayMetrics().density);
    }

    /** The arc cycles through these colors, one per turn. */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            resolved[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        colors = resolved;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp when the layout leaves the size open.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2f;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        arcBounds.set(left + inset, top + inset, left + side - inset, top + side - inset);

        paint.setColor(colors[turns % colors.length]);
        canvas.drawArc(arcBounds, fraction * 360f - 90f, SWEEP, false, paint);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            startSpinning();
        } else {
            stopSpinning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    private void startSpinning() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TURN_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                turns++;
            }
        });
        animator.start();
    }

    private void stopSpinning() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
