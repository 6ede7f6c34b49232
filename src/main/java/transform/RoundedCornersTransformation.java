package transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the chosen corners of an image. The radius is in dp, turned into pixels with the
 * context's density, e.g. 5dp is 15px at density 3.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /** Which corners are rounded. */
    public enum CornerType {
        TOP_LEFT_TOP_RIGHT
    }

    private static final String ID = "transform.RoundedCornersTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radiusPx;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radiusDp, CornerType cornerType) {
        this.radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // TOP_LEFT_TOP_RIGHT: the two top corners round, the bottom ones stay square.
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx, radiusPx, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radiusPx == other.radiusPx && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + radiusPx * 31 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(8).putInt(radiusPx).putInt(cornerType.ordinal()).array());
    }
}
