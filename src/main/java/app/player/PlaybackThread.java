package app.player;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * AudioPlayer's worker: once started it records the microphone (16 kHz mono 16-bit PCM) into its
 * file until stopped or until the duration is reached, and can be paused and resumed. The
 * listener hears progress (elapsed milliseconds, duration) and the end on the main thread. No MP3
 * encoder is on hand here, so the file holds the recording as WAV whatever its name says.
 */
class PlaybackThread extends Thread {
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_MS = SAMPLE_RATE * 2 / 1000;
    private static final int PROGRESS_STEP_MS = 100;

    private final File file;
    private final AudioPlayer player;
    private AudioPlayer.PlayerListener listener;
    private int durationMillis;
    private boolean started;
    private boolean paused;
    private boolean stopped;

    PlaybackThread(File file, AudioPlayer player) {
        super("PlaybackThread");
        this.file = file;
        this.player = player;
    }

    void setListener(AudioPlayer.PlayerListener listener) {
        this.listener = listener;
    }

    /** 0 or less records until stopped. */
    void setDuration(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    synchronized void startPlayback() {
        started = true;
        notifyAll();
    }

    synchronized void pausePlayback() {
        paused = true;
        notifyAll();
    }

    synchronized void resumePlayback() {
        paused = false;
        notifyAll();
    }

    synchronized void stopPlayback() {
        stopped = true;
        notifyAll();
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                while (!started && !stopped) wait();
                if (stopped) return;
            }
            record();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException | RuntimeException e) {
            if (AppContext.isDebugMode()) e.printStackTrace();
        }
    }

    private void record() throws IOException, InterruptedException {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        long limit = durationMillis > 0 ? (long) durationMillis * BYTES_PER_MS : Long.MAX_VALUE;
        long recorded = 0;
        long reportedMs = -PROGRESS_STEP_MS;
        boolean reachedEnd = false;
        byte[] buffer = new byte[bufferSize];
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]); // the header, written once the length is known
            mic.startRecording();
            AppContext.runOnMainThread(player::requestPlayback);
            while (true) {
                synchronized (this) {
                    if (paused && !stopped) {
                        mic.stop();
                        while (paused && !stopped) wait();
                        if (!stopped) mic.startRecording();
                    }
                    if (stopped) break;
                }
                int read = mic.read(buffer, 0, (int) Math.min(buffer.length, limit - recorded));
                if (read < 0) break;
                if (read == 0) {
                    Thread.sleep(10);
                    continue;
                }
                out.write(buffer, 0, read);
                recorded += read;
                long elapsedMs = recorded / BYTES_PER_MS;
                if (elapsedMs - reportedMs >= PROGRESS_STEP_MS || recorded >= limit) {
                    reportedMs = elapsedMs;
                    report(elapsedMs);
                }
                if (recorded >= limit) {
                    reachedEnd = true;
                    break;
                }
            }
            mic.stop();
            out.seek(0);
            out.write(wavHeader(recorded));
        } finally {
            mic.release();
        }
        if (reachedEnd && listener != null) {
            AppContext.runOnMainThread(listener::onFinish);
        }
    }

    private void report(long elapsedMs) {
        if (listener == null) return;
        final AudioPlayer.PlayerListener target = listener;
        AppContext.runOnMainThread(() -> target.onProgress(elapsedMs, durationMillis));
    }

    /** The 44-byte RIFF/WAVE header of 16-bit mono PCM at SAMPLE_RATE with dataLength bytes. */
    private static byte[] wavHeader(long dataLength) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataLength));
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < text.length(); i++) h[at + i] = (byte) text.charAt(i);
    }

    private static void putInt(byte[] h, int at, int value) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) (value >> (8 * i));
    }
}
