/*
 * Fills a downward arrow shape with the inherited paint, rebuilding the path only when the bounds
 * size changes.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.ui.loading.BasePaintDrawable;

public class ArrowDrawable extends BasePaintDrawable {
    private Path arrowPath;
    private int lastWidth=0,lastHeight=0;

    public ArrowDrawable() {
        arrowPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if(lastWidth!=width || lastHeight !=height) {
            // The stroke is 30/225 of the width using integer division, so 225 px gives 30;
            // 0.70710677 is 1/√2, making diagonal and h the 45° offsets of that stroke.
            int lineWidth = width * 30 / 225;
            arrowPath.reset();
            float diagonal = lineWidth * 0.70710677f;
            float h = lineWidth / 0.70710677f;

            // The outline runs from the tip at bottom centre to the left wing, up the shaft's left
            // edge to the top, down its right edge, then out to the right wing.
            arrowPath.moveTo(width / 2.0f, height);
            arrowPath.lineTo(0, height / 2.0f);
            arrowPath.lineTo(diagonal, height / 2.0f - diagonal);

            arrowPath.lineTo(width / 2.0f - lineWidth / 2.0f, height - h - lineWidth / 2.0f);
            arrowPath.lineTo(width / 2.0f - lineWidth / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f + lineWidth / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f + lineWidth / 2.0f, height - h - lineWidth / 2.0f);

            arrowPath.lineTo(width - diagonal, height / 2.0f - diagonal);
            arrowPath.lineTo(width, height / 2.0f);
            arrowPath.close();

            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(arrowPath, paint);
    }
}
