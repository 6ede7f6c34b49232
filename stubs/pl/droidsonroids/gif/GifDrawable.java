// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable), whose GIF decoder is native:
// a plain drawable that shows the image's first frame (as the platform decodes it) and keeps the
// animation state (running, recycled) without animating.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean running = true;
    private boolean recycled;

    /** Like the library's, the drawable starts running at once. */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        res.getResourceName(id);
        frame = BitmapFactory.decodeResource(res, id);
    }

    @Override
    public void start() {
        running = !recycled;
    }

    @Override
    public void stop() {
        running = false;
    }

    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Back to the first frame, running again. */
    public void reset() {
        start();
        invalidateSelf();
    }

    /** Frees the frame; the drawable draws nothing afterwards. */
    public void recycle() {
        recycled = true;
        running = false;
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame != null ? frame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return frame != null ? frame.getHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
