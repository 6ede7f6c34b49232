/*
 * Callbacks a camera view raises for captured pictures, focus taps, video playback and state
 * changes.
 */
package app.camera;

import android.graphics.Bitmap;

public interface CameraEventListener {
        void showPicture(Bitmap bitmap, boolean is_vertical);

        boolean handlerFoucs(float x, float y);

        void playVideo(Bitmap firstframe, String url);

        void confirmState(int type);

        void resetState(int type);
    }
