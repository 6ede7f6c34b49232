/*
 * Interface for decoding parts of a large bitmap. init prepares a decoder and reports the outcome
 * through Callback2, and decodeRegion, isReady and recycle then act on that decoder.
 */
package app.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {
    int getResourceId(Context context,String uri);
    void init(Context context,Uri uri,Point point,Callback2 callback);
    Bitmap decodeRegion(Rect sRect,int sampleSize);
    void recycle();
    boolean isReady();
    interface Callback2{
        void onInitSuccess();
        void onInitError(Throwable throwable);
    }
}
