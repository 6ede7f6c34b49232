package com.drametra.langbor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100), the percentage written in its middle
 * unless the text is hidden.
 */
public class CircleNumberProgressBar extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int textVisibility = VISIBLE;

    public CircleNumberProgressBar(Context context) {
        this(context, null);
    }

    public CircleNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * density);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(16 * density);
        text.setColor(Color.parseColor("#333333"));
    }

    /** Out-of-range values are held to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** View.VISIBLE shows the percentage; any other value hides it. */
    public void setTextVisibility(int visibility) {
        textVisibility = visibility;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ring.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ring.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#FF5A8C"));
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ring);
        if (textVisibility == VISIBLE) {
            canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
        }
    }
}
