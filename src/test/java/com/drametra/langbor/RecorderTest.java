package com.drametra.langbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.drametra.langbor.activity.wisdom.Mp3RecorderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import stubserver.StubServer;
import stubserver.TestBackend;
import stubserver.User;

/** The voice signature: refused under 10 s, recorded from the microphone after a countdown, uploaded. */
@RunWith(AppTestRunner.class)
public class RecorderTest {

    @Test
    public void aSignatureIsRefusedUntilRecordedThenUploaded() throws Exception {
        SignedIn.agreed(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User me = SignedIn.oneClick("13900041021");
        Mp3RecorderActivity recorder = Robolectric.buildActivity(Mp3RecorderActivity.class).setup().get();
        assertTrue(Screen.texts(recorder).contains("录音签名"));
        Screen.click(recorder, "提交");
        assertEquals("为展现更好的自己,请录制10s以上语音介绍", ShadowToast.getTextOfLatestToast());

        Screen.click(recorder.binding.ivStart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the countdown
        // Robolectric's microphone answers at once, so the 30 s fill up without waiting.
        assertTrue(Wait.until(() -> Screen.texts(recorder).contains("录制完成")));
        assertEquals("00:30", recorder.binding.textTime.getText().toString());

        long from = System.currentTimeMillis();
        Screen.click(recorder, "提交");
        long to = System.currentTimeMillis();
        StubServer server = TestBackend.server();
        String[] url = new String[1];
        assertTrue("uploaded", Wait.until(() -> {
            for (long t = from; t <= to; t++) {
                String candidate = server.getBaseUrl() + "stub/files/record/android_" + me.id + "_" + t + "_sign.mp3";
                if (server.hasFile(candidate)) url[0] = candidate;
            }
            return url[0] != null;
        }));
        try (InputStream in = new URL(url[0]).openStream()) {
            byte[] all = in.readAllBytes();
            assertEquals("RIFF", new String(all, 0, 4, "US-ASCII"));
            assertEquals(44 + 30 * 16000 * 2, all.length); // 30 s of 16 kHz 16-bit mono
        }
    }

    @Test
    public void closingTheScreenDuringTheCountdownRecordsNothing() throws Exception {
        SignedIn.agreed(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignedIn.oneClick("13900041022");
        ActivityController<Mp3RecorderActivity> screen = Robolectric.buildActivity(Mp3RecorderActivity.class).setup();
        Mp3RecorderActivity recorder = screen.get();
        Screen.click(recorder.binding.ivStart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.binding.include.titleLeftBtn.performClick();
        screen.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(-1, recorder.recorder.getState()); // never started
    }
}
