// Stand-in for PLDroidPlayer (com.pili.pldroid.player.widget.PLVideoTextureView, not served), a
// native video player view: a plain view over no video. Like the player, setVideoPath prepares
// the source and then, on the main thread, tells the prepared listener and the buffering listener
// (all of it buffered); start, pause and stopPlayback change the playing state.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnPreparedListener;

public class PLVideoTextureView extends FrameLayout {

    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PLOnPreparedListener onPreparedListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private Runnable preparing;
    private String videoPath;
    private boolean prepared;
    /** start() before the source is prepared plays it once prepared. */
    private boolean playRequested;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        videoPath = path;
        if (path == null || path.isEmpty()) {
            return;
        }
        final long start = SystemClock.elapsedRealtime();
        preparing = new Runnable() {
            @Override
            public void run() {
                preparing = null;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - start));
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(100);
                }
            }
        };
        main.post(preparing);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void start() {
        if (videoPath != null) {
            playRequested = true;
        }
    }

    public void pause() {
        playRequested = false;
    }

    /** Playing means started on a prepared source and not paused or stopped since. */
    public boolean isPlaying() {
        return prepared && playRequested;
    }

    /** Drops the source; a preparation under way is not answered. */
    public void stopPlayback() {
        if (preparing != null) {
            main.removeCallbacks(preparing);
            preparing = null;
        }
        videoPath = null;
        prepared = false;
        playRequested = false;
    }

    public void setLooping(boolean looping) {
    }

    public void setVolume(float left, float right) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }
}
