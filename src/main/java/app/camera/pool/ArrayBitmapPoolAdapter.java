/*
 * Supplies Glide's GIF decoding with Bitmaps and with byte and int arrays. Arrays come from the
 * Glide array pool when one was given, and from plain allocation otherwise. Bitmaps always go
 * through the bitmap pool, so that pool must be non-null.
 */
package app.camera.pool;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * byte[]、int[] 与 Bitmap 池的三合一适配器；未提供数组池时直接新建数组
 */
public final class ArrayBitmapPoolAdapter implements GifDecoder.BitmapProvider {
    private final ArrayPool arrayPool;
    private final BitmapPool bitmapPool;

    public ArrayBitmapPoolAdapter(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public byte[] obtainByteArray(int length) {
        // Without an array pool, each request allocates a new array of exactly length elements.
        if (arrayPool == null) {
            return new byte[length];
        }
        return arrayPool.get(length, byte[].class);
    }

    @Override
    public int[] obtainIntArray(int length) {
        if (arrayPool == null) {
            return new int[length];

        }
        return arrayPool.get(length, int[].class);

    }

    @Override
    public void release(int[] ds) {

        // With no pool, a released array is simply dropped for the garbage collector.
        if (arrayPool == null) {

            return;
        }
        arrayPool.put(ds);

    }

    @Override
    public void release(byte[] bytes) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);

    }


    @Override
    public void release(Bitmap bmp) {
        bitmapPool.put(bmp);
    }

    @Override
    public Bitmap obtain(int w, int h, Bitmap.Config config) {
        return bitmapPool.get(w, h, config);
    }
}
