// Stand-in for Agora's lyrics view (io.agora.lyricsview.LrcView, not served), a renderer of
// scrolling karaoke lyrics: a plain view that shows its label (the text for "no lyrics") and
// accepts the playing time and the drag setting.
package io.agora.lyricsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class LrcView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /** Clears the lyrics; the label shows again. */
    public void reset() {
        invalidate();
    }

    /** The playing position in ms; there are no lyric lines to move to. */
    public void updateTime(long time) {
    }

    public void setEnableDrag(boolean enableDrag) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(label, getWidth() / 2f, y, paint);
    }
}
