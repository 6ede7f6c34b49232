/*
 * Implements RegionDecoder on a BitmapRegionDecoder built by DecoderChain from the factories in
 * DecoderSettings, and resolves resource ids through a ChainedResolver over the settings'
 * resolvers. decodeRegion returns bitmaps only after init has succeeded. After recycle, isReady is
 * false.
 */
package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

import app.settings.DecoderSettings;

public class RegionDecoderImpl implements RegionDecoder{
    private BitmapRegionDecoder decoder;
    private final Object lock = new Object();
    private ResourceResolver resolver;
    private BitmapRegionDecoder createDecoder(Uri uri)throws IOException {
        // Starting at index 0 gives the first configured factory the first turn. A null result
        // means no factory produced a decoder.
        DecoderChain chain = new DecoderChain(DecoderSettings.getInstance().getDecoders(),0,uri);
        return chain.openDecoder(uri);
    }

    @Override
    public int getResourceId(Context context, String uri) {
        // The resolver is built on first use and then reused.
        if(resolver==null)resolver = new ChainedResolver(DecoderSettings.getInstance().getResolvers());
        return resolver.resolveResourceId(context,uri);
    }

    @Override
    public Bitmap decodeRegion(Rect sRect, int sampleSize) {
        // Returns null before init has produced a decoder.
        if(decoder==null)return null;
        // The lock stops decodeRegion calls on one instance from running at the same time.
        synchronized (lock){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4, for example, yields a bitmap a quarter of the region's width and
            // height.
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = DecoderSettings.getInstance().getBitmapConfig();
            return decoder.decodeRegion(sRect,options);
        }
    }

    @Override
    public void init(Context context,Uri uri, Point point,Callback2 callback) {
        try {
            decoder = createDecoder(uri);
            if(decoder!=null){
                // point receives the full image width and height.
                if(point!=null)point.set(decoder.getWidth(),decoder.getHeight());
                if(callback!=null)callback.onInitSuccess();
            }else{
                // A null decoder from the chain is reported as an IOException, so callers handle
                // both failure paths the same way.
                if(callback!=null)callback.onInitError(new IOException("init failed"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(callback!=null)callback.onInitError(e);
        }
    }

    @Override
    public void recycle() {
        if(decoder!=null)decoder.recycle();
    }

    @Override
    public boolean isReady() {
        return decoder!=null && !decoder.isRecycled();
    }
}
