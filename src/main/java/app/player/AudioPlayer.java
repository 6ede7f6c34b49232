/*
 * Plays one audio file on a PlaybackThread worker and tracks a numeric state that gates each
 * public call, so a call made in the wrong state does nothing. play() builds and starts a fresh
 * worker and sets state 1; requestPlayback() then moves state 1 to 2, takes audio focus and
 * reports onStart. pause, resume and stop act only from states 2, 3 and 2, while release() tears
 * down from any state. The focus listener pauses on a transient loss and resumes on regain only if
 * that loss did the pausing.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;

import java.io.File;

public class AudioPlayer {

    private String filePath;
    private PlaybackThread worker = null;
    // -1 initial, 1 starting, 2 playing, 3 paused, 4 stopped
    private int state = -1;
    private int durationMillis;
    PlayerListener listener;
    /**
     * Read when the player is constructed, so AppContext.init must run before any AudioPlayer is
     * created.
     */
    AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    // set to 2 when playback was interrupted by a transient focus loss
    int resumeOnFocus = 0;

    void requestPlayback() {
        if (state == 1) {
            state = 2;
            audioManager.requestAudioFocus(
                    focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (listener != null) listener.onStart();
        }
    }

    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Marks a resume only if audio was playing, so a player the user had already
                // paused stays paused when focus returns.
                if (state == 2) resumeOnFocus = 2;
                pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (resumeOnFocus == 2) {
                    resumeOnFocus = 0;
                    resume();
                }
            }
        }
    };

    public void pause() {
        if (worker != null && state == 2) {
            worker.pausePlayback();
            state = 3;
            if (listener != null) listener.onPause();
        }
    }

    public void resume() {
        if (worker != null && state == 3) {
            worker.resumePlayback();
            state = 2;
            if (listener != null) listener.onResume();
        }
    }

    public void release() {
        if (worker == null) return;
        // From state 2, stop(1) ends playback, reports onStop(1) and sets state 4, which skips the
        // next block; from state 1 or 3 the next block stops the worker and drops focus without
        // any onStop.
        if (worker != null && state != 4)
            stop(1);
        if (state != 4) {
            worker.stopPlayback();
            audioManager.abandonAudioFocus(focusListener);
            state = 4;
        }
        worker = null;
        if (listener != null) listener.onRelease();
    }

    public void play() {
        if (state == 0 || state == 4 || state == 1 || state == -1) {
            // A worker still starting is stopped before it is replaced; from state 4 the old
            // worker was already stopped.
            if (worker != null && state == 1) worker.stopPlayback();
            worker = new PlaybackThread(new File(filePath), this);
            worker.setListener(listener);
            worker.setDuration(durationMillis);
            worker.start();
            state = 1;
            worker.startPlayback();
        } else if (state == 3) {
            resume();
        }
    }

    /**
     * Acts only from state 2; release() stops the worker and abandons audio focus from the others.
     */
    public void stop(int stopCode) {
        if (worker != null && state == 2) {
            worker.stopPlayback();
            audioManager.abandonAudioFocus(focusListener);
            state = 4;
            if (listener != null) listener.onStop(stopCode);
        }
    }

    public AudioPlayer setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public int getState() {
        return state;
    }

    public AudioPlayer setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public AudioPlayer setDurationSeconds(int seconds) {
        // Stored in milliseconds for the worker, so 90 seconds gives 90000; it takes effect on the
        // next play().
        this.durationMillis = seconds * 1000;
        return this;
    }


    public interface PlayerListener {
        void onStop(int stopCode);

        void onProgress(double progress, double length);

        void onFinish();

        void onRelease();

        void onPause();

        void onStart();

        void onResume();
    }

}
